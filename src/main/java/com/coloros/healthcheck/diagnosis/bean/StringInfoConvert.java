package com.coloros.healthcheck.diagnosis.bean;

import f3.d_2;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import m3.a_2;

public class StringInfoConvert {
    public d_2 mGson = new d_2();

    /**
     * There is no null check here, unlike the reverse method.
     */
    public String someObjectListToString(List<String> strings) {
        return mGson.r(strings);
    }

    public List<String> stringToSomeObjectList(String stringInfoStrings) {
        // Null input returns the immutable Collections.emptyList(), not a mutable list.
        if (stringInfoStrings == null) {
            return Collections.emptyList();
        }
        Type type = new a_2<List<String>>() {
        }.getType();
        List<String> stringInfo = mGson.i(stringInfoStrings, type);
        return stringInfo;
    }
}
