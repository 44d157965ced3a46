/*
 * Serializable holder that pairs a command string with its list of menu entries.
 */
package com.coloros.healthcheck.diagnosis.bean;

import java.io.Serializable;
import java.util.List;

public class DetectMenuResult implements Serializable{
    private static final long serialVersionUID = -7862292512535499328L;

    public String command;
    public List<DetectMenu> data;
}
