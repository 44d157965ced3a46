/*
 * Hosts a result fragment in a container view and passes it the entry type and check id from the
 * launching intent. Across recreation it saves the fragment's state map in the bundle and passes
 * it back to the new fragment under the same key. It also forwards landscape changes on tablets
 * and width levels on foldable devices and from the base class to the fragment.
 */
package com.coloros.healthcheck.diagnosis.view.result;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.coloros.healthcheck.diagnosis.view.BaseActivity;
import com.coloros.healthcheck.view.result.BundleData;
import com.oplus.healthcheck.common.util.DeviceTypeUtils;

import java.util.HashMap;

import o6.Logger;

import fold.FoldDeviceUtils;
import util.InsetsHelper;

import com.coloros.healthcheck.R;

import v2.ResultFragment;

import display.ScreenUtils;

public class ResultOldActivity extends BaseActivity {
    public ResultFragment resultFragment;
    public FrameLayout fragmentContainer;


    @Override
    public int getLayoutId() {
        return R.layout.activity_result_old_layout;
    }

    @Override
    public void onLandscapeChanged(boolean isLandscape) {
        // Landscape is forwarded only on tablets with a fragment already created.
        if (DeviceTypeUtils.isPad() && resultFragment != null) {
            resultFragment.setLandscape(isLandscape);
        }
        if (FoldDeviceUtils.isFoldDevice(this)) {
            if (resultFragment != null) {
                int width = ScreenUtils.getScreenWidth(this);
                // On foldable devices a screen wider than 1700 gives width level 1, anything else
                // level 0.
                if (width > 1700) {
                    resultFragment.setWidthLevel(1);
                } else {
                    resultFragment.setWidthLevel(0);
                }
            }
        }
    }

    @Override
    public void onScreenWidthChanged(int widthLevel) {
        super.onScreenWidthChanged(widthLevel);
        if (resultFragment != null) {
            resultFragment.setWidthLevel(widthLevel);
        }
    }

    public final void initFragment(Bundle bundle) {
        // The fragment is created only once, so later calls replace the container with the same
        // instance.
        if (resultFragment == null) {
            resultFragment = new ResultFragment();
        }
        Intent intent = getIntent();
        // Defaults are type 0 and check id -1 when the intent lacks them.
        int dataType = intent.getIntExtra("init_data_type", 0);
        int checkId = intent.getIntExtra("check_id", -1);

        Bundle b = new Bundle();
        b.putInt("init_data_type", dataType);
        b.putInt("check_id", checkId);
        // A saved state map from before recreation is passed on to the fragment with its
        // arguments.
        if (bundle != null && bundle.getSerializable("state_data") != null) {
            b.putSerializable("state_data", bundle.getSerializable("state_data"));
        }
        resultFragment.setArguments(b);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, resultFragment);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("ResultOldActivity", "onCreate");
        // Only the fragment container is padded below the top inset.
        InsetsHelper.addListener(this, new InsetsHelper.InsetsChangeListener() {
            @Override
            public void onInsetsChanged(int topInset) {
                fragmentContainer.setPadding(0, topInset, 0, 0);
            }
        });
        // The container is looked up right after the listener is added, before any inset can reach
        // it.
        fragmentContainer = findViewById(R.id.fragment_container);
        initFragment(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The fragment's map is wrapped in BundleData, so it can be stored as a serializable under
        // the key initFragment reads.
        HashMap<Integer, Boolean> stateData = resultFragment.getStateData();
        BundleData data = new BundleData();
        data.setData(stateData);
        outState.putSerializable("state_data", data);
        super.onSaveInstanceState(outState);
    }
}
