package com.coloros.healthcheck.view.result;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Carries the old result page's state map (ResultFragment.getStateData) through the saved instance
 * state, where it is stored as one Serializable.
 */
public class BundleData implements Serializable {
    private HashMap<Integer, Boolean> data;

    public HashMap<Integer, Boolean> getData() {
        return data;
    }

    public void setData(HashMap<Integer, Boolean> data) {
        this.data = data;
    }
}
