/*
 * Abstract contract for a channel bridge. It has lifecycle hooks that BaseActivity forwards one
 * for one, requests from the game for account, role, payment, toolbar and exit, local push
 * scheduling, and two string queries. Every request returns void, and the game's input arrives as
 * JSON text (gameInfo, orderInfo, localPushData). In the tests, answers reach the game as events
 * such as NotifyInitFinish, NotifyLogin and NotifyLogout, logged under UnityPlayer.
 */
package com.mole.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

// What the game and the activity ask of a channel bridge.
public abstract class MoleSDKApi {
    /**
     * The tests expect the bridge to call the SDK's init from here; the init's answer arrives only
     * when the main looper is drained afterwards.
     */
    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void InitSDK();

    public abstract void Login();

    public abstract void Logout();

    public abstract void SwitchAccount();

    /**
     * gameInfo is JSON text. The tests expect data_type 1 and 2 to send role info, with 2 marking
     * a new role, 3 a level-up and 4 an exit. Types 5 to 8 and malformed JSON reach neither the
     * SDK nor the game.
     */
    public abstract void SubmitGameData(String gameInfo);

    public abstract void ShowToolBar(boolean showBar);

    public abstract void ExitGame();

    /**
     * orderInfo is JSON text with keys such as bill_number, item_id, real_price and ratio. The
     * tests expect it to be refused while no account is signed in.
     */
    public abstract void PayItem(String orderInfo);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onBackPressed(Activity activity);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void AddLocalPush(Context context, String localPushData);

    public abstract void RemoveLocalPush(Context context, String localPushData);

    public abstract void RemoveAllLocalPush(Context context);

    public abstract String GetChannel();

    public abstract String GetVersion();
}
