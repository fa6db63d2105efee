package e.j.d;

import android.app.Activity;

/**
 * Ends the game: finishes the activity that made it.
 */
public class GameExit {
	private static GameExit current;
	private final Activity activity;

	public GameExit(Activity activity) {
		this.activity = activity;
		current = this;
	}

	public static GameExit getInstance() {
		return current;
	}

	public void exit() {
		activity.finish();
	}
}
