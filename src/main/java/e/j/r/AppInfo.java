package e.j.r;

/**
 * The app's channel, read from the manifest.
 */
public class AppInfo {
	public static String channel;
}
