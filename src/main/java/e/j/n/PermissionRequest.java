/*
 * Asks for one runtime permission: create binds the activity, the setters fill in permission and
 * request code, and request asks the system, which reports back to the activity's
 * onRequestPermissionsResult. Static helpers check a grant and open this app's settings page.
 */
package e.j.n;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * One runtime permission request, and the checks around it.
 */
public class PermissionRequest {
	private final Activity activity;
	private int requestCode;
	private String permission;

	private PermissionRequest(Activity activity) {
		this.activity = activity;
	}

	public static PermissionRequest create(Activity activity) {
		return new PermissionRequest(activity);
	}

	/**
	 * If never set, the code stays 0.
	 */
	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public void request() {
		activity.requestPermissions(new String[]{permission}, requestCode);
	}

	public static boolean isGranted(Activity activity, String permission) {
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** Opens this app's page in the system settings. */
	public static void openSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package URI points the settings screen at this app, such as package:com.elrolix.a in
		// the tests.
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}
}
