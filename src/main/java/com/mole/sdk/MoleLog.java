/*
 * Two static wrappers over android.util.Log, at info and error level, that always pass the tag
 * MoleSDK.
 */
package com.mole.sdk;

import android.util.Log;

// The bridge's log, under one tag.
public class MoleLog {
    private static final String TAG = "MoleSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
