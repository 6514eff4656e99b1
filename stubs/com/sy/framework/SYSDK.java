// Stand-in for the channel SDK's entry point: init answers 1 and registers the share plugin.
package com.sy.framework;

import android.app.Activity;
import android.util.Log;

import com.s.core.config.CoreConfig;
import com.s.core.manager.PluginManager;
import com.s.core.plugin.share.SIShareFinal;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.Map;

public class SYSDK {
    private static final SYSDK instance = new SYSDK();

    public static SYSDK getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        CoreConfig.getInstance().setDebug(debug);
    }

    public void init(Activity activity, Map<String, String> params) {
        Log.i(SYSDKPlatform.TAG, "init " + params);
        // Share results reach the platform listener: 11 for success, 12 for failure.
        PluginManager.getInstance().register(SIShareFinal.class,
                (code, info) -> SYSDKPlatform.getInstance().answer(code == 0 ? 11 : 12, info));
        SYSDKPlatform.getInstance().answer(1, null);
    }

    public void release() {
        Log.i(SYSDKPlatform.TAG, "release");
        SYSDKPlatform.getInstance().release();
    }
}
