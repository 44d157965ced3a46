/*
 * A screen that hosts one of two fragments in its container: MarkListFragment on tablets and
 * MarkFallbackFragment otherwise. Marked keys survive recreation in the following way.
 * onSaveInstanceState reads them from whichever fragment exists under "key_save_marked", and
 * onCreate reads them back. showMarkFragment then hands them to the new fragment as arguments.
 * Landscape changes go to that same fragment, and the container's top padding follows the status
 * bar height reported through InsetsHelper.
 */
package com.coloros.healthcheck.diagnosis.view.mark;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.view.BaseActivity;

import com.oplus.healthcheck.common.util.DeviceTypeUtils;

import java.util.ArrayList;

import o6.Logger;

import util.InsetsHelper;

import fragment.MarkListFragment;
import fragment.MarkFallbackFragment;

public class MarkCategoryActivity extends BaseActivity {
    public FrameLayout mFragmentContainer;
    public MarkFallbackFragment mFallbackMarkFragment;
    public MarkListFragment mListMarkFragment;
    public ArrayList<String> mMarkedKeys;

    public static FrameLayout getFragmentContainer(MarkCategoryActivity activity) {
        return activity.mFragmentContainer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mark_category;
    }

    @Override
    public void onLandscapeChanged(boolean isLandscape) {
        // The tablet fragment takes precedence, and the fallback fragment is used only when no
        // list fragment was created.
        MarkListFragment markListFragment = this.mListMarkFragment;
        if (markListFragment != null) {
            markListFragment.onLandscapeChanged(isLandscape);
        } else {
            this.mFallbackMarkFragment.onLandscapeChanged(isLandscape);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("MarkCategoryActivity", "onCreate");
        // On a first launch mMarkedKeys stays null, and that null list is what the new fragment
        // receives in its arguments.
        if (savedInstanceState != null) {
            this.mMarkedKeys = savedInstanceState.getStringArrayList("key_save_marked");
        }
        InsetsHelper.addListener(this, new InsetsHelper.InsetsChangeListener() {

            @Override
            public void onInsetsChanged(int statusBarHeight) {
                // Only the top padding is set, to the status bar height; the other sides are set
                // to 0.
                MarkCategoryActivity.getFragmentContainer(MarkCategoryActivity.this).setPadding(0, statusBarHeight, 0, 0);
            }
        });
        this.mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        showMarkFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the application's current-activity holder to null rather than to this
        // activity.
        HealthCheckApplication.CurrentActivity.getInstance().setActivity(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves from the same fragment that showMarkFragment created, so the keys round-trip
        // through onCreate on recreation.
        MarkListFragment markListFragment = this.mListMarkFragment;
        if (markListFragment != null) {
            outState.putStringArrayList("key_save_marked", markListFragment.getMarkedKeys());
        } else {
            outState.putStringArrayList("key_save_marked", this.mFallbackMarkFragment.getMarkedKeys());
        }
    }

    public final void showMarkFragment() {
        // Returns early once the tablet fragment exists.
        if (this.mListMarkFragment != null) {
            return;
        }
        // The keys restored in onCreate reach the new fragment.
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("key_save_marked", this.mMarkedKeys);
        // replace removes any fragment already in the container before adding the chosen one.
        if (DeviceTypeUtils.isTablet(this)) {
            this.mListMarkFragment = new MarkListFragment();
            this.mListMarkFragment.setArguments(arguments);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, this.mListMarkFragment);
            transaction.commit();
            return;
        }
        this.mFallbackMarkFragment = new MarkFallbackFragment();
        this.mFallbackMarkFragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, this.mFallbackMarkFragment);
        transaction.commit();
    }
}
