package e.j.n;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * One runtime permission request, and the checks around it.
 */
public class c_2 {
	private final Activity activity;
	private int requestCode;
	private String permission;

	private c_2(Activity activity) {
		this.activity = activity;
	}

	public static c_2 c(Activity activity) {
		return new c_2(activity);
	}

	public void a(int requestCode) {
		this.requestCode = requestCode;
	}

	public void i(String permission) {
		this.permission = permission;
	}

	public void j() {
		activity.requestPermissions(new String[]{permission}, requestCode);
	}

	public static boolean b(Activity activity, String permission) {
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** Opens this app's page in the system settings. */
	public static void g(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}
}
