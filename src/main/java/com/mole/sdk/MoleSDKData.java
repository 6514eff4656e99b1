/*
 * Each data bag holds one JSONObject that is filled by string key, read back as a string or an
 * int, and turned to and from JSON text. The three subclasses add nothing, so they differ only in
 * their type.
 */
package com.mole.sdk;

import org.json.JSONException;
import org.json.JSONObject;

// Key-value data passed between the game and the bridge as JSON object text.
public class MoleSDKData {
    public static class BaseData {
        private JSONObject data = new JSONObject();

        public void SetData(String key, String value) {
            try {
                // put replaces any earlier value for the key. A JSONException is only logged and
                // the value stays unset, so callers never see a failure.
                data.put(key, value);
            } catch (JSONException e) {
                MoleLog.e("SetData " + key + ": " + e);
            }
        }

        public String GetData(String key) {
            // An absent key gives null, not an empty string.
            return data.optString(key, null);
        }

        // 0 when the key is absent or not a number.
        public int GetInt(String key) {
            return data.optInt(key, 0);
        }

        public String DataToString() {
            return data.toString();
        }

        public void StringToData(String json) throws JSONException {
            // Replaces the whole object, not a merge. On malformed text the constructor throws
            // before the assignment, so the old data stays intact.
            data = new JSONObject(json);
        }
    }

    public static class LoginResultData extends BaseData {
    }

    public static class RoleInfoData extends BaseData {
    }

    public static class PayInfoData extends BaseData {
    }
}
