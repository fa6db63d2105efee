/*
 * One shared instance whose download hands the URL to the app the system picks for a VIEW intent
 * on it.
 */
package e.j.g;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens download links.
 */
public class AppDownloader {
	private static final AppDownloader instance = new AppDownloader();

	public static AppDownloader getInstance() {
		return instance;
	}

	public void download(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
