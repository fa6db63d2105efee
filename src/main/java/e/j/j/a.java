package e.j.j;

import e.j.d.c_2;

/**
 * Base of the Unity bridge: keeps its delegate and the activity, and declares the calls that the
 * bridge answers.
 */
public abstract class a {
	protected a delegate;
	protected c_2 activity;

	public void setDelegate(a delegate, c_2 activity) {
		this.delegate = delegate;
		this.activity = activity;
	}

	public abstract void UnitySendMessage(String className, String functionName, String param);

	public abstract void customMethod(String method, String arg);

	public abstract String customMethodByString(String method, String arg);

	public abstract void toPay(int id, int price);
}
