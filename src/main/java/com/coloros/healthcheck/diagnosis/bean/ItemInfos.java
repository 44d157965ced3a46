/*
 * Serializable Gson model for one check category: its key, name, description, detect time, auto
 * flag and the check entries under it. Every annotated field is written in snake_case and read
 * from either snake_case or camelCase. mIsDefaultCheck has no annotation, so Gson uses its field
 * name as it stands.
 */
package com.coloros.healthcheck.diagnosis.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ItemInfos implements Serializable {

    /**
     * Stays false unless the JSON or a caller sets it.
     */
    public boolean mIsDefaultCheck;

    @SerializedName(alternate = "categoryKey", value = "category_key")
    private String categoryKey;

    @SerializedName(alternate = "checkItemInfos", value = "check_item_infos")
    private List<CheckItemInfos> checkItemInfos;

    /**
     * Declared as Integer rather than int, so it is null when the JSON lacks detect_time, and
     * unboxing it then throws a NullPointerException.
     */
    @SerializedName(alternate = "detectTime", value = "detect_time")
    private Integer detectTime;

    @SerializedName(alternate = "itemDes", value = "item_des")
    private String itemDes;

    @SerializedName(alternate = "itemName", value = "item_name")
    private String itemName;

    /**
     * Stays false when the JSON omits it.
     */
    @SerializedName(alternate = "isAuto", value = "is_auto")
    private boolean isAuto;

    public String getCategoryKey() {
        return categoryKey;
    }

    public List<CheckItemInfos> getCheckItemInfos() {
        return checkItemInfos;
    }

    public Integer getDetectTime() {
        return detectTime;
    }

    public boolean getIsDefaultCheck() {
        return mIsDefaultCheck;
    }

    public String getItemDes() {
        return itemDes;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setCheckItemInfos(List<CheckItemInfos> checkItemInfos) {
        this.checkItemInfos = checkItemInfos;
    }

    public void setDetectTime(Integer detectTime) {
        this.detectTime = detectTime;
    }

    public void setIsDefaultCheck(boolean isDefaultCheck) {
        this.mIsDefaultCheck = isDefaultCheck;
    }

    public void setItemDes(String itemDes) {
        this.itemDes = itemDes;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * One check entry inside a category: its detect number, name and history flag. Being static,
     * it can be built by Gson without an outer instance, and being Serializable, it can be written
     * along with the enclosing list.
     */
    public static class CheckItemInfos implements Serializable {
        @SerializedName(alternate = "detectNo", value = "detect_no")
        private String detectNo;

        @SerializedName(alternate = "isDetectHistory", value = "is_detect_history")
        private boolean isDetectHistory;

        @SerializedName(alternate = "itemName", value = "item_name")
        private String itemName;

        public String getDetectNo() {
            return detectNo;
        }

        public String getItemName() {
            return itemName;
        }

        public boolean isDetectHistory() {
            return isDetectHistory;
        }

        public void setDetectHistory(boolean detectHistory) {
            isDetectHistory = detectHistory;
        }

        public void setDetectNo(String detectNo) {
            this.detectNo = detectNo;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

    }
}
