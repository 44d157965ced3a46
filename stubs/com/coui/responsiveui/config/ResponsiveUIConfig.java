// Stand-in for COUI's ResponsiveUIConfig (com.coui.responsiveui.config): one per process, fed by
// the activities' configuration changes and observed as a LiveData of the window size.
package com.coui.responsiveui.config;

import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class ResponsiveUIConfig {
    private static ResponsiveUIConfig sDefault;
    private final MutableLiveData<UIScreenSize> uiScreenSize = new MutableLiveData<>();

    private ResponsiveUIConfig(Context context) {
        onActivityConfigChanged(context.getResources().getConfiguration());
    }

    public static synchronized ResponsiveUIConfig getDefault(Context context) {
        if (sDefault == null) {
            sDefault = new ResponsiveUIConfig(context.getApplicationContext());
        }
        return sDefault;
    }

    public void onActivityConfigChanged(Configuration configuration) {
        uiScreenSize.setValue(new UIScreenSize(configuration.screenWidthDp, configuration.screenHeightDp));
    }

    public LiveData<UIScreenSize> getUiScreenSize() {
        return uiScreenSize;
    }
}
