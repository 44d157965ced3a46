/*
 * Rates storage health from a key/value health report and turns the rating into a check result.
 * startCheck fetches the report through getHealthInfoMap and reads the bad-block, capacity, erase,
 * bytes-written and read-reclaim counts. It then reports one status code through
 * notifyCheckResult, and getResult later maps that code to a result object. A missing report, or
 * any failure to read it, is reported as healthy.
 */
package com.coloros.healthcheck.diagnosis.categories.memory;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;
import com.oplus.healthcheck.common.util.VersionUtils;

import g2.CheckCallback;

import i2.CheckResult;
import i2.NegativeResult;
import i2.PositiveResult;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Pattern;

import o6.Logger;

import p2.CheckLabel;

import storage.StorageHealthInfo;

import util.MapUtil;

public class StorageHealthCheckItem extends AutoCheckItem {
    private static final String TAG = "StorageHealthCheckItem";

    public StorageHealthCheckItem(Context context) {
        super(context);
    }

    @Override
    public boolean isSupported() {
        // Reported as supported on every device; an unreadable report is handled in startCheck
        // instead.
        return true;
    }

    @Override
    public String getItemKey() {
        return "item_memory_ram";
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(this.mContext, R.string.memory_health_title).build();
    }

    /**
     * Nothing to cancel, because startCheck does all its work and reports before it returns.
     */
    @Override
    public void stopCheck() {
    }

    @Override
    public void startCheck(CheckCallback callback) {
        Map<String, String> map = getHealthInfoMap();
        if (null != map) {
            // Each read passes 0, or an empty string, as the fallback value.
            int badBlocks = MapUtil.getInt(map, "badBlock_runtim", 0);
            String storageStr = MapUtil.getString(map, "StorageSize", "");
            // An empty capacity string skips parsing and counts as 0, which makes waf 0 unless
            // tbwDivisor is 0.
            int storageSize = TextUtils.isEmpty(storageStr)? 0: formatStorageToInt(storageStr);
            int eraseCountAvg = MapUtil.getInt(map, "eraseXLCCntAvg", 0);
            int tbw = MapUtil.getInt(map, "TBW", 0);
            int readReclaim = MapUtil.getInt(map, "readReclaim", 0);
            // write amplification estimated from average erase count, capacity and total bytes written
            int tbwDivisor = tbw * 100 / 1024;
            // tbw values up to 10 give a divisor of 0, so waf falls back to 1 instead of dividing
            // by zero. Example: storageSize 128, eraseCountAvg 100 and tbw 2048 give divisor 200
            // and waf 12800 / 200 = 64.
            int waf = tbwDivisor == 0 ? 1 : (storageSize * eraseCountAvg) / tbwDivisor;
            Logger.d(TAG, "health info : rtbb=" + badBlocks + ", storageSize=" + storageSize + ", ew=" + eraseCountAvg + ", tbw=" + tbw + ", rr=" + readReclaim + ", waf=" + waf);
            // Branch order matters. The severe conditions are checked first and give status 3.
            // After that, fewer than 20 bad blocks is healthy (0) and 40 or more gives 2. Only the
            // 20–39 band is decided by waf: below 5 is healthy, otherwise 2. Example: 30 bad
            // blocks with waf 64 gives 2.
            if (badBlocks >= 60 || (eraseCountAvg >= 9000 && badBlocks > 10) || readReclaim > 500000) {
                notifyCheckResult(3);
            } else if (badBlocks < 20) {
                notifyCheckResult(0);
            } else if (badBlocks >= 40) {
                notifyCheckResult(2);
            } else if (waf < 5) {
                notifyCheckResult(0);
            } else {
                notifyCheckResult(2);
            }
        } else {
            // No report is treated as healthy rather than as a failure.
            notifyCheckResult(0);
        }
    }

    @Override
    public CheckResult getResult(int status) {
        // Status 0 gives a positive result and 2 a StorageHealthRepairResult; every other code,
        // including 3, falls through to a negative result.
        if (status == 0) {
            return new PositiveResult().setLabel(new CheckLabel.Builder(this.mContext, R.string.result_positive_label1).build());
        } else if (status == 2) {
            return new StorageHealthRepairResult(this.mContext).setLabel(new CheckLabel.Builder(this.mContext, R.string.result_storage_health_error).build());
        } else {
            return new NegativeResult().setLabel(new CheckLabel.Builder(this.mContext, R.string.result_negative_label1).build());
        }
    }

    public final int formatStorageToInt(String str) {
        try {
            Logger.d(TAG, "formatStrToInt storageStr: " + str);
            // Strips every character except digits and dots before parsing, so "128GB" becomes
            // 128. A leftover dot or an empty string makes parseInt throw, and the catch returns
            // 0.
            return Integer.parseInt(Pattern.compile("[^0-9.]").matcher(str).replaceAll(""));
        } catch (Exception e) {
            Logger.e(TAG, "formatStrToInt error: ", e);
            return 0;
        }
    }

    public Map<String, String> getHealthInfoMap() {
        Map map = null;
        try {
            // From R on, the report comes from a static StorageHealthInfo call. Earlier releases
            // look up a system service by name and call its getter by reflection, finding the
            // manager class at run time.
            if (VersionUtils.isAboveR()) {
                Object obj = StorageHealthInfo.getHealthInfo();
                Logger.d(TAG, "get health info map on R: " + obj);
                if (obj != null) {
                    map = (Map) obj;
                }
            } else {
                Object systemService = this.mContext.getSystemService("oppo_storage_healthinfo");
                if (systemService != null) {
                    Method declaredMethod = Class.forName("android.os.storage.OppoStorageHealthInfoManager").getDeclaredMethod("getStorageHealthInfoMap");
                    // setAccessible lets the call proceed even if the getter is not public.
                    declaredMethod.setAccessible(true);
                    map = (Map) declaredMethod.invoke(systemService);
                    Logger.d(TAG, "get health info map on Q: " + map);
                }
            }
        } catch (Exception e) {
            // Any failure, including a cast of a non-map value, leaves map null, which startCheck
            // reports as healthy.
            Logger.e(TAG, "get health info map error :", e);
        }
        return map;
    }
}
