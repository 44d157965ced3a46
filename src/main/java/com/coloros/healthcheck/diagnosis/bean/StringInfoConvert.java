/*
 * Converts a list of strings to a JSON array string and back, like RepairInfoConvert.
 */
package com.coloros.healthcheck.diagnosis.bean;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class StringInfoConvert {
    public Gson mGson = new Gson();

    public String someObjectListToString(List<String> strings) {
        return mGson.toJson(strings);
    }

    public List<String> stringToSomeObjectList(String stringInfoStrings) {
        // A null input returns an immutable empty list, so callers must copy it before adding to
        // it.
        if (stringInfoStrings == null) {
            return Collections.emptyList();
        }
        // The TypeToken passes the full List<String> type, which fromJson needs in order to return
        // a typed generic list.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return mGson.fromJson(stringInfoStrings, type);
    }
}
