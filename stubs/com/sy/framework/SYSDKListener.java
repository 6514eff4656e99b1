// Stand-in for the channel SDK's listener (sign-in, billing, user centre, anti-addiction, exit).
package com.sy.framework;

import java.util.Map;

public interface SYSDKListener {
    void onCallBack(int code, Map<String, String> result);
}
