package e.j.m;

import android.util.Log;

/**
 * Handles the custom methods that the bridge leaves to the SDK, and crash reports. No service is
 * linked, so each call is written to the log.
 */
public class CustomMethodHandler {
	public static final String TAG = "CustomMethod";

	public static void handle(String method, String type, String arg) {
		Log.i(TAG, method + " type=" + type + " arg=" + arg);
	}

	/** No part of this program answers other queries, so the answer is empty. */
	public static String handleForString(String method, String type, String arg) {
		handle(method, type, arg);
		return "";
	}
}
