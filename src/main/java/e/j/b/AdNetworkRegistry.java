/*
 * Static map from name to ad network; register replaces any lib already under that name, and get
 * answers null for a name never registered.
 */
package e.j.b;

import e.j.a.AdNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad libs, by name.
 */
public class AdNetworkRegistry {
	private static final Map<String, AdNetwork> libs = new HashMap<>();

	public static void register(String name, AdNetwork lib) {
		libs.put(name, lib);
	}

	public static AdNetwork get(String name) {
		return libs.get(name);
	}
}
