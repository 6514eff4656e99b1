// Stand-in for the channel SDK's plugin core error: a share final's error code and message.
package com.s.core.error;

import java.util.HashMap;
import java.util.Map;

public class ErrorInfo {
    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(code));
        map.put("message", message);
        return map;
    }
}
