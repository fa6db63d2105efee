package e.j.a;

/**
 * An ad network as the bridge uses it.
 */
public abstract class AdNetwork {
	public abstract void showAd(int type, String placeId);

	public abstract void closeAd(int type);

	public abstract boolean checkAD(int type, String placeId);

	public abstract void onLoadAD(int type, String placeId);
}
