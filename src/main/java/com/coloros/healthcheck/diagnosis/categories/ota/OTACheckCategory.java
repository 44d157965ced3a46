/*
 * Wraps the OTA update check as a category with one item, offered only when
 * CheckUtils.isOtaSupported holds, the same test OTACheckItem.isSupported uses.
 */
package com.coloros.healthcheck.diagnosis.categories.ota;

import android.content.Context;

import b2.CheckUtils;

import category.CheckCategory;

public class OTACheckCategory extends CheckCategory {
    public OTACheckCategory(Context context, String key) {
        super(context, key);
    }

    @Override
    public void onInit(Context context) {
        addCheckItem(new OTACheckItem(context));
    }

    @Override
    public boolean isCategorySupported() {
        return CheckUtils.isOtaSupported(mContext);
    }
}
