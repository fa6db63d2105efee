package e.j.e;

/**
 * Listener of login and share results.
 */
public interface d_2 {
	void onLoginCallBack(String resultJson);

	void onShareCallBack(int resultCode);
}
