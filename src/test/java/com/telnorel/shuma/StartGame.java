/*
 * Plays one scripted session as a JUnit test. launch builds whichever activity the package's
 * launcher intent names. play takes it through setup, init, login, role data, a purchase and a
 * share, then ends with the exit path. main runs that test through JUnitCore and prints any
 * failures. idle drains the main looper so queued SDK answers are delivered; the other tests reuse
 * launch and idle.
 */
package com.telnorel.shuma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mole.sdk.BaseActivity;
import com.mole.sdk.MoleSDKApi;
import com.s.core.error.ErrorInfo;
import com.s.plugin.share.social.ShareBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app from its manifest's launcher entry under Robolectric and plays the
 * game engine's part, printing every log line, the events the game receives among them. ExitGame
 * ends the process with status 0; with -DexitData=JSON, SubmitGameData(JSON) is the last call instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    // A social platform's share final: it succeeds when there is something to share.
    static class TextShare extends ShareBase {
        @Override
        public void doShare(Map<String, Object> msgMap, int toSocialId) {
            // super.doShare sets the flags from the message, which must happen before they can
            // pick success or failure.
            super.doShare(msgMap, toSocialId);
            if (hasText || hasImage || hasLink) {
                onSuccess(new HashMap<>());
            } else {
                // A message with none of text, image or link, for example one with only extend,
                // fails with code 1.
                onFailure(new ErrorInfo(1, "nothing to share"));
            }
        }
    }

    public static void main(String[] args) {
        // The failures are printed so that ExitTest shows them in its assertion message.
        System.out.println(JUnitCore.runClasses(StartGame.class).getFailures());
        System.exit(1); // reached only when the game did not exit
    }

    public static ActivityController<? extends Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher entry comes from the manifest. A package without one gives a null intent,
        // and getComponent then throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name and checked to be an Activity, so the tests follow whatever
        // class the manifest declares.
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, intent);
    }

    public static void idle() {
        // Runs every task due now on the paused main looper, including tasks posted by those
        // tasks; delayed tasks wait for the clock to advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() throws Exception {
        // Every log line goes to stdout, which is what ExitTest reads.
        ShadowLog.stream = System.out;
        // setup() takes the activity through create, start, postCreate, resume and visible.
        BaseActivity activity = (BaseActivity) launch().setup().get();
        MoleSDKApi game = activity.GetImplInst();
        // The init answer is delivered here, so InitSDK below reports a finished init.
        idle();
        game.InitSDK();
        game.Login();
        idle();
        game.SubmitGameData("{\"data_type\":1,\"role_id\":\"1001\",\"role_name\":\"Ayla\",\"role_level\":\"12\","
                + "\"vip_level\":\"2\",\"party_name\":\"North\",\"server_id\":\"7\",\"server_name\":\"S7\",\"saved_balance\":\"30\"}");
        game.PayItem("{\"bill_number\":\"B-1\",\"role_id\":\"1001\",\"role_name\":\"Ayla\",\"item_id\":\"gem60\","
                + "\"item_name\":\"60 gems\",\"item_desc\":\"a pouch\",\"real_price\":\"6\",\"ratio\":\"10\",\"server_id\":\"7\"}");
        idle();
        // TextShare succeeds because the message has text, and its answer reaches the platform
        // listener as onCallBack 11, which ExitTest looks for.
        ShareBase share = new TextShare();
        share.setup(activity, 1, null);
        Map<String, Object> message = new HashMap<>();
        message.put("text", "Join me");
        message.put("extend", "invite");
        share.doShare(message, 2);
        idle();
        String exitData = System.getProperty("exitData");
        // Without exitData, ExitGame ends the session; otherwise SubmitGameData with that JSON
        // does.
        if (exitData == null) {
            game.ExitGame();
        } else {
            game.SubmitGameData(exitData);
        }
        // This point is left only if neither call ended the process, and main then exits with 1.
        idle();
    }
}
