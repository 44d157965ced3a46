/*
 * Wraps a map from row id to a repaired flag in a Serializable object so that it can be put into a
 * Bundle.
 */
package com.coloros.healthcheck.view.result;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The result screen's state map (row id → repaired) in a form a Bundle can keep.
 */
public class BundleData implements Serializable {
    /**
     * Stays null until setData is called; the getter returns the same map object that was stored.
     */
    private HashMap<Integer, Boolean> data;

    public HashMap<Integer, Boolean> getData() {
        return data;
    }

    public void setData(HashMap<Integer, Boolean> data) {
        this.data = data;
    }
}
