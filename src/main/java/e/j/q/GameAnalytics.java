/*
 * Singleton made by init and read through getInstance, which answers null until init has run, so
 * callers must init first. Events are written to the log under TAG, and the device id is read from
 * system settings through the stored context.
 */
package e.j.q;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Game analytics. No analytics service is linked, so each event is written to the log.
 */
public class GameAnalytics {
	public static final String TAG = "GameAnalytics";
	private static GameAnalytics instance;
	private final Context context;

	private GameAnalytics(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new GameAnalytics(context);
	}

	public static GameAnalytics getInstance() {
		return instance;
	}

	/** The device id. */
	public String getDeviceId() {
		// Reads ANDROID_ID from secure settings on each call, so a later change is seen.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void setPlayerLevel(int level) {
		Log.i(TAG, "playerLevel level=" + level);
	}

	public void bonus(int bonusType, int day) {
		Log.i(TAG, "bonus type=" + bonusType + " day=" + day);
	}

	public void crossEventFirstParty(String level) {
		// The party is written into the message so the three cross events stay apart in the log.
		Log.i(TAG, "crossEvent party=1 level=" + level);
	}

	public void crossEventSecondParty(String level) {
		Log.i(TAG, "crossEvent party=2 level=" + level);
	}

	public void crossEventOtherParty(String level) {
		Log.i(TAG, "crossEvent party=other level=" + level);
	}

	public void buy(String productId, int count, float price) {
		Log.i(TAG, "purchase product=" + productId + " count=" + count + " price=" + price);
	}
}
