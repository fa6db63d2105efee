package e.j.e;

/**
 * Listener of login and share results.
 */
public interface LoginShareListener {
	void onLoginCallBack(String resultJson);

	void onShareCallBack(int resultCode);
}
