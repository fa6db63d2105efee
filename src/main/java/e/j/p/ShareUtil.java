/*
 * Helpers over intents: share sends plain text through a chooser, and scanFile asks the media
 * scanner to index one file path.
 */
package e.j.p;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Share and media scan.
 */
public class ShareUtil {
	public static void share(Activity activity, String title, String content, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		activity.startActivity(Intent.createChooser(send, title));
	}

	public static void scanFile(Activity activity, String path) {
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}
}
