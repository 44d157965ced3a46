/*
 * Pairs a history record id with the detection results stored for it; the list is public and is
 * also reachable through its accessors.
 */
package com.coloros.healthcheck.diagnosis.bean;

import java.util.List;

public class HistoryInfo {
    public int id;
    public List<DetectResultInfo> resultInfoList;

    public List<DetectResultInfo> getResultInfoList() {
        return resultInfoList;
    }

    public void setResultInfoList(List<DetectResultInfo> resultInfoList) {
        this.resultInfoList = resultInfoList;
    }
}
