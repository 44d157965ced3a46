/*
 * Gson-mapped form of an incoming diagnosis result, holding only its list of entries.
 */
package com.coloros.healthcheck.diagnosis.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One diagnosis result as it arrives (JSON, read with Gson): its entries, several of which may
 * belong to one item name. ResultActivity merges and sorts them into its tabs.
 */
public class DetectResultBean implements Serializable {
    /**
     * Gson reads either "diag_data" or "diagData", and writes the field back as "diag_data".
     */
    @SerializedName(value = "diag_data", alternate = {"diagData"})
    private List<DiagDataBean> diagData;

    public List<DiagDataBean> getDiagData() {
        return diagData;
    }
}
