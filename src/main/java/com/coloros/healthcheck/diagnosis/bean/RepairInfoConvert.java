/*
 * Converts a RepairInfo list to a JSON array string and back, using this instance's Gson.
 */
package com.coloros.healthcheck.diagnosis.bean;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class RepairInfoConvert {
    public Gson mGson = new Gson();

    public String someObjectListToString(List<RepairInfo> repairInfo) {
        return mGson.toJson(repairInfo);
    }

    public List<RepairInfo> stringToSomeObjectList(String repairInfoString) {
        // A null input gives an immutable empty list instead of null.
        if (repairInfoString == null) {
            return Collections.emptyList();
        }
        // The anonymous TypeToken keeps the element type, so Gson builds RepairInfo objects rather
        // than maps.
        Type type = new TypeToken<List<RepairInfo>>() {
        }.getType();
        return mGson.fromJson(repairInfoString, type);
    }
}
