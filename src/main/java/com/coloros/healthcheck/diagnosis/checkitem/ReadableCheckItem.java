/*
 * A check item built from a fixed type, title and content and marked readable rather than run.
 * getCheckType and getTitle return the constructor values, and each getCheckDetail call wraps the
 * content in a new CheckDetail.
 */
package com.coloros.healthcheck.diagnosis.checkitem;

import android.content.Context;

import g2.CheckItem;
import h2.CheckItemListener;

import i2.CheckResult;

import p2.CheckDetail;

public class ReadableCheckItem extends CheckItem {

    public int checkType;
    public String title;
    public String content;

    @Override
    public int getCheckType() {
        return checkType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public CheckDetail getCheckDetail() {
        return new CheckDetail(mContext, content);
    }

    @Override
    public void setListener(CheckItemListener listener) {

    }

    @Override
    public boolean isReadable() {
        return true;
    }

    public ReadableCheckItem(Context context, int checkType, String title, String content) {
        super(context);
        this.checkType = checkType;
        this.title = title;
        this.content = content;
    }

    /**
     * Readable items produce no result, so callers get null for every state.
     */
    @Override
    public CheckResult getResult(int state) {
        return null;
    }

    @Override
    public void release() {
    }
}
