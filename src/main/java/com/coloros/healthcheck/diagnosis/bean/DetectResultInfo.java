/*
 * Room row of one stored result page. The list of items does not get its own table; the type
 * converter stores it in a single column.
 */
package com.coloros.healthcheck.diagnosis.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.io.Serializable;
import java.util.List;

/**
 * One stored result page (Room table detectResult of roomHealthCheck.db): when it was stored, its
 * result type and its items, kept as one JSON text through DetectTypeBeanConvert.
 */
@Entity(tableName = "detectResult")
@TypeConverters(DetectTypeBeanConvert.class)
public class DetectResultInfo implements Serializable {
    /**
     * With autoGenerate, an id of 0 on insert lets Room assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public long storageTime;
    public String resultType;
    /**
     * DetectTypeBeanConvert turns this list into a single stored JSON value and back when the row
     * is read.
     */
    public List<DetectTypeBean> detectTypeBeanList;

    public List<DetectTypeBean> getDetectTypeBeanList() {
        return detectTypeBeanList;
    }

    public void setDetectTypeBeanList(List<DetectTypeBean> detectTypeBeanList) {
        this.detectTypeBeanList = detectTypeBeanList;
    }

    public long getStorageTime() {
        return storageTime;
    }

    public void setStorageTime(long storageTime) {
        this.storageTime = storageTime;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }
}
