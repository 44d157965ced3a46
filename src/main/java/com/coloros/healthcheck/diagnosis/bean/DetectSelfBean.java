/*
 * Serializable Gson model for a self-check reply: a command plus the item groups to check. The
 * groups are read from item_infos or itemInfos.
 */
package com.coloros.healthcheck.diagnosis.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DetectSelfBean implements Serializable {

    private String command;

    @SerializedName(alternate = "itemInfos", value = "item_infos")
    private List<ItemInfos> itemInfos;

    public String getCommand() {
        return command;
    }

    public List<ItemInfos> getItemInfos() {
        return itemInfos;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setItemInfos(List<ItemInfos> itemInfos) {
        this.itemInfos = itemInfos;
    }

}
