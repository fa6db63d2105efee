package e.j.b;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad libs, by name.
 */
public class a {
	private static final Map<String, e.j.a.a> libs = new HashMap<>();

	public static void register(String name, e.j.a.a lib) {
		libs.put(name, lib);
	}

	public static e.j.a.a b(String name) {
		return libs.get(name);
	}
}
