/*
 * Forwards bridge results to Unity by calling UnityPlayer.UnitySendMessage on the SDKCallback
 * object, with the method name picking the Unity handler. Ad events are first turned into a JSON
 * string of the four AdInfo fields.
 */
package com.nf.service;

import com.nf.ad.AdInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the bridge's answers to the game object that receives them in Unity.
 */
public class UnitySendMessage {
	public static final String GAME_OBJECT = "SDKCallback";

	public static void UnitySendMessage(String gameObject, String method, String param) {
		UnityPlayer.UnitySendMessage(gameObject, method, param);
	}

	public static void PaymentReturnData(String data) {
		UnitySendMessage(GAME_OBJECT, "PaymentReturnData", data);
	}

	public static void UserLoginData(String data) {
		UnitySendMessage(GAME_OBJECT, "UserLoginData", data);
	}

	public static void LoginData(String data) {
		UnitySendMessage(GAME_OBJECT, "LoginData", data);
	}

	public static void AdStatusListen(AdInfo info) {
		UnitySendMessage(GAME_OBJECT, "AdStatusListen", toJson(info));
	}

	public static void OnVideoAdReward(AdInfo info) {
		UnitySendMessage(GAME_OBJECT, "OnVideoAdReward", toJson(info));
	}

	/**
	 * Keys are put in AdInfo field order, giving strings such as
	 * {"mType":1,"mPlaceId":"p","adUnitId":"p","mStatus":1}, which the tests compare whole;
	 * reordering the puts changes the output.
	 */
	private static String toJson(AdInfo info) {
		JSONObject json = new JSONObject();
		try {
			json.put("mType", info.mType);
			json.put("mPlaceId", info.mPlaceId);
			json.put("adUnitId", info.adUnitId);
			json.put("mStatus", info.mStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
