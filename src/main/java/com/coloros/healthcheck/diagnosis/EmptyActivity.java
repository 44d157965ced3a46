/*
 * Finishes in onCreate, so launching it shows nothing and returns at once.
 */
package com.coloros.healthcheck.diagnosis;

import android.app.Activity;
import android.os.Bundle;

/**
 * Class for empty activity.
 */
public class EmptyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
