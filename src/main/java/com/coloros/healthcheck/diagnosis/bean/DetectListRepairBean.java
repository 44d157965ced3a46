/*
 * Gson model for a repair reply that carries a command, a version and a list of per-item repair
 * results. The result list is written as result_info and read from either spelling, while command
 * and version keep their own names.
 */
package com.coloros.healthcheck.diagnosis.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DetectListRepairBean {

    private String command;

    @SerializedName(alternate = "resultInfo", value = "result_info")
    private List<ResultRepairInfo> resultInfo;

    private String version;

    public String getCommand() {
        return command;
    }

    /**
     * Returns null, not an empty list, when the JSON has no result_info.
     */
    public List<ResultRepairInfo> getResultInfo() {
        return resultInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setResultInfo(List<ResultRepairInfo> resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Each entry pairs a repair item with its result string, and any field the JSON omits stays
     * null.
     */
    public class ResultRepairInfo {
        @SerializedName(alternate = "repairItem", value = "repair_item")
        private String repairItem;

        private String result;

        public String getRepairItem() {
            return repairItem;
        }

        public String getResult() {
            return result;
        }

        public void setRepairItem(String repairItem) {
            this.repairItem = repairItem;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
