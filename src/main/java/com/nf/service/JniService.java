/*
 * Bridges a Unity game and Android: the game side calls the static methods, and the inherited
 * instance methods handle custom calls and payment. Calls are forwarded to the activity saved by
 * init, to the ad network registered as "AdLib", or to analytics and login singletons. Results go
 * back to the game through UnitySendMessage. init must run before any method that uses
 * appActivity, or those calls throw a NullPointerException.
 */
package com.nf.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nf.ad.AdInfo;

import e.j.a.AdNetwork;
import e.j.b.AdNetworkRegistry;
import e.j.d.AppActivity;
import e.j.d.GameExit;
import e.j.e.LoginShareListener;
import e.j.g.AppDownloader;
import e.j.j.UnityBridge;
import e.j.m.CustomMethodHandler;
import e.j.n.PermissionRequest;
import e.j.p.ShareUtil;
import e.j.q.GameAnalytics;
import e.j.q.LoginShareService;
import e.j.r.AppInfo;
import e.j.r.ScreenUtil;
import e.j.r.VibrateUtil;

import java.util.HashMap;

public class JniService  extends UnityBridge {
	
	/**
	 * Null until init runs; nearly every UI, ad and permission call depends on it.
	 */
	public static  AppActivity appActivity = null ;
	//----------------------------------------------------------
	static public boolean isDebug = false ;
	
	/**
	 * When true, ad calls skip the network: showAd at once reports status 1 plus a reward, and
	 * both check methods return true.
	 */
	static public Boolean ADTest = false ;
	final static public JniService instance = new JniService() ;
	
	static public void init(AppActivity act) {
		instance.setDelegate(instance, act);
		
		appActivity = act;
	}
	
	@Override
	public void UnitySendMessage(String className, String functionName, String param) {
		UnitySendMessage.UnitySendMessage(className, functionName, param);
	}
	
	

