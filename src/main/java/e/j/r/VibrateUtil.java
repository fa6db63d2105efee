/*
 * Vibrates the device for the given number of milliseconds through the system vibrator service.
 */
package e.j.r;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Vibration.
 */
public class VibrateUtil {
	public static void vibrate(Activity activity, int milliseconds) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}
}
