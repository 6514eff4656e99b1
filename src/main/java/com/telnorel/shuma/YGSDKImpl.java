/*
 * Connects the game-facing MoleSDKApi calls to the SYSDK platform. onCreate saves the activity and
 * starts platform init on the UI thread. One listener turns numbered platform callbacks into
 * NotifyInitFinish, NotifyLogin and NotifyLogout events for the game, and it also retries init or
 * ends the process. Game calls are posted to the UI thread and forwarded after init or login
 * checks. These checks depend on shared state: the stored init result_code, the cached login data,
 * and the isLogin, m_sdkLogout and m_gameLogout flags. onCreate must run first, because most calls
 * use appActivity.
 */
package com.telnorel.shuma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mole.sdk.MoleLog;
import com.mole.sdk.MoleSDKApi;
import com.mole.sdk.MoleSDKData;
import com.mole.sdk.MoleUtil;
import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

// 这个类继承了框架MoleSDKApi类，我们要实现其中的方法
// 有很多函数听起来不是我们要实现的，但是我们只需要去实现即可，如果用不到在里面弄个空的实现就好
public class YGSDKImpl extends MoleSDKApi {

    // 类的日志标签（未使用）
    private static final String TAG = "YGSDKImpl";
    
    // 这里用了static，意思是，我们这个类的所有实例对象都可以使用这个实例，全程只有这一个
    // GetInst()方法检测_inst是否为空
    // 如果不为空返回这个_inst实例，如果为空那么创建这个实例 
    private static YGSDKImpl _inst = null;
    
    // SDK应用的activity，我们在onCreate中获取这个值，然后给sdk使用
    private Activity appActivity;
    // 程序上下文变量，未使用
    private Context context;

    // 与sdk初始化信息相关的变量， 初始化的时候设置值，负责保存sdk的初始化结果信息
    private MoleSDKData.BaseData initData = new MoleSDKData.BaseData();
    // 这个标记位是用来给我们自己使用的：设置游戏的登录状态信息
    private boolean isLogin = false;
    // 这个标记位是用来给我们自己使用的：设置游戏是否已登出的状态信息
    private boolean m_gameLogout = false;
    // 这个标记位是用来给我们自己使用的：设置平台是否已登出的状态信息
    private boolean m_sdkLogout = false;
    // 游戏在初始化回调之前调用了InitSDK：初始化成功时再通知游戏
    private boolean m_initWaiting = false;
    // 初始化失败后等待多久再重新初始化
    private static final long INIT_RETRY_DELAY_MS = 3000;

    // 与login相关的变量，登录的回调会设置值，包括了用户id信息，发送给游戏
    private MoleSDKData.LoginResultData login_result_data = new MoleSDKData.LoginResultData();
    // 提交游戏数据的类型
    final int TYPE_ENTER_GAME = 1, TYPE_CREATE_ROLE = 2, TYPE_ROLE_LEVEL_UP = 3, TYPE_EXITGAME = 4,
            TYPE_GAME_PURCHASE = 5, TYPE_COMPLETE_TUTORIAL = 6, TYPE_PAYSUCCESS = 7, TYPE_ROLE_VIP_LEVEL_UP = 8;

    // 我们自己定义的变量 ： 游戏的角色信息
    MoleSDKData.RoleInfoData m_roleData = new MoleSDKData.RoleInfoData();

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the flags
     * and cached data below are shared by every caller.
     */
    public static YGSDKImpl GetInst() {
        if (_inst == null) {
            _inst = new YGSDKImpl();
        }
        return _inst;
    }

    //打印log信息
    static void printLog(String s) {
        MoleLog.i("[northwind]" + s);
    }

    //打印错误信息
    static void printLogE(String s) {
        MoleLog.e("[northwind]" + s);
    }

    /**
     * appActivity is saved before anything is posted, because initSdk, the retry handler and every
     * game call read this field.
     */
    @Override
    // 界面创建方法，我们重写父类方法，在生命周期函数中完成SDK的初始化
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // 一定要做的：SDK初始化需要用到Activity，所以我们先把代表着程序界面的类设置给我们的变量
        appActivity = activity;

