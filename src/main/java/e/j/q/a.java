package e.j.q;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Game analytics. No analytics service is linked, so each event is written to the log.
 */
public class a {
	public static final String TAG = "GameAnalytics";
	private static a instance;
	private final Context context;

	private a(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new a(context);
	}

	public static a e() {
		return instance;
	}

	/** The device id. */
	public String f() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void g(int level) {
		Log.i(TAG, "playerLevel level=" + level);
	}

	public void a(int bonusType, int day) {
		Log.i(TAG, "bonus type=" + bonusType + " day=" + day);
	}

	public void h(String level) {
		Log.i(TAG, "crossEvent party=1 level=" + level);
	}

	public void d(String level) {
		Log.i(TAG, "crossEvent party=2 level=" + level);
	}

	public void c(String level) {
		Log.i(TAG, "crossEvent party=other level=" + level);
	}

	public void b(String productId, int count, float price) {
		Log.i(TAG, "purchase product=" + productId + " count=" + count + " price=" + price);
	}
}
