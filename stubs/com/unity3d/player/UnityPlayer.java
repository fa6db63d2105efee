package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine, which is not part of this program: it logs each message that the
 * game would receive under the tag "Unity".
 */
public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String param) {
		Log.i("Unity", gameObject + "." + method + "(" + param + ")");
	}
}
