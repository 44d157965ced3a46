package com.coloros.healthcheck.diagnosis.bean;

import f3.d_2;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import m3.a_2;

public class RepairInfoConvert {
    public d_2 mGson = new d_2();

    public String someObjectListToString(List<RepairInfo> repairInfo) {
        return mGson.r(repairInfo);
    }

    public List<RepairInfo> stringToSomeObjectList(String repairInfoString) {
        // Null yields an immutable empty list, so adding to it throws
        // UnsupportedOperationException.
        if (repairInfoString == null) {
            return Collections.emptyList();
        }
        // The anonymous subclass keeps List<RepairInfo> as a runtime-visible type argument.
        Type type = new a_2<List<RepairInfo>>() {
        }.getType();
        List<RepairInfo> stringInfo = mGson.i(repairInfoString, type);
        return stringInfo;
    }
}
