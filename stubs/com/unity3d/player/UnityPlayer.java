// Stand-in for the game engine's player, which can't be had here: it logs what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity would call this method on the named GameObject, but this stub only logs the
        // message.
        Log.i("UnityPlayer", gameObject + "." + method + " " + message);
    }
}
