package e.j.r;

/**
 * The app's channel, read from the manifest.
 */
public class a {
	public static String a_4;
}
