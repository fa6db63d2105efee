package e.j.q;

import e.j.e.LoginShareListener;

/**
 * Holds the login and share listener. No sign-in service is linked, so nothing calls it yet.
 */
public class LoginShareService {
	private static LoginShareService instance;
	private LoginShareListener listener;

	public static void init() {
		instance = new LoginShareService();
	}

	public static LoginShareService getInstance() {
		return instance;
	}

	public boolean hasListener() {
		return listener != null;
	}

	public void setListener(LoginShareListener listener) {
		this.listener = listener;
	}
}
