/*
 * Forwards each Android callback of the activity to the MoleSDKApi that GetImplInst() returns. The
 * getter is called afresh every time, and the bridge is always called after the framework's own
 * handling in super, except for back, which goes to the bridge alone. The field starts null and
 * the base getter returns it unchanged, so unless a subclass supplies a bridge, onCreate throws a
 * NullPointerException on its first forward. Every callback reaches the same bridge object, so any
 * state it keeps lasts from onCreate to onDestroy.
 */
package com.mole.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

// The game's activity: creates the bridge through GetImplInst() and hands it each callback.
public class BaseActivity extends Activity {
    /**
     * The base getter returns this unchanged, and nothing in this class ever assigns it.
     */
    protected MoleSDKApi _impl_inst = null;

    // Subclasses override this to create their bridge.
    public MoleSDKApi GetImplInst() {
        return _impl_inst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every override calls super first, so the bridge always sees an activity the framework
        // has already updated; for onCreate, Android also requires this call before anything else.
        super.onCreate(savedInstanceState);
        GetImplInst().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GetImplInst().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetImplInst().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GetImplInst().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GetImplInst().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GetImplInst().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GetImplInst().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GetImplInst().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GetImplInst().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GetImplInst().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the Bundle is passed, not the activity. It arrives after super has stored the view
        // state, so the bridge can add its own entries alongside.
        super.onSaveInstanceState(outState);
        GetImplInst().onSaveInstanceState(outState);
    }

    // The bridge decides what back does, so the activity is not finished here.
    @Override
    public void onBackPressed() {
        GetImplInst().onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GetImplInst().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GetImplInst().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
