/*
 * Gson model for one detection entry: a detection number held as a string and a history flag. Each
 * field is written under its snake_case name and can be read back from either that name or the
 * camelCase alternate.
 */
package com.coloros.healthcheck.diagnosis.bean;

import com.google.gson.annotations.SerializedName;

public class DetectBean {

    @SerializedName(alternate = "detectingNum", value = "detecting_num")
    private String detectingNum;

    @SerializedName(alternate = "isDetectHistory", value = "is_detect_history")
    private boolean isDetectHistory;

    public String getDetectingNum() {
        return detectingNum;
    }

    public boolean isDetectHistory() {
        return isDetectHistory;
    }

    public void setDetectHistory(boolean detectHistory) {
        isDetectHistory = detectHistory;
    }

    public void setDetectingNum(String detectingNum) {
        this.detectingNum = detectingNum;
    }
}
