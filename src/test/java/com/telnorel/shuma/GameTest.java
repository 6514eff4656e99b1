/*
 * Base for Robolectric tests of the bridge. Before each test it resets the static state, then
 * builds the launcher activity through StartGame.launch and runs create only, leaving start,
 * resume and looper steps to the test. Results are read back from ShadowLog: sdk() joins the lines
 * logged under SYSDK, and event() parses the JSON of the last game event logged under UnityPlayer.
 */
package com.telnorel.shuma;

import android.app.Activity;

import com.mole.sdk.BaseActivity;
import com.mole.sdk.MoleSDKApi;
import com.sy.framework.SYSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// Creates the app's activity afresh from its launcher entry; the SDK's init answer is still pending.
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<? extends Activity> controller;
    protected BaseActivity activity;
    protected MoleSDKApi game;

    @Before
    public void launch() throws Exception {
        // Robolectric keeps the app's statics between tests: drop the bridge and the SDK's session.
        Field inst = YGSDKImpl.class.getDeclaredField("_inst");
        inst.setAccessible(true);
        inst.set(null, null);
        SYSDK.getInstance().release();
        // The log is cleared after release, because release logs under SYSDK and its line would
        // otherwise start every sdk() result.
        ShadowLog.clear();
        controller = StartGame.launch().create();
        activity = (BaseActivity) controller.get();
        // The bridge under test; YGSDKImplTest expects it to be the same object as
        // YGSDKImpl.GetInst().
        game = activity.GetImplInst();
    }

    protected static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    // What the SDK stand-in got and answered, one line each.
    protected static String sdk() {
        return String.join("\n", log("SYSDK"));
    }

    // The JSON of the last event of that name that the game received, or null.
    protected static JSONObject event(String name) throws Exception {
        // Event lines read "MoleSDK.<name> <json>". For example, "MoleSDK.NotifyLogin {...}" minus
        // the prefix "MoleSDK.NotifyLogin " leaves the JSON.
        String prefix = "MoleSDK." + name + " ";
        List<String> events = log("UnityPlayer");
        // Searching from the end makes the latest event of that name win.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).startsWith(prefix)) {
                return new JSONObject(events.get(i).substring(prefix.length()));
            }
        }
        return null;
    }
}
