/*
 * Checked exception that carries only a message string and adds no fields of its own.
 */
package com.coloros.healthcheck.diagnosis.postman;

public class PostmanExecuteException extends Exception {
    private static final long serialVersionUID = 5840631994921121729L;

    public PostmanExecuteException(String message) {
        super(message);
    }
}
