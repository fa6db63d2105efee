package com.nf.service;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.AdjustFactory;

import e.j.d.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start: the Android host launches AppActivity and this class plays Unity's part,
 * calling JniService as the game would and printing what each call answered and what reached Unity.
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playUnity() {
        AdjustFactory.setBaseUrl("http://127.0.0.1:9");
        // What a device gives the app: INTERNET granted at install, and an Android id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1e7b5d4a60");
        Robolectric.buildActivity(AppActivity.class).setup();

        JniService.initSdk(1);
        JniService.onLoadAD(1, "reward_main");
        System.out.println("checkAD -> " + JniService.checkAD(1, "reward_main"));
        JniService.showAd(1, "reward_main", 0, 0);
        JniService.instance.toPay(1001, 600);
        JniService.copyTextToClipboard("invite-code-42");
        System.out.println("GetCountryCode -> " + JniService.instance.customMethodByString("GetCountryCode", ""));
        System.out.println("getChannel -> " + JniService.getChannel());
        System.out.println("GetDeviceIdAS -> " + JniService.GetDeviceIdAS());
        JniService.hideLogo();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = JniService.appActivity.findViewById(android.R.id.content);
        System.out.println("logo visible -> " + (content.getChildAt(0).getVisibility() == View.VISIBLE));

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity received " + item.msg);
        }
    }
}
