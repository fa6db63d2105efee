package e.j.m;

import android.util.Log;

/**
 * Handles the custom methods that the bridge leaves to the SDK, and crash reports. No service is
 * linked, so each call is written to the log.
 */
public class a {
	public static final String TAG = "CustomMethod";

	public static void a(String method, String type, String arg) {
		Log.i(TAG, method + " type=" + type + " arg=" + arg);
	}

	/** No part of this program answers other queries, so the answer is empty. */
	public static String d(String method, String type, String arg) {
		a(method, type, arg);
		return "";
	}
}
