package e.j.d;

import android.app.Activity;

/**
 * Ends the game: finishes the activity that made it.
 */
public class e_2 {
	private static e_2 current;
	private final Activity activity;

	public e_2(Activity activity) {
		this.activity = activity;
		current = this;
	}

	public static e_2 b() {
		return current;
	}

	public void a() {
		activity.finish();
	}
}
