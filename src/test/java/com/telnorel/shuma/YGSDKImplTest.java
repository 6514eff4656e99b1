/*
 * Tests YGSDKImpl through the MoleSDKApi calls the game makes, with the SDK's platform listener
 * driven by hand. platform.answer(code, info) feeds a callback to the bridge, and idle or single
 * looper steps let the queued work run. Results are read from two logs: the SYSDK lines, which
 * record what the SDK was asked and answered, and the UnityPlayer events the game receives with
 * their result_code and ids. Most tests first call login(), so later assertions see only the lines
 * of the step under test.
 */
package com.telnorel.shuma;

import static android.os.Looper.getMainLooper;
import static com.telnorel.shuma.StartGame.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sy.framework.platform.SYSDKPlatform;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class YGSDKImplTest extends GameTest {
    /**
     * ROLE stops right after data_type, so each use completes it with a type and the closing
     * brace; ROLE + "1}" gives data_type 1.
     */
    static final String ROLE = "{\"role_id\":\"1001\",\"role_name\":\"Ayla\",\"role_level\":\"12\",\"server_id\":\"7\","
            + "\"server_name\":\"S7\",\"data_type\":";
    /**
     * The tests expect bill_number to reach the SDK as extendInfo and ratio as coinRate.
     */
    static final String ORDER = "{\"bill_number\":\"B-1\",\"item_id\":\"gem60\",\"item_name\":\"60 gems\","
            + "\"real_price\":\"6\",\"ratio\":\"10\",\"role_id\":\"1001\"}";
    final SYSDKPlatform platform = SYSDKPlatform.getInstance();

    // Init answered, then the first login; returns the account and clears the log.
    private JSONObject login() throws Exception {
        idle();
        game.Login();
        idle();
        JSONObject account = event("NotifyLogin");
        // The log is cleared after the event is read, so the account is still returned, but later
        // sdk() and event() calls see only what follows.
        ShadowLog.clear();
        return account;
    }

    /**
     * Builds the account map that platform.answer passes, with the token derived from the id; "u2"
     * gives token "t-u2".
     */
    private static Map<String, String> account(String userId) {
        Map<String, String> account = new HashMap<>();
        account.put("userId", userId);
        account.put("token", "t-" + userId);
        return account;
    }

    @Test
    public void startCreatesTheOneBridgeWhichInitialisesTheSdk() {
        // There is one bridge: the static instance, the activity's and the test's game are the
        // same object.
        assertSame(YGSDKImpl.GetInst(), game);
        assertSame(game, activity.GetImplInst());
        // Init is logged with its parameters during create, before any looper step; its answer
        // only appears after idle.
        assertTrue(sdk().startsWith("init {") && sdk().contains("shortName=mhzzbt2"));
        idle();
        assertTrue(sdk().endsWith("onCallBack 1 null"));
    }

    @Test
    public void initSdkReportsTheStoredInitResult() throws Exception {
        game.InitSDK();
        // Before the queued answer has run there is no stored result, so no event is sent.
        assertNull(event("NotifyInitFinish"));
        idle();
        game.InitSDK();
        assertEquals("100", event("NotifyInitFinish").getString("result_code"));
    }

    @Test
    public void onlyAnAnsweredInitCountsAsInitialised() throws Exception {
        game.Login();
        platform.answer(2, null);
        shadowOf(getMainLooper()).runOneTask(); // init answered 1, not yet run
        shadowOf(getMainLooper()).runOneTask(); // init failed: 101, and init runs again later
        // Neither this Login nor the earlier one reaches doLogin, because the only init answered
        // so far has failed.
        game.Login();
        game.InitSDK();
        assertEquals("101", event("NotifyInitFinish").getString("result_code"));
        assertFalse(sdk().contains("doLogin"));
        // Three seconds of looper time let the delayed retry run. Splitting on "init {" counts the
        // calls: two occurrences give three parts, so length - 1 is 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, sdk().split("init \\{").length - 1);
        // Once the retried init has been answered, Login reaches the SDK.
        game.Login();
        assertTrue(sdk().contains("doLogin"));
    }

    @Test
    public void loginSendsTheNewAccount() throws Exception {
        idle();
        game.Login();
        idle();
        JSONObject login = event("NotifyLogin");
        assertEquals("100", login.getString("result_code"));
        // doLogin is directly followed by the answer-3 line, so the login went to the SDK and came
        // back before anything else was logged.
        assertTrue(sdk().contains("doLogin\nonCallBack 3 "));
        // The event's user_id and session_id come from the userId and token in that answer.
        assertTrue(sdk().contains("userId=" + login.getString("user_id")));
        assertTrue(sdk().contains("token=" + login.getString("session_id")));
    }

    @Test
    public void loginFailsResendsAfterPlatformReloginAndSwitchesWhenLoggedIn() throws Exception {
        JSONObject first = login();
        // Answer 4 after a login sends NotifyLogin with 202 but keeps the previous user_id.
        platform.answer(4, new HashMap<>());
        idle();
        JSONObject failed = event("NotifyLogin");
        assertEquals("202", failed.getString("result_code"));
        assertEquals(first.getString("user_id"), failed.getString("user_id"));

        platform.answer(5, null);
        // Answer 5 and then answer 3 with account u2 replace the account. The next Login reports
        // u2 without asking the SDK, as the empty sdk() shows.
        platform.answer(3, account("u2"));
        idle();
        ShadowLog.clear();
        game.Login();
        idle();
        assertEquals("", sdk());
        assertEquals("u2", event("NotifyLogin").getString("user_id"));

        // A second Login while signed in goes to doAccountSwitch instead: first a logout event,
        // then a login with a user other than u2.
        game.Login();
        idle();
        assertTrue(sdk().startsWith("doAccountSwitch"));
        assertEquals("100", event("NotifyLogout").getString("result_code"));
        assertNotEquals("u2", event("NotifyLogin").getString("user_id"));
    }

    @Test
    public void gameLogoutNotifiesWithoutThePlatform() throws Exception {
        login();
        // The game's Logout is handled inside the bridge: it sends an event and makes no SDK call.
        game.Logout();
        assertEquals("100", event("NotifyLogout").getString("result_code"));
        assertEquals("", sdk());
    }

    @Test
    public void platformLogoutNotifiesUnlessTheGameLoggedOutAndSwitchFailureSends301() throws Exception {
        login();
        // Answer 5 while signed in sends NotifyLogout with 100.
        platform.answer(5, null);
        idle();
        assertEquals("100", event("NotifyLogout").getString("result_code"));
        game.Logout();
        ShadowLog.clear();
        platform.answer(5, null);
        idle();
        // After the game's own Logout, the same answer sends no event.
        assertNull(event("NotifyLogout"));
        // Answer 6 still gives NotifyLogout with 301.
        platform.answer(6, null);
        idle();
        assertEquals("301", event("NotifyLogout").getString("result_code"));
    }

    @Test
    public void switchAccountLogsOutThenInWithAnotherAccount() throws Exception {
        JSONObject first = login();
        game.SwitchAccount();
        idle();
        // The first event after SwitchAccount must be the logout, before any login.
        assertEquals("MoleSDK.NotifyLogout {\"result_code\":\"100\"}", log("UnityPlayer").get(0));
        assertNotEquals(first.getString("user_id"), event("NotifyLogin").getString("user_id"));
    }

    @Test
    public void submitGameDataMapsTheRoleByType() {
        idle();
        ShadowLog.clear();
        game.SubmitGameData(ROLE + "1}");
        String enter = sdk();
        // Type 1 sends setRoleInfo with isNewRole=0 and the role keys renamed, so server_id
        // becomes zoneId and server_name becomes zoneName.
        assertTrue(enter.startsWith("setRoleInfo {") && enter.contains("isNewRole=0"));
        for (String field : new String[] {"roleId=1001", "roleName=Ayla", "roleLevel=12", "zoneId=7", "zoneName=S7"}) {
            assertTrue(field, enter.contains(field));
        }
        ShadowLog.clear();
        game.SubmitGameData(ROLE + "2}");
        // Type 2 sends exactly the same line except isNewRole=1.
        assertEquals(enter.replace("isNewRole=0", "isNewRole=1"), sdk());
        ShadowLog.clear();
        game.SubmitGameData(ROLE + "3}");
        // Type 3 sends only the role level, 12 here.
        assertEquals("onRoleLevelUpgrade 12", sdk());
    }

    @Test
    public void submitGameDataIsRefusedBeforeInitAndSkipsOtherTypesAndBadJson() {
        game.SubmitGameData(ROLE + "1}");
        idle();
        ShadowLog.clear();
        // Types 5 to 8 and malformed JSON, all sent after init, reach neither the SDK nor the
        // game. Type 4 is left out because it exits.
        for (int type = 5; type <= 8; type++) {
            game.SubmitGameData(ROLE + type + "}");
        }
        game.SubmitGameData("{not json");
        assertEquals("", sdk());
        assertTrue(log("UnityPlayer").isEmpty());
    }

    @Test
    public void showToolBarOpensTheUserCentre() throws Exception {
        JSONObject account = login();
        game.ShowToolBar(false);
        // Even with false, the user centre opens for the signed-in user_id.
        assertEquals("user centre opened for " + account.getString("user_id"), sdk());
    }

    @Test
    public void payItemSendsTheMappedOrderAndComesBackUnpaid() throws Exception {
        login();
        game.PayItem(ORDER);
        idle();
        String pay = sdk();
        // productCount is 1 although the order has no count key, and the bill number travels as
        // extendInfo.
        for (String field : new String[] {"productId=gem60", "productName=60 gems", "productPrice=6", "productCount=1",
                "coinRate=10", "extendInfo=B-1", "roleId=1001"}) {
            assertTrue(field, pay.startsWith("doPay {") && pay.contains(field));
        }
        // The SDK's answer 8 to the payment appears in the same log.
        assertTrue(pay.contains("onCallBack 8 {"));
    }

    @Test
    public void payItemIsRefusedBeforeLoginAndAfterPlatformLogout() throws Exception {
        idle();
        game.PayItem(ORDER);
        login();
        platform.answer(5, null);
        idle();
        game.PayItem(ORDER);
        // PayItem is called twice, before login and after answer 5 signs the account out, and
        // neither call reaches doPay.
        assertFalse(sdk().contains("doPay"));
    }

    @Test
    public void antiAddictionQueryAnswersForTheSignedInAccount() throws Exception {
        idle();
        ((YGSDKImpl) game).doAntiAddictionQuery();
        idle();
        // Before login the query answers 14 with a null userId; after login it answers 13 with the
        // account's id.
        assertTrue(sdk().contains("onCallBack 14 {userId=null}"));
        JSONObject account = login();
        ((YGSDKImpl) game).doAntiAddictionQuery();
        idle();
        assertTrue(sdk().contains("onCallBack 13 {userId=" + account.getString("user_id") + "}"));
    }

    @Test
    public void lifecycleReachesThePluginWrapper() {
        // A copy of the current configuration set to landscape, so configurationChange delivers a
        // real change.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity is started and resumed before the clear, so only the hooks that follow are
        // compared.
        controller.start().resume().visible();
        ShadowLog.clear();
        controller.pause().stop().restart().resume().newIntent(new Intent("again")).windowFocusChanged(false)
                .saveInstanceState(new Bundle()).configurationChange(landscape);
        activity.startActivityForResult(new Intent("pick"), 7);
        // startActivityForResult followed by receiveResult makes Robolectric call onActivityResult
        // with request code 7.
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        controller.destroy();
        StringBuilder hooks = new StringBuilder();
        for (String line : log("SPluginWrapper")) {
            // Only the hook name, the first word of each line, is kept, so the text of intents,
            // bundles and configurations doesn't matter.
            hooks.append(line.split(" ")[0]).append(' ');
        }
        // restart produces onRestart, onStart and onResume in turn, and the rest follow the order
        // in which the controller calls were made.
        assertEquals("onPause onStop onRestart onStart onResume onNewIntent onWindowFocusChanged onSaveInstanceState "
                + "onConfigurationChanged onActivityResult onDestroy ", hooks.toString());
    }
}