	public static void toShare(final String title, final String content, final String url) {
		// Posted to the main looper because sharing starts UI from whatever thread the game calls
		// on.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ShareUtil.share(appActivity, title, content, url);
			}
		});

	}

	public static void PaymentReturnData(String arg) {
		UnitySendMessage.PaymentReturnData(arg);
	}
	
	// 初始化方法
	public static void initSdk(int appId) {	
		appActivity.initSdk();
	}

	public static void sentTeaEvent(String argEventName, final String argEventParams) {
	}
	
	//登录
	public static void onLogin(int loginType) {

	}
	
	//Buyly统计上层异常
	public static void buylyCatchException(String argAss) {
		CustomMethodHandler.handle("postCatchedException", "customize", argAss);
	}

	//复制到剪切板
	public static void copyTextToClipboard(String text){
		try {
			appActivity.copyTextToClipboard(text);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	// 展示
	public static void showAd(final int type, final String cpPlaceId, final int arg3, final int arg4) {

		// Runs later on the UI thread, so this returns before the ad is shown and the game only
		// learns the outcome through callbacks.
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (ADTest) {
					
					AdInfo info = AdInfo.Create();
					info.mType = type;
					info.mPlaceId = cpPlaceId;	
					info.adUnitId = cpPlaceId;		
					info.mStatus = 1;
					UnitySendMessage.AdStatusListen(info);
					UnitySendMessage.OnVideoAdReward(info);
					return;
				}
				// The ad network is looked up by name on every call; if none is registered, the
				// call does nothing.
				AdNetwork adlib  = AdNetworkRegistry.get("AdLib") ;
				if (adlib == null) {
					return ;
				}
				adlib.showAd(type, cpPlaceId);
			}
		});
	}
	
	// 关闭广告
	public static void closeAd(final int type) {

		appActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				AdNetwork adlib  = AdNetworkRegistry.get("AdLib") ;
				if (adlib == null) {
					return ;
				}
				adlib.closeAd(type);
			}
		});
	}

	@Deprecated
	public static boolean getADStatus(int type) {
		return false;
	}
	
	// 检查广告是否加载完成
	public static boolean checkAD(int type, String cpPlaceId) {
		if (ADTest) {
			return true;
		}
		AdNetwork adlib  = AdNetworkRegistry.get("AdLib") ;
		if (adlib == null) {
			return false;
		}
		
		// checkAD and checkAd run identical logic.
		return adlib.checkAD(type, cpPlaceId);
	}
	
	// 检查广告是否加载完成
	public static boolean checkAd(int type, String cpPlaceId) {
		if (ADTest) {
			return true;
		}
		AdNetwork adlib  = AdNetworkRegistry.get("AdLib") ;
		if (adlib == null) {
			return false;
		}
		
		return adlib.checkAD(type, cpPlaceId);
	}
	
	// 广告请求
	public static void onLoadAD(int type, String cpPlaceId) {
		AdNetwork adlib  = AdNetworkRegistry.get("AdLib") ;
		if (adlib == null) {
			return ;
		}
		adlib.onLoadAD(type, cpPlaceId);
	}

	//判断是不是iphonex
	public static boolean isIphoneX(){
		// Reports whether the screen is tall, using the game's own name for that check.
		return ScreenUtil.isTallScreen(appActivity);
	}
	// 震动
	public static void vibrate(final int time) {

		appActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				VibrateUtil.vibrate(appActivity, time) ;
			}
		});
	}
	//隐藏logo
	public static void hideLogo()
	{
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				appActivity.hideLogo();
			}
		});
	}
	
	//游戏加入qq群
	public static boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		// The key is appended unchanged to a custom-scheme URL; if no installed app handles it,
		// startActivity throws and the method returns false.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			appActivity.startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			return false;
		}
	}
	
	
	@Override
	public void customMethod(String method, String arg) {
		// "ScanFile", "DynamicPermission" and "GotoPermissionSetting" are handled here; every
		// other name goes to CustomMethodHandler with an empty second argument.
		if (method.equals("ScanFile")) {
			ShareUtil.scanFile(appActivity, arg) ;
		}else if(method.equals("DynamicPermission")){
			int requestId = 0;
			// 参数格式: 权限|请求码
			String[] parts = arg.split("\\|");
			try {
				requestId = Integer.parseInt(parts[1]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			String permission = parts[0];
			
			PermissionRequest request = PermissionRequest.create(appActivity);
			request.setRequestCode(requestId);				
			request.setPermission(permission);
			request.request();
 
	 	}else if(method.equals("GotoPermissionSetting")){
	 		PermissionRequest.openSettings(appActivity);
	 	}
		else {
			CustomMethodHandler.handle(method, "", arg) ;
		}
	}
	//获取游戏的渠道号
	public static String getChannel(){
		return AppInfo.channel;
	}
	@Override
	public String customMethodByString(String method, String arg) {

		if (method.equals("CheckAndroidPermission")) {
			boolean result = PermissionRequest.isGranted(appActivity, arg);
			
			// Permission state goes back to the game as the string "1" or "0".
			if (result) {
				return "1";
			} else {
				return  "0";
			}
			
		}else if( method.equals("GetCountryCode") ){
			return appActivity.getCountryCode() ;
		}
		
		
		return CustomMethodHandler.handleForString(method, "", arg);
	}
	
	@Override
	public void toPay(final int id, int price) {
		// Reports the purchase to the game at once as id plus "#1", e.g. id 7 gives "7#1"; price
		// is not used.
		PaymentReturnData(id +"#1");
	}
	
	public static void pushUserData(final String data) {
		UnitySendMessage.UserLoginData(data);
	}
	
	public static String GetDeviceIdAS() {
		if (GameAnalytics.getInstance() != null) {
			return GameAnalytics.getInstance().getDeviceId() ;
		}
		
		return "" ;
	}

	public static void setShareCallBack() {
		// Installs a listener only when none is set yet, so repeated calls never replace it; login
		// results reach the game as JSON, and share results are dropped.
		if (LoginShareService.getInstance() != null && !LoginShareService.getInstance().hasListener()) {
			LoginShareListener listener = new LoginShareListener() {

				@Override
				public void onLoginCallBack(String resultJson) {
					UnitySendMessage.LoginData(resultJson);
				}

				@Override
				public void onShareCallBack(int resultCode) {

				}
			};
			LoginShareService.getInstance().setListener(listener);
		}
	}

	public static void submitScoreToGP(int score,int b){

	}

	public static void openGPLeaderboards(){

	}

	public static void setUserLevelAndroid(int userlevel){
		HashMap<String,Integer> map = new HashMap<>();
		map.put("level", userlevel);
	}

	public static void setPlayerLevel(int playerlevel){
		if(GameAnalytics.getInstance()!=null){
			GameAnalytics.getInstance().setPlayerLevel(playerlevel);
		}
	}

	public static String getAbTestKeyValue(String key, String defValue) {
		return "";
	}

	public static void exitGame(int code) {
		if(GameExit.getInstance()!=null){
			GameExit.getInstance().exit();
		}
	}

	public static void downloadApp(String appUrl) {
		AppDownloader.getInstance().download(appActivity, appUrl);
	}

	public static void bonus(int bonusType, int day) {
		if(GameAnalytics.getInstance()!=null){
			GameAnalytics.getInstance().bonus(bonusType, day);
		}
	}

	public static void crossEvent(int crossLevel, int crossParty) {
		// 1 means first party, 2 second party, and any other value other party; the level is sent
		// as a string.
		if (crossParty == 1) {
			if(GameAnalytics.getInstance()!=null){
				GameAnalytics.getInstance().crossEventFirstParty("" + crossLevel);
			}
		}else if (crossParty == 2){
			if(GameAnalytics.getInstance()!=null){
				GameAnalytics.getInstance().crossEventSecondParty("" + crossLevel);
			}
		}else {
			if(GameAnalytics.getInstance()!=null){
				GameAnalytics.getInstance().crossEventOtherParty("" + crossLevel);
			}
		}
	}

	public static boolean isVisitor() {
		return true;
	}

	public static void buy(String productId, float price){
		if(GameAnalytics.getInstance()!=null){
			// Every purchase is recorded with quantity 1.
			GameAnalytics.getInstance().buy(productId, 1, price);
		}
	}
}
