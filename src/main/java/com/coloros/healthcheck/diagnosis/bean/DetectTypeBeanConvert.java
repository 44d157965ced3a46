/*
 * Lets Room store a List of DetectTypeBean in one text column: Gson writes the list as a JSON
 * array and reads it back through a TypeToken that keeps the element type.
 */
package com.coloros.healthcheck.diagnosis.bean;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * Room type converter of DetectResultInfo's item list: List of DetectTypeBean to JSON and back.
 */
public class DetectTypeBeanConvert {
    public Gson mGson = new Gson();

    @TypeConverter
    public String someObjectListToString(List<DetectTypeBean> list) {
        return mGson.toJson(list);
    }

    /**
     * A null text gives an immutable empty list.
     */
    @TypeConverter
    public List<DetectTypeBean> stringToSomeObjectList(String json) {
        if (json == null) {
            return Collections.emptyList();
        }
        // The anonymous TypeToken subclass carries List<DetectTypeBean> past erasure; with a plain
        // List class Gson would build maps instead of beans.
        Type type = new TypeToken<List<DetectTypeBean>>() {
        }.getType();
        return mGson.fromJson(json, type);
    }
}
