// Stand-in for the channel SDK's share final interface, which social share plugins implement.
package com.s.core.plugin.share;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Map;

public interface SIShareFinal {
    boolean setup(Activity activity, int socialId, JSONObject config);

    void doShare(Map<String, Object> msgMap, int toSocialId);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent newIntent);
}
