package e.j.r;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen shape.
 */
public class ScreenUtil {
	/** True on tall screens, whose long side is at least twice the short one. */
	public static boolean isTallScreen(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		return longSide >= shortSide * 2;
	}
}
