package e.j.q;

import e.j.e.d_2;

/**
 * Holds the login and share listener. No sign-in service is linked, so nothing calls it yet.
 */
public class b {
	private static b instance;
	private d_2 listener;

	public static void init() {
		instance = new b();
	}

	public static b a() {
		return instance;
	}

	public boolean c() {
		return listener != null;
	}

	public void g(d_2 listener) {
		this.listener = listener;
	}
}
