/*
 * Converts lists of detection results to and from JSON text, using one shared Gson instance for
 * both directions.
 */
package com.coloros.healthcheck.diagnosis.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class DetectResultInfoConvert {

    public Gson mGson = new Gson();

    public DetectResultInfoConvert() {
    }

    public String someObjectListToString(List<DetectResultInfo> list) {
        return mGson.toJson(list);
    }

    /**
     * A null string yields an immutable empty list. Other text is parsed through a TypeToken, so
     * Gson builds DetectResultInfo elements rather than generic maps.
     */
    public List<DetectResultInfo> stringToSomeObjectList(String json) {
        if (json == null) {
            return Collections.emptyList();
        } else {
            Type type = new TypeToken<List<DetectResultInfo>>() {
            }.getType();
            return mGson.fromJson(json, type);
        }
    }
}
