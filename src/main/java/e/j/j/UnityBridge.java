package e.j.j;

import e.j.d.AppActivity;

/**
 * Base of the Unity bridge: keeps its delegate and the activity, and declares the calls that the
 * bridge answers.
 */
public abstract class UnityBridge {
	protected UnityBridge delegate;
	protected AppActivity activity;

	public void setDelegate(UnityBridge delegate, AppActivity activity) {
		this.delegate = delegate;
		this.activity = activity;
	}

	public abstract void UnitySendMessage(String className, String functionName, String param);

	public abstract void customMethod(String method, String arg);

	public abstract String customMethodByString(String method, String arg);

	public abstract void toPay(int id, int price);
}
