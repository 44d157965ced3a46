package com.coloros.healthcheck.diagnosis.checkcategory;

import android.content.Context;

import category.CheckCategory;

/**
 * Category that needs no setup of its own; context and key go straight to the base class.
 */
public class CommonCheckCategory extends CheckCategory {

    @Override
    public void onInit(Context context) {
        // Do nothing
    }

    public CommonCheckCategory(Context context, String key) {
        super(context, key);
    }

}
