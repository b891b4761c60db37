// Stand-in for the Unity engine's UnityPlayer, which can't be had here: it logs each
// message that the plug-in sends to the game, so that a run shows what reaches the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    /**
     * This stub only logs, whereas Unity's calls the method on the named gameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(\"" + message + "\")");
    }
}
