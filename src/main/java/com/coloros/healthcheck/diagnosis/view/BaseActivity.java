/*
 * Base screen for the health-check activities. It picks the allowed orientation (user-chosen on
 * tablets or unfolded fold devices, portrait otherwise) and re-picks it whenever the global
 * "oplus_system_folding_mode" setting changes. It also turns configuration changes into the
 * onLandscapeChanged and onScreenWidthChanged hooks and forwards menu and content events to a
 * UiDelegate built in onCreate. Subclasses supply the layout through getLayoutId. The folding-mode
 * observer is registered in onCreate and unregistered in onDestroy.
 */
package com.coloros.healthcheck.diagnosis.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.coui.responsiveui.config.ResponsiveUIConfig;
import com.oplus.healthcheck.common.util.DeviceTypeUtils;

import o6.Logger;
import util.SystemBarUtils;

import fold.FoldDeviceUtils;

import ui.UiConfig;
import ui.UiDelegate;

import com.coloros.healthcheck.R;

import display.ScreenUtils;

import theme.ThemeUtils;

public abstract class BaseActivity extends AppCompatActivity implements UiConfig {
    /**
     * Optional hook, called once after super.onDestroy; null means nothing is notified.
     */
    public DestroyCallback destroyCallback;
    /**
     * Stays null until onCreate has set the content view, so every forwarding method checks it
     * first.
     */
    public UiDelegate uiDelegate = null;

    /**
     * Entry point for the folding-mode observer: it re-runs the orientation decision on the given
     * activity.
     */
    public static void notifyFoldChanged(BaseActivity baseActivity) {
        baseActivity.updateOrientation();
    }

    @Override
    public boolean isEdgeToEdge() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public int getWindowMode() {
        return 1;
    }

    public abstract int getLayoutId();

    /**
     * Empty hook for subclasses, given 1 for a wide screen and 0 otherwise by
     * onConfigurationChanged.
     */
    public void onScreenWidthChanged(int widthType) {
    }

    public void applyImmersiveUi() {
        // Sticky immersive mode with the navigation bar hidden, plus vendor-specific flags
        getWindow().getDecorView().setSystemUiVisibility(23073538);
    }

    public interface DestroyCallback {
        void onDestroy();
    }

    /**
     * True only when FoldDeviceUtils reports both a fold device and the unfolded state.
     */
    public final boolean isLargeScreen() {
        return FoldDeviceUtils.isFoldDevice(this) && FoldDeviceUtils.isUnfolded(this);
    }

    public void setPortraitOrientation() {
        Logger.debug("BaseActivity", "onUiFold, setRequestedOrientation=PORTRAIT");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setUserOrientation() {
        Logger.debug("BaseActivity", "onUiUnfold, setRequestedOrientation=USER");
        // The user's rotation setting decides.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * Tablets or unfolded fold devices follow the user's rotation; for example, a folded fold
     * phone that is not a tablet is locked to portrait.
     */
    public final void updateOrientation() {
        if (isLargeScreen() || DeviceTypeUtils.isTablet()) {
            setUserOrientation();
        } else {
            setPortraitOrientation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Callbacks below run before the change reaches ResponsiveUIConfig, which is told last.
        Logger.debug("BaseActivity", "onConfigurationChanged, orientation = " + configuration.orientation);
        // Only landscape and portrait give a callback.
        if (DeviceTypeUtils.isTablet()) {
            int orientation = configuration.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                onLandscapeChanged(true);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                onLandscapeChanged(false);
            }
        }
        if (FoldDeviceUtils.isUnfolded(this)) {
            Logger.debug("BaseActivity", "onConfigurationChanged, width:" + ScreenUtils.getScreenWidth(this));
            // A strict threshold: a width of 1800 reports 1, while exactly 1700 reports 0. The
            // check runs only while unfolded, so folded devices never get this callback.
            if (ScreenUtils.getScreenWidth(this) > 1700) {
                onScreenWidthChanged(1);
            } else {
                onScreenWidthChanged(0);
            }
        }
        ResponsiveUIConfig.getDefault(this).onActivityConfigChanged(configuration);
    }

    /**
     * Empty hook for subclasses; called only on tablets.
     */
    public void onLandscapeChanged(boolean landscape) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Orientation is requested before the layout is inflated.
        updateOrientation();
        Uri foldingModeUri = Settings.Global.getUriFor("oplus_system_folding_mode");
        try {
            // Observes only the exact URI (notifyForDescendants is false); a failed registration
            // is logged and the activity still starts.
            getContentResolver().registerContentObserver(foldingModeUri, false, mFoldingModeObserver);
        } catch (Exception e) {
            Logger.errorWithThrowable("BaseActivity", "onCreate, errMsg=" + e.getMessage(), e);
        }
        int layoutId = getLayoutId();
        boolean lightStatusBar = !ThemeUtils.isDarkTheme(this);
        SystemBarUtils.setStatusBarStyle(this, lightStatusBar);
        // Theme overlays are applied before setContentView so the inflated views pick them up.
        com.coui.appcompat.theme.COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        setContentView(layoutId);
        // Built after setContentView, so AppCompat's onContentChanged call during setContentView
        // finds uiDelegate still null.
        this.uiDelegate = new UiDelegate(this);
        this.uiDelegate.setup(getDelegate());
        getWindow().setNavigationBarColor(getColor(R.color.color_custom_window_background_color));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DestroyCallback destroyCallback = this.destroyCallback;
        if (destroyCallback != null) {
            destroyCallback.onDestroy();
        }
        try {
            // Wrapped like the registration, so a failure here is logged instead of ending
            // onDestroy.
            getContentResolver().unregisterContentObserver(mFoldingModeObserver);
        } catch (Exception e) {
            Logger.errorWithThrowable("BaseActivity", "onDestroy, errMsg=" + e.getMessage(), e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        UiDelegate delegate = this.uiDelegate;
        if (delegate != null) {
            // The delegate is only notified; the return value always comes from super.
            delegate.onOptionsItemSelected(menuItem);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        UiDelegate delegate = this.uiDelegate;
        if (delegate != null) {
            delegate.onContentChanged();
        }
    }

    // Re-evaluates the orientation whenever the system folding mode changes
    public final ContentObserver mFoldingModeObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.debug("BaseActivity", "onChange, selfChange=" + selfChange);
            BaseActivity.notifyFoldChanged(BaseActivity.this);
        }
    };
}
