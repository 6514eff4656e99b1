/*
 * Delivers every bridge event to the game engine through UnityPlayer.UnitySendMessage, always to
 * the same game object, with the event name as the method and the JSON text as its single
 * argument.
 */
package com.mole.sdk;

import com.unity3d.player.UnityPlayer;

public class MoleUtil {
    // The engine's game object that receives every bridge event.
    private static final String GAME_OBJECT = "MoleSDK";

    // Hands an event and its JSON to the game.
    public static void SendUnityEvent(String event, String data) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, event, data);
    }
}
