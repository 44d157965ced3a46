/*
 * Collects trace log entries for one trace and business id and turns them into JSON with Gson.
 * Each add call stamps the caller's map with a span id, timing, method, event, body, version and
 * result fields, then appends the map to a list. toString writes traceId, businessId, the list,
 * the creation timestamp and the terminal, while @Transient fields stay out of the JSON. Span
 * numbers come from a running counter, so they follow the order of add calls.
 */
package com.platform.usercenter.account.ams.trace

import androidx.annotation.Keep

import com.accountservice.AcAppInfoHelper
import com.google.gson.Gson
import com.platform.usercenter.common.util.AcLogUtil

/**
 * 链路日志
 */
@Keep
class Chain(
    val traceId: String,
    val businessId: String,
    @Transient
    val logParentId: String = "0"
) {
    private companion object {
        @Deprecated("")
        private const val TERMINAL_SDK = "ACCOUNT_SDK"

        @Deprecated("")
        private const val RESULT_SUCCESS = "SUCCESS"

        @Deprecated("")
        private const val RESULT_FAIL = "FAIL"
    }

    /**
     * Counts add calls starting from 0, so the first entry gets 1.
     */
    @Transient
    var curLogId: Int = 0

    @Transient
    var curLogSpanId: String = ""

    /**
     * Stores the callers' map objects themselves, so changes made to a map after add still appear
     * in the JSON.
     */
    private val list = mutableListOf<Map<String, Any>>()
    val timestamp: Long = System.currentTimeMillis()
    private val terminal = TERMINAL_SDK

    fun add(
        map: MutableMap<String, Any>,
        startT: Long,
        endT: Long,
        methodId: String,
        eventId: String?,
        requestBody: String?,
        responseBody: String?,
        result: Boolean? = null
    ) {
        ++curLogId
        // With logParentId "0", successive span ids are "1", "2", and so on. With logParentId "3",
        // they are "3.1", "3.2", and so on.
        curLogSpanId = if (logParentId == "0") {
            curLogId.toString()
        } else {
            "$logParentId.$curLogId"
        }
        map["logSpanId"] = curLogSpanId
        map["logParentId"] = logParentId
        map["startMillis"] = startT.toString()
        map["endMillis"] = endT.toString()
        map["methodId"] = methodId
        if (eventId != null) map["eventId"] = eventId
        if (requestBody != null) map["requestBody"] = requestBody
        if (responseBody != null) map["responseBody"] = responseBody
        map["appVersion"] = AcAppInfoHelper.getAppVersion()
        map["sdkVersion"] = "1.0.3.1"
        // A null result leaves the _result field out of the entry.
        if (result != null) map["_result"] = if (result) RESULT_SUCCESS else RESULT_FAIL
        list.add(map)
    }

    /**
     * Returns an empty string if Gson throws, so callers never get an exception from logging a
     * chain.
     */
    override fun toString(): String {
        return try {
            Gson().toJson(this)
        } catch (e: Throwable) {
            AcLogUtil.e("AcJsonUtils", "toJson error: ${e.message}")
            ""
        }
    }
}
