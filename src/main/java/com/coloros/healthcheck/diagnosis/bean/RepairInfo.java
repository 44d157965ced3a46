/*
 * Describes one repair option attached to an error: its name, description, number, action label,
 * integer type and two flags. It is Java-serializable so it can travel inside
 * DiagDataBean.ErrorsInfo lists. Annotated fields accept snake_case or camelCase keys when read
 * and are written in snake_case.
 */
package com.coloros.healthcheck.diagnosis.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RepairInfo implements Serializable {
    @SerializedName(value = "action_label", alternate = {"actionLabel"})
    private String actionLabel;
    /**
     * id and isRepair carry no annotation, so their JSON keys are exactly "id" and "isRepair";
     * absent keys leave 0 and false.
     */
    private int id;
    @SerializedName(value = "is_auto", alternate = {"isAuto"})
    private boolean isAuto;
    private boolean isRepair;
    @SerializedName(value = "repair_des", alternate = {"repairDes"})
    private String repairDes;
    @SerializedName(value = "repair_name", alternate = {"repairName"})
    private String repairName;
    @SerializedName(value = "repair_no", alternate = {"repairNo"})
    private String repairNo;
    @SerializedName(value = "repair_type", alternate = {"repairType"})
    private int repairType;

    public String getActionLabel() {
        return actionLabel;
    }

    public String getRepairDes() {
        return repairDes;
    }

    public String getRepairName() {
        return repairName;
    }

    public String getRepairNo() {
        return repairNo;
    }

    public int getRepairType() {
        return repairType;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public boolean isRepair() {
        return isRepair;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    /**
     * The setters drop the "is" prefix, but the JSON keys still follow the field names.
     */
    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public void setRepair(boolean repair) {
        isRepair = repair;
    }

    public void setRepairDes(String repairDes) {
        this.repairDes = repairDes;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public void setRepairNo(String repairNo) {
        this.repairNo = repairNo;
    }

    public void setRepairType(int repairType) {
        this.repairType = repairType;
    }
}
