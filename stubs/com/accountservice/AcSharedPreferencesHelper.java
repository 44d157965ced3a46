// Stand-in for the account SDK's preferences helper (com.accountservice, sign-in service): hands
// out the app's own private preferences file of the given name.
package com.accountservice;

import android.content.Context;
import android.content.SharedPreferences;

public final class AcSharedPreferencesHelper {
    private AcSharedPreferencesHelper() {
    }

    public static SharedPreferences getPreferences(String fileName, Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
