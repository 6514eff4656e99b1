// Stand-in for the channel platform: sign-in, account switch, role data, user centre, anti-addiction,
// billing and exit. It answers through the listener on the main thread, as the real one does.
package com.sy.framework.platform;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sy.framework.SYSDKListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SYSDKPlatform {
    public static final String TAG = "SYSDK";
    private static final SYSDKPlatform instance = new SYSDKPlatform();
    private SYSDKListener listener;
    private String userId;

    public static SYSDKPlatform getInstance() {
        return instance;
    }

    public void setListener(SYSDKListener listener) {
        this.listener = listener;
    }

    // Sends a code and its result to the listener as the platform would.
    public void answer(final int code, final Map<String, String> result) {
        final SYSDKListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i(TAG, "onCallBack " + code + " " + result);
            if (target != null) {
                target.onCallBack(code, result);
            }
        });
    }

    private void signIn() {
        userId = UUID.randomUUID().toString();
        Map<String, String> account = new HashMap<>();
        account.put("userId", userId);
        account.put("token", UUID.randomUUID().toString());
        answer(3, account);
    }

    public void doLogin() {
        Log.i(TAG, "doLogin");
        signIn();
    }

    public void doAccountSwitch() {
        Log.i(TAG, "doAccountSwitch");
        Map<String, String> old = new HashMap<>();
        old.put("userId", userId);
        answer(5, old);
        signIn();
    }

    public void setRoleInfo(Map<String, String> roleInfo) {
        Log.i(TAG, "setRoleInfo " + roleInfo);
    }

    public void onRoleLevelUpgrade(int level) {
        Log.i(TAG, "onRoleLevelUpgrade " + level);
    }

    // No exit dialog here: the exit is confirmed at once.
    public void doExit() {
        Log.i(TAG, "doExit");
        answer(10, null);
    }

    public boolean hasPlatformUserCenter() {
        return true;
    }

    public void doEnterPlatform() {
        Log.i(TAG, "user centre opened for " + userId);
    }

    public void doAntiAddictionQuery() {
        Log.i(TAG, "doAntiAddictionQuery");
        Map<String, String> result = new HashMap<>();
        result.put("userId", userId);
        answer(userId != null ? 13 : 14, result);
    }

    // Billing stand-in: every order comes back unpaid.
    public void doPay(Map<String, String> payMap) {
        Log.i(TAG, "doPay " + payMap);
        Map<String, String> result = new HashMap<>();
        result.put("extendInfo", payMap.get("extendInfo"));
        result.put("productId", payMap.get("productId"));
        answer(8, result);
    }

    public void release() {
        listener = null;
        userId = null;
    }
}
