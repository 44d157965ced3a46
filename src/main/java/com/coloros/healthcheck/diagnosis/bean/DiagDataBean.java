/*
 * Holds one diagnosis item's result as a Java-serializable bean that Gson fills from JSON by
 * reflection. It carries the item number, name, description, parent name and result string. It
 * also holds a list of ErrorsInfo, each with its own RepairInfo list, and a list of Charts. Each
 * annotated field accepts either its snake_case or camelCase key when read, and Gson writes it
 * under the snake_case key. There is no logic beyond plain accessors, so any key absent from the
 * JSON simply leaves its field null.
 */
package com.coloros.healthcheck.diagnosis.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiagDataBean implements Serializable {
    /**
     * For example, both {"diag_result":"x"} and {"diagResult":"x"} set this field, but serializing
     * it back always produces "diag_result".
     */
    @SerializedName(value = "diag_result", alternate = {"diagResult"})
    private String diagResult;
    @SerializedName(value = "item_des", alternate = {"itemDes"})
    private String itemDes;
    @SerializedName(value = "item_name", alternate = {"itemName"})
    private String itemName;
    @SerializedName(value = "item_no", alternate = {"itemNo"})
    private String itemNo;
    @SerializedName(value = "parent_name", alternate = {"parentName"})
    private String parentName;
    /**
     * Without an annotation the JSON key is exactly "errors"; when the key is missing this stays
     * null rather than an empty list, so callers must check before iterating.
     */
    private List<ErrorsInfo> errors;
    /**
     * The key is exactly "charts", and it is likewise null when absent.
     */
    private List<Charts> charts;

    /**
     * Getters hand out the stored list itself, so a caller that modifies it changes this bean.
     */
    public List<Charts> getCharts() {
        return charts;
    }

    public String getDiagResult() {
        return diagResult;
    }

    public List<ErrorsInfo> getErrors() {
        return errors;
    }

    public String getItemDes() {
        return itemDes;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemNo() {
        return itemNo;
    }

    /**
     * Setters keep the caller's list reference as given, so later changes the caller makes to that
     * list show up here.
     */
    public void setCharts(List<Charts> charts) {
        this.charts = charts;
    }

    public void setDiagResult(String diagResult) {
        this.diagResult = diagResult;
    }

    public void setErrors(List<ErrorsInfo> errors) {
        this.errors = errors;
    }

    public void setItemDes(String itemDes) {
        this.itemDes = itemDes;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * One error reported for the item. The class is static so Gson and Java serialization can
     * build it without an enclosing DiagDataBean instance.
     */
    public static class ErrorsInfo implements Serializable {
        @SerializedName(value = "error_des", alternate = {"errorDes"})
        private String errorDes;
        @SerializedName(value = "error_no", alternate = {"errorNo"})
        private String errorNo;
        @SerializedName(value = "error_type", alternate = {"errorType"})
        private String errorType;
        /**
         * The key is exactly "params", and the elements are kept as raw strings.
         */
        private List<String> params;
        @SerializedName(value = "repair_info", alternate = {"repairInfo"})
        private ArrayList<RepairInfo> repairInfo;

        public String getErrorDes() {
            return errorDes;
        }

        public String getErrorNo() {
            return errorNo;
        }

        public String getErrorType() {
            return errorType;
        }

        public List<String> getParams() {
            return params;
        }

        public ArrayList<RepairInfo> getRepairInfo() {
            return repairInfo;
        }

        public void setErrorDes(String errorDes) {
            this.errorDes = errorDes;
        }

        public void setErrorNo(String errorNo) {
            this.errorNo = errorNo;
        }

        public void setErrorType(String errorType) {
            this.errorType = errorType;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public void setRepairInfo(ArrayList<RepairInfo> repairInfo) {
            this.repairInfo = repairInfo;
        }
    }

    /**
     * One chart attached to the item. Its data and metadata are all kept as strings, and chartData
     * is not parsed in this class.
     */
    public static class Charts implements Serializable {
        @SerializedName(value = "chart_data", alternate = {"chartData"})
        private String chartData;
        @SerializedName(value = "chart_id", alternate = {"chartId"})
        private String chartId;
        @SerializedName(value = "chart_type", alternate = {"chartType"})
        private String chartType;
        @SerializedName(value = "chart_version", alternate = {"chartVersion"})
        private String chartVersion;

        /**
         * Other classes cannot call this constructor, so Charts objects come from deserialization
         * or from DiagDataBean itself.
         */
        private Charts() {
        }

        public String getChartData() {
            return chartData;
        }

        public String getChartId() {
            return chartId;
        }

        public String getChartType() {
            return chartType;
        }

        public String getChartVersion() {
            return chartVersion;
        }

        public void setChartData(String chartData) {
            this.chartData = chartData;
        }

        public void setChartId(String chartId) {
            this.chartId = chartId;
        }

        public void setChartType(String chartType) {
            this.chartType = chartType;
        }

        public void setChartVersion(String chartVersion) {
            this.chartVersion = chartVersion;
        }
    }
}
