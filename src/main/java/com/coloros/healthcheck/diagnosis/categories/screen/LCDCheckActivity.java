/*
 * Full-screen screen test: LCDCheckView cycles through colored stages, then a dialog asks the user
 * to judge the screen. The check type comes from the "extra_check_type" extra, 0 for the RGB
 * stages and 1 for the gray bars. Picking a result reports 0 (pass) or 3 (fail) to the current
 * check detail from CheckCategoryManager and closes the activity, or restarts the stages. Back
 * pauses the stage timer and asks whether to exit; exiting sets result code 1001, while cancelling
 * resumes the timer.
 */
package com.coloros.healthcheck.diagnosis.categories.screen;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.BaseActivity;

import g2.CheckCallback;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;

import j3.ButtonColorAdapter;

import o6.Logger;

import p2.CursorUtils;

public class LCDCheckActivity extends BaseActivity implements LCDCheckView.CheckCompleteListener
, DialogInterface.OnClickListener {

    /**
     * Check type from the launch intent; picks both the stages in LCDCheckView and the dialog's
     * title and choices.
     */
    public int checkType;
    public LCDCheckView checkView;
    /**
     * The result dialog built in onCheckComplete; the back-press dialog is not kept here.
     */
    public AlertDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lcd_layout;
    }

    /**
     * Removes only the pending next-stage message, so the current stage stays on screen while
     * paused.
     */
    public final void pauseCheck() {
        if (checkView != null) {
            checkView.stopStages();
        }
    }

    /**
     * Schedules the next stage a full stageDelay from now, so the current stage shows again for
     * that long, e.g. 2000 ms for RGB.
     */
    public final void resumeCheck() {
        if (checkView != null) {
            checkView.startStages();
        }
    }

    @Override
    public void onCheckComplete() {
        // The view's handler can fire after the activity has begun to close, and a dialog must not
        // be shown on a finishing or destroyed activity.
        if (isFinishing() || isDestroyed()) {
            Logger.w("LCDCheckActivity", "activity is not available,"
                    + " do not start the dialog");
            return;
        }
        String[] results = null;
        COUIAlertDialogBuilder builder = new COUIAlertDialogBuilder(this);
        if (checkType == 0) {
            results = getResources().getStringArray(
                    R.array.screen_lcd_rgb_dialog_buttons);
            builder.setTitle(getString(R.string.screen_lcd_rgb_dialog_title));
        } else if (checkType == 1) {
            results = getResources().getStringArray(
                    R.array.screen_lcd_gray_scale_dialog_buttons);
            builder.setTitle(getString(R.string.screen_lcd_gray_scale_dialog_title));
        }
        // Three bold styles, one for each of the three result choices that onClick handles as
        // items 0, 1 and 2.
        final int[] textStyles = {R.style.boldTextStyle, R.style.boldTextStyle,
                R.style.boldTextStyle};
        builder.setAdapter(new ButtonColorAdapter(LCDCheckActivity.this, results, textStyles),
                this);
        dialog = builder.create();
        // Not cancelable, so the user must pick one of the choices to leave the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    @java.lang.Override
    @SuppressLint("InlinedApi")
    public void onBackPressed() {
        // Stop the stage timer first so the screen does not advance while the exit question is
        // open.
        pauseCheck();
        COUIAlertDialogBuilder builder =
                new COUIAlertDialogBuilder(this, R.style.COUIAlertDialog_Bottom);
        // Both buttons go to onClick, which tells them apart by BUTTON_POSITIVE and
        // BUTTON_NEGATIVE.
        builder.setPositiveButton(R.string.exit_check, this)
                .setNegativeButton(R.string.cancel, this)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        resumeCheck();
                    }
                }).create().show();
    }

    /**
     * Serves both dialogs: positions 0 to 2 come from the result list, the negative button
     * constants from the back-press dialog.
     */
    @java.lang.Override
    public void onClick(DialogInterface dialog, int which) {
        // 0, 1 and 2 are the items of the result list
        switch (which) {
            // Fail choice: status 3 is what LCDRGBCheckItem and LCDGrayScaleCheckItem turn into a
            // negative result.
            case 1:
                this.dialog.dismiss();
                CheckCallback detail = CheckCategoryManager.getInstance(getApplicationContext())
                        .getCurrentCheckDetail();
                if (detail != null) {
                    detail.onResult(3);
                }
                finish();
                overridePendingTransition(R.anim.coui_zoom_fade_enter,
                        R.anim.coui_push_down_exit);
                break;
            case 2:
                this.dialog.dismiss();
                if (checkView != null) {
                    // startCheck resets the stage list and index, so the stages run again from the
                    // first one.
                    checkView.startCheck(checkType, this);
                    if (CursorUtils.isImmersive()) {
                        applyImmersiveUi();
                    }
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                resumeCheck();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // 1001 goes back to the caller that started this activity for a result with
                // request code 1000.
                setResult(1001);
                finish();
                break;
            // Pass choice: status 0 becomes a positive result in the screen check items.
            case 0:
                this.dialog.dismiss();
                CheckCallback detailPositive = CheckCategoryManager
                        .getInstance(getApplicationContext()).getCurrentCheckDetail();
                if (detailPositive != null) {
                    detailPositive.onResult(0);
                }
                finish();
                overridePendingTransition(R.anim.coui_zoom_fade_enter,
                        R.anim.coui_push_down_exit);
                break;
            default:
                Logger.i("LCDCheckActivity",
                        "dialog click warning,which: " + which);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("LCDCheckActivity", "onCreate");
        // finish() only schedules the close, so the lines below still run for this instance.
        if (savedInstanceState != null) {
            // finish when restored from a saved state
            finish();
            overridePendingTransition(R.anim.coui_zoom_fade_enter, 0);
        }
        if (CursorUtils.isImmersive()) {
            applyImmersiveUi();
        }
        // A missing extra gives 0, the RGB check.
        checkType = getIntent().getIntExtra("extra_check_type", 0);
        checkView = findViewById(R.id.lcd_check_view);
        if (checkView != null) {
            checkView.startCheck(checkType, this);
        }
    }

    @java.lang.Override
    public void onDestroy() {
        super.onDestroy();
        // Dismiss the result dialog so its window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Immersive mode is applied again on each resume, not only in onCreate.
        if (CursorUtils.isImmersive()) {
            applyImmersiveUi();
        }
        CursorUtils.notifyResumed(this);
    }
}
