/*
 * Plain, mutable, Serializable holder for one merged item of a result page, which Gson turns into
 * and out of JSON inside DetectResultInfo's converted column.
 */
package com.coloros.healthcheck.diagnosis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One checked item of a result page (ResultActivity merges the DiagDataBean entries of an item
 * name into one): its diagnosis result ("0" normal, "1"/"4" abnormal, other not detected), the
 * item numbers merged into it and their repair entries. Stored as JSON inside DetectResultInfo.
 */
public class DetectTypeBean implements Serializable {
    /**
     * The result is a string code, not an int, so it must be compared as text, for example "0" for
     * a normal result.
     */
    private String digResult;
    /**
     * Has a setter but no getter, so it is only filled in and serialized along with the item.
     */
    private String parentName;
    /**
     * Lists the item numbers of the merged DiagDataBean entries, so one bean can stand for several
     * numbers under the same item name.
     */
    private List<String> itemNo;
    private String itemName;
    private String itemDes;
    /**
     * The repair entries attached to the item's merged entries; the shown code does not check it
     * for null.
     */
    private List<RepairInfo> repairInfo;

    public String getDigResult() {
        return digResult;
    }

    public void setDigResult(String digResult) {
        this.digResult = digResult;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public List<String> getItemNo() {
        return itemNo;
    }

    public void setItemNo(List<String> itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDes() {
        return itemDes;
    }

    public void setItemDes(String itemDes) {
        this.itemDes = itemDes;
    }

    public List<RepairInfo> getRepairInfo() {
        return repairInfo;
    }

    public void setRepairInfo(List<RepairInfo> repairInfo) {
        this.repairInfo = repairInfo;
    }
}