        // 在UI线程上初始化SDK
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSdk(appActivity);
            }
        });

    }

    /**
     * Also re-entered from the listener INIT_RETRY_DELAY_MS after a failed init. CheckInit treats
     * code 101 as not initialized, so each failure repeats listener setup and init.
     */
    private void initSdk(Activity appActivity) {
        printLog("init SDK!");

        // CheckInit()方法在这个类中底部有实现，就是检查了一下初始化状态，如果初始化过了那么直接return回去
        if (CheckInit())
            return;
        // 初始化游戏与sdk的通信监听
        SetListener();

        // The values are fixed strings, so every init pass, including each retry, sends the same
        // map.
        Map<String ,String> mapInit = new HashMap<>();
        // 初始化SDK的必要信息，游戏名，游戏缩写，游戏方向，游戏销售地区，语言
        mapInit.put("name","魔盒之战bt2");
        mapInit.put("shortName","mhzzbt2");
        mapInit.put("direction", "0");
        mapInit.put("marketingArea","0");
        mapInit.put("language", "0");
        // 初始化结果通过SetListener中设置的监听异步回调
        SYSDK.getInstance().setDebug(false);
        // The listener is registered just before this call, so the init result arrives there as
        // code 1 or 2 rather than as a return value.
        SYSDK.getInstance().init(appActivity, mapInit);
    }

    private void SetListener() {
        // A new listener object is registered on each initSdk pass that gets past CheckInit, which
        // includes every retry.
        SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int code, Map<String, String> result) {
                // msg is used only for the log line after the switch; codes with no case, such as
                // 11 or 12, leave it null and only produce that log line.
                String msg = null;
                switch (code) {
                    case 1:
                        // 初始化成功
                        msg = "初始化成功";
                        // Stored for InitSDK; a game that asked before this callback is told now.
                        initData.SetData("result_code", String.valueOf(100));
                        // The flag is cleared before the event is sent, so a game that called
                        // InitSDK early gets exactly one NotifyInitFinish.
                        if (m_initWaiting) {
                            m_initWaiting = false;
                            MoleUtil.SendUnityEvent("NotifyInitFinish", initData.DataToString());
                        }
                        break;
                    case 2:
                        // 初始化失败
                        msg = "初始化失败";

                        // Stores 101, which keeps CheckInit false, so doLogin and doSubmitGameData
                        // do nothing until a later pass succeeds.
                        initData.SetData("result_code", String.valueOf(101));
                        // 失败后延时重新初始化
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initSdk(appActivity);
                            }
                        }, INIT_RETRY_DELAY_MS);
                        break;
                    case 3:
                        // 登录成功
                        msg = "登录成功";
                        // The flags are appended before they change, so the log shows the state
                        // the login arrived in.
                        msg += ",isLogin:" + isLogin + ",m_sdkLogout:" + m_sdkLogout;
                        // Clearing this lets a later platform logout (code 5) send NotifyLogout to
                        // the game again.
                        m_gameLogout = false;

                        // result must be non-null for this code; a missing userId or token is
                        // stored as null.
                        String userId = result.get("userId");
                        String session = result.get("token");

                        login_result_data.SetData("user_id",userId);
                        login_result_data.SetData("session_id", session);
                        login_result_data.SetData("result_code", String.valueOf(100));
                        // 第一次登录后，platform的状态为false，那么发送一个登录成功的事件给游戏。
                        // 当第一次登录后玩家有登出动作，这时platform的状态为true，这时获取新账户的信息，向游戏发送登录成功事件
                        if (isLogin == false || m_sdkLogout == true) {
                            isLogin = true;

                            printLog("send MSG_LOGIN");

							MoleUtil.SendUnityEvent("NotifyLogin", login_result_data.DataToString());
                        }

                        break;
                    case 4:
                        // 登录失败
                        msg = "登录失败";
                        // Only result_code changes, so the failure event still carries any user_id
                        // and session_id left from an earlier success.
                        login_result_data.SetData("result_code", String.valueOf(202));

                        MoleUtil.SendUnityEvent("NotifyLogin", login_result_data.DataToString());
                        break;
                    case 5:
                        // 账号注销
                        msg = "帐号切换-注销成功";
                        printLog("sdk logout success,m_gameLogout:" + m_gameLogout);
                        // 标记平台已登出；若游戏没有主动登出，则通知游戏登出
                        m_sdkLogout = true;
                        isLogin = false;
                        if(m_gameLogout == false)
                            doLogout();
                        break;
                    case 6:
                        // 账号切换失败的回调
                        msg = "帐号切换失败";

                        // 通知游戏登出失败
                        MoleSDKData.BaseData notifyData = new MoleSDKData.BaseData();
                        // Uses 301 to tell the game its logout or switch failed; the flags are
                        // left unchanged.
                        notifyData.SetData("result_code", String.valueOf(301));
                        MoleUtil.SendUnityEvent("NotifyLogout", notifyData.DataToString());
                        break;
                    case 7:
                        // ⽀付成功的回调
                        msg = "⽀付成功";
                        break;
                    case 8:
                        // ⽀付失败的回调
                        msg = "⽀付失败";
                        break;
                    case 9:
                        // 第三⽅平台退出接⼜回调
                        msg = "第三⽅平台退出";
                        // Codes 9 and 10 both reach doExit, which ends the process.
                        doExit();
                        break;
                    case 10:

                        // 游戏退出接⼜回调
                        msg = "游戏退出";
                        doExit();
                        break;
                    case 13:
                        // 实名制验证的回调
                        msg = "实名制查询成功";
                        break;
                    case 14:
                        // 实名制验证的回调
                        msg = "实名制查询失败";
                        break;
                }
                printLog("msg:" + msg + "\t result:" + (result != null ? result.toString() : null));
            }
        });
    }

    @Override
    public void InitSDK() {
        // This does not start init. It reports the stored result; before the init callback there
        // is none, so the init success callback sends it.
        if (CheckAppActivity() == false)
            return;
        printLog("InitSDK()");
        // A result_code of 0 means no init callback yet, so the reply is deferred to case 1. After
        // a failure, 101 is sent at once and m_initWaiting stays false, so a later successful
        // retry sends nothing unless InitSDK is called again.
        if (initData.GetInt("result_code") == 0) {
            m_initWaiting = true;
            return;
        }
        MoleUtil.SendUnityEvent("NotifyInitFinish", initData.DataToString());
    }

    @Override
    public void Login() {
        // Unlike InitSDK, this does not check appActivity, so onCreate must have run or this call
        // throws.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doLogin();
            }
        });
    }

    private void doLogin() {
        // 检查初始化，如果没有初始化那么不做登录操作
        if (CheckInit() == false) {
            return;
        }

        printLog("Do sdk Login! ,isLogin:" + isLogin + ",m_gameLogout:" + m_gameLogout + ",m_sdkLogout:" + m_sdkLogout);

        // ---------------------------------------- the first time login begin ----------------------------------------------
        // 账户未登录且平台未登出，
        // 这时候调用平台登入接口让平台进行登入游戏，之后设置平台登出状态为false
        if (isLogin == false && m_sdkLogout == false) {
            // Opens the platform login when the player is not logged in and the platform has not
            // logged out; after a platform logout the branch below opens it.
            SYSDKPlatform.getInstance().doLogin();
        }
        // ---------------------------------------- the first time login end ----------------------------------------------

        else if(m_sdkLogout == true && m_gameLogout == false) { // 游戏未登出，平台登出了，说明平台对游戏的注销
            // If code 3 logged the player in again after the platform logout, the cached login data
            // is resent instead of opening a login UI.
            if (isLogin == true) {
                MoleUtil.SendUnityEvent("NotifyLogin", login_result_data.DataToString());
            } else {
                SYSDKPlatform.getInstance().doLogin();
            }
        }

        // 其他情况调用平台的切换账号
        else {
            // Reached when isLogin is true and there has been no platform logout, or when both the
            // platform and the game have logged out. For example, after the game's own Logout
            // while it is still logged in, isLogin stays true, so the next Login switches account.
            SYSDKPlatform.getInstance().doAccountSwitch();
        }
        // Reset after every branch, so a platform logout steers only the next doLogin; an early
        // return on a failed CheckInit leaves the flag as it was.
        m_sdkLogout = false;
    }

    @Override
    public void Logout() {
        printLog("Logout(),isLogin:" + isLogin);
        // 游戏主动登出，只通知游戏登出结果，不调用平台接口
        m_gameLogout = true;
        doLogout();
    }

    /**
     * Only reports success to the game; it neither calls the platform nor changes any flag.
     */
    private void doLogout() {
        printLog("doLogout!,isLogin:" + isLogin + ",m_sdkLogout:" + m_sdkLogout + ",m_gameLogout:" + m_gameLogout);
        MoleSDKData.BaseData notifyData = new MoleSDKData.BaseData();
        // 登出结果统一设置为成功态
        notifyData.SetData("result_code", String.valueOf(100));
        MoleUtil.SendUnityEvent("NotifyLogout", notifyData.DataToString());
    }

    @Override
    public void SwitchAccount() {
        printLog("SwitchAccount!");
        // No init or login check is made here; the platform call runs directly on the UI thread.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doSwitchAccount();
            }
        });
    }

    private void doSwitchAccount() {
        printLog("doSwitchAccount!");
        SYSDKPlatform.getInstance().doAccountSwitch();
    }

    @Override
    public void SubmitGameData(final String gameInfo) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doSubmitGameData(gameInfo);
            }
        });
    }

    private void doSubmitGameData(final String gameInfo) {
        // If either check fails, the game data is dropped after an error log and nothing is
        // reported to the game.
        if (CheckAppActivity() == false || CheckInit() == false) {
            MoleLog.e("doSubmitGameData check failed");
            return;
        }

        //把游戏数据提交给sdk进⾏对应的处理
        printLog("Submit GameData:" + gameInfo);
        try {
            m_roleData.StringToData(gameInfo);

            String roleid = m_roleData.GetData("role_id");
            String rolename = m_roleData.GetData("role_name");
            String rolelevel = m_roleData.GetData("role_level");
            String vipLevel = m_roleData.GetData("vip_level");
            String partyName = m_roleData.GetData("party_name");
            String zoneId = m_roleData.GetData("server_id");
            String zoneName = m_roleData.GetData("server_name");
            String saved_balance = m_roleData.GetData("saved_balance");

            //1:enter game / login ;2:create role ;3:role up ;4:exit ;5:purchase ; 6:completeTutorial; 7:pay_success; 8:vip level up
            int type = m_roleData.GetInt("data_type");

            Map<String ,String> roleInfo = new HashMap<>();
            roleInfo.put("roleId", roleid);
            roleInfo.put("roleName", rolename);
            roleInfo.put("zoneId", zoneId);
            roleInfo.put("zoneName", zoneName);
            roleInfo.put("partyName", partyName);
            roleInfo.put("roleLevel", rolelevel);
            roleInfo.put("roleVipLevel", vipLevel);
            roleInfo.put("balance", saved_balance);

            switch (type) {
                case TYPE_ENTER_GAME:
                    roleInfo.put("isNewRole", "0");
                    SYSDKPlatform.getInstance().setRoleInfo(roleInfo);
                    break;
                case TYPE_CREATE_ROLE:
                    roleInfo.put("isNewRole", "1");
                    SYSDKPlatform.getInstance().setRoleInfo(roleInfo);
                    break;
                case TYPE_ROLE_LEVEL_UP:
                    // parseInt throws on a null or non-numeric role_level; the catch below
                    // swallows it, so the level-up is not sent.
                    SYSDKPlatform.getInstance().onRoleLevelUpgrade(Integer.parseInt(rolelevel));
                    break;
                case TYPE_EXITGAME:
                    // This asks the platform to exit; the process ends only in the listener's
                    // doExit.
                    SYSDKPlatform.getInstance().doExit();
                    break;
            }

            printLog("roleInfo:" + roleInfo.toString());
        }
        catch (Exception e)
        {
            // Any parse or platform exception is printed only, and the game gets no event for it.
            e.printStackTrace();
        }
    }

    // 平台有用户中心时进入平台用户中心
    @Override
    public void ShowToolBar(boolean showBar) {
        // showBar is not read, so a false value also opens the user center when the platform has
        // one.
        if(SYSDKPlatform.getInstance().hasPlatformUserCenter())
            SYSDKPlatform.getInstance().doEnterPlatform();
    }

    @Override
    public void ExitGame() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                printLog("ExitGame!");
                // The process is not ended here; ending it is left to the listener's codes 9 and
                // 10.
                SYSDKPlatform.getInstance().doExit();
            }
        });
    }

    /**
     * The SDK is released before the activity finishes, and System.exit(0) then ends the process,
     * so no code after this call runs.
     */
    private void doExit() {
        printLog("doExit!");
        //主动调用游戏退出方法
        //游戏退出，游戏需要主动调⽤的⽅法
        SYSDK.getInstance().release();

        appActivity.finish();
        System.exit(0);
    }

    @Override
    public void PayItem(final String orderInfo) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doPay(orderInfo);
            }
        });
    }

    public void doAntiAddictionQuery()
    {
        SYSDKPlatform.getInstance().doAntiAddictionQuery();
    }

    private void doPay(String orderInfo) {
        // Only a code 3 callback sets isLogin and only code 5 clears it, so a game-side Logout
        // does not block payment.
        if (isLogin == false)
        {
            MoleLog.e("Login is failed, you should login before pay!");
            return;
        }
        printLog("doPay OrderInfo:" + orderInfo);

        try {
            MoleSDKData.PayInfoData mData = new MoleSDKData.PayInfoData();
            mData.StringToData(orderInfo);

            String billNumber = mData.GetData("bill_number");
            String roleid = mData.GetData("role_id");
            String rolename = mData.GetData("role_name");
            String notifyUrl = mData.GetData("cp_callback_url"); //cp服务器回调地址
            String item_id = mData.GetData("item_id");
            String item_name = mData.GetData("item_name");
            String item_desc = mData.GetData("item_desc");
            String real_price = mData.GetData("real_price");
            String ratio = mData.GetData("ratio");
            String serverid = mData.GetData("server_id");
            String serverName = mData.GetData("server_name");
            String rolelevel = mData.GetData("role_level");
            String vipLevel = mData.GetData("vip_level");
            String partyName = mData.GetData("party_name");
            String saved_balance = mData.GetData("saved_balance");

            Map<String, String> payMap = new HashMap<>();
            payMap.put("productId", item_id);
            payMap.put("productName", item_name);
            payMap.put("productDesc", item_desc);
            payMap.put("productPrice", real_price);
            // Count, type and coin name are fixed; bill_number travels to the platform as
            // extendInfo, and ratio is sent as coinRate.
            payMap.put("productCount", "1");
            payMap.put("productType", "0");
            payMap.put("coinName", "钻石");
            payMap.put("coinRate", ratio);
            payMap.put("extendInfo", billNumber);


            payMap.put("roleId", roleid);
            payMap.put("roleName", rolename);
            payMap.put("zoneId", serverid);
            payMap.put("zoneName", serverName);
            payMap.put("partyName", partyName);
            payMap.put("roleLevel", rolelevel);
            payMap.put("roleVipLevel", vipLevel);
            payMap.put("balance", saved_balance);

            // The platform reports the payment outcome to the listener as code 7 or 8, where it is
            // only logged.
            SYSDKPlatform.getInstance().doPay(payMap);
        } catch (Exception e) {
            // A malformed orderInfo or a platform exception is printed only, and no payment
            // failure is sent to the game.
            e.printStackTrace();
        }
    }

    private boolean CheckAppActivity() {
        if (appActivity == null) {
            MoleLog.e("CheckAppActivity: AppActivity is null, please exit game and try again");
            return false;
        }
        return true;
    }

    // 结果码为0（未回调）或101（初始化失败）时视为未初始化
    private boolean CheckInit() {
        // For example, 100 returns true, while 0 (no callback yet) or 101 (failed) returns false;
        // any other non-zero value would also count as initialized.
        int code = initData.GetInt("result_code");
        printLog("CheckInit:code = " + code);
        if (code != 0 && code != 101) {
            return true;
        }
        MoleLog.e("CheckInit: SDK is not initialized, please exit game and try again");
        return false;
    }

    @Override
    public void onResume(Activity activity) {
        // Each lifecycle call is passed straight to SPluginWrapper, and the activity argument is
        // not used.
        SPluginWrapper.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        SPluginWrapper.onPause();
    }

    @Override
    public void onStop(Activity activity) {
        SPluginWrapper.onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        SPluginWrapper.onDestroy();
    }

    @Override
    public void onRestart(Activity activity) {
        SPluginWrapper.onRestart();
    }

    @Override
    public void onStart(Activity activity) {
        SPluginWrapper.onStart();
    }

    /**
     * Permission results and back presses are not forwarded to the wrapper.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        SPluginWrapper.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        SPluginWrapper.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SPluginWrapper.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        SPluginWrapper.onConfigurationChanged(newConfig);
    }

    // 提供游戏本地推送任务的增删接口
    @Override
    public void AddLocalPush(Context context, String localPushData) {
    }

    /**
     * All three local-push methods are empty, so push data from the game is dropped.
     */
    @Override
    public void RemoveLocalPush(Context context, String localPushData) {
    }

    @Override
    public void RemoveAllLocalPush(Context context) {
    }

    @Override
    public String GetChannel() {
        // The game receives null for both the channel and the version.
        return null;
    }

    @Override
    public String GetVersion() {
        return null;
    }
    
}
