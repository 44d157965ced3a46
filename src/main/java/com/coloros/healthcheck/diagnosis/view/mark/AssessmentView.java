/*
 * A banner layout with a cancel and an OK text view, inflated from its layout resource in the
 * constructor. bindViews wires clicks to two static handlers that capture the constructor's
 * context. OK opens AssessmentActivity with a stored URL, and cancel records that the banner
 * should stay hidden and announces this on the EventBus.
 */
package com.coloros.healthcheck.diagnosis.view.mark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coloros.healthcheck.diagnosis.AssessmentActivity;

import k2.MessageEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;

import o6.Logger;

import p2.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

import com.coloros.healthcheck.R;

@SuppressLint({"CutPasteId", "InflateParams"})
public final class AssessmentView extends RelativeLayout {
    private static final String TAG = "ShowAssessmentView";
    public TextView cancelView;
    public TextView okView;

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    // Stores false under "show_assessment_view" so the banner stays hidden later. Then passes a
    // "hide_assessment_view" MessageEvent on the default EventBus.
    public static final void onCancelClick(Context context, View view) {
        PrefsUtil.putBoolean(context, "show_assessment_view", false);
        MessageEvent messageEvent = new MessageEvent("hide_assessment_view");
        EventBus.getDefault().post(messageEvent);
    }

    // The intent is started only when a URL is stored under "assessment_url". A missing value logs
    // a warning and opens nothing, while an empty string still counts as present and is passed on.
    public static final void onOkClick(Context context, View view) {
        String url = PrefsUtil.getString(context, "assessment_url", null);
        Intent intent = new Intent(context, AssessmentActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
            context.startActivity(intent);
            return;
        }
        Logger.w(TAG, "not has url");
    }

    // Bit 2 of i replaces attrs with null and bit 4 replaces defStyleAttr with 0; other bits have
    // no effect.
    public AssessmentView(Context context, AttributeSet attrs, int defStyleAttr, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i & 2) != 0 ? null : attrs, (i & 4) != 0 ? 0 : defStyleAttr);
    }

    public AssessmentView(Context context, AttributeSet attrs) {
        // Passing 4 keeps attrs and sets defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    public AssessmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, so bindViews must run afterwards to find the two
        // buttons among its children.
        LayoutInflater.from(context).inflate(R.layout.layout_questionnaire_research, this);
        bindViews(context);
    }

    public final void bindViews(Context context) {
        View findViewById = findViewById(R.id.assessment_cancel);
        this.cancelView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.assessment_ok);
        this.okView = (TextView) findViewById2;
        TextView textView = this.cancelView;
        textView.setOnClickListener(view -> onCancelClick(context, view));
        TextView textView2 = this.okView;
        textView2.setOnClickListener(view -> onOkClick(context, view));
    }
}
