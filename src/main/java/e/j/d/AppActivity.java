package e.j.d;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.elrolix.a.tool.ChooseLog;
import com.elrolix.a.tool.EmoAdjustTool;
import com.elrolix.a.tool.EmoBaseReferrerHelper;
import com.elrolix.a.tool.EmoTrackingManager;
import com.elrolix.a.tool.LocalDataUtil;
import com.elrolix.a.view.LoadingPage;
import com.nf.service.JniService;

import e.j.a.AdNetworkStandIn;
import e.j.b.AdNetworkRegistry;
import e.j.q.GameAnalytics;
import e.j.q.LoginShareService;
import e.j.r.AppInfo;

/**
 * The launcher activity: sets up the tools, shows the loading page as the logo and hands itself to
 * the Unity bridge.
 */
public class AppActivity extends Activity {
	private LoadingPage loadingPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalDataUtil.Instance().initSdk(this);
		ChooseLog.initSdk(this);
		EmoTrackingManager.Instance().initSdk(this);
		EmoAdjustTool.initSdk(this);
		EmoBaseReferrerHelper.init(this);
		loadingPage = new LoadingPage(this);
		setContentView(loadingPage);
		new GameExit(this);
		JniService.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EmoAdjustTool.onActivityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EmoAdjustTool.onActivityPaused();
	}

	/** Sets up the SDK parts that the bridge looks for. */
	public void initSdk() {
		AppInfo.channel = ChooseLog.findMetaDataByKey("lib_channel", this);
		GameAnalytics.init(this);
		LoginShareService.init();
		AdNetworkRegistry.register("AdLib", new AdNetworkStandIn());
	}

	/** Puts the text on the clipboard. */
	public void copyTextToClipboard(String text) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/** Answers the country code of the current locale. */
	public String getCountryCode() {
		return getResources().getConfiguration().locale.getCountry();
	}

	/** Hides the loading page that stands as the logo. */
	public void hideLogo() {
		loadingPage.setVisibility(View.GONE);
	}
}
