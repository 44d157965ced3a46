/*
 * Gson model for a repair reply that holds a single repair result, unlike the list form. Command
 * and version keep their own names, while result_info is written in snake_case and read from
 * either spelling.
 */
package com.coloros.healthcheck.diagnosis.bean;

import com.google.gson.annotations.SerializedName;

public class DetectRepairBean {

    private String command;

    @SerializedName(alternate = "resultInfo", value = "result_info")
    private ResultRepairInfo resultInfo;

    private String version;

    public String getCommand() {
        return command;
    }

    public ResultRepairInfo getResultInfo() {
        return resultInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setResultInfo(ResultRepairInfo resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Holds one repair item and its result; repair_item is also read as repairItem, and any field
     * absent from the JSON stays null.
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
