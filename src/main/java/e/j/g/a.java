package e.j.g;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens download links.
 */
public class a {
	private static final a instance = new a();

	public static a a() {
		return instance;
	}

	public void b(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
