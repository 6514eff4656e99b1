// Stand-in for the channel SDK's plugin lifecycle hooks: each logs its name and arguments.
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class SPluginWrapper {
    private static void log(String hook) {
        Log.i("SPluginWrapper", hook);
    }

    public static void onResume() {
        log("onResume");
    }

    public static void onPause() {
        log("onPause");
    }

    public static void onStop() {
        log("onStop");
    }

    public static void onDestroy() {
        log("onDestroy");
    }

    public static void onRestart() {
        log("onRestart");
    }

    public static void onStart() {
        log("onStart");
    }

    public static void onNewIntent(Intent intent) {
        log("onNewIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        log("onWindowFocusChanged " + hasFocus);
    }

    public static void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState " + outState);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged " + newConfig);
    }
}
