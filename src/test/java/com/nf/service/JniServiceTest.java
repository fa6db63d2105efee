/*
 * Drives JniService, the static bridge the game calls, through a real AppActivity: startup and
 * initSdk, Unity messages, ads, sharing and links, device info, vibration, permissions, custom
 * methods and analytics. setUp resets the static SDK parts and builds a new activity, whose
 * onCreate hands itself to JniService.init. Results are read back from the log, from started
 * intents and from Robolectric's shadows.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import com.adjust.sdk.AdjustFactory;
import com.elrolix.a.tool.LocalDataUtil;
import com.elrolix.a.view.LoadingPage;

import e.j.b.AdNetworkRegistry;
import e.j.d.AppActivity;
import e.j.m.CustomMethodHandler;
import e.j.q.GameAnalytics;
import e.j.q.LoginShareService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JniServiceTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Keeps Adjust traffic on a local address, because onCreate starts the Adjust tool.
        AdjustFactory.setBaseUrl("http://127.0.0.1:9");
        // The SDK parts are static, as in the app; each test starts from a launch without initSdk.
        ((Map<?, ?>) staticField(AdNetworkRegistry.class, "libs").get(null)).clear();
        staticField(GameAnalytics.class, "instance").set(null, null);
        staticField(LoginShareService.class, "instance").set(null, null);
        // Test mode is off, so ads need a registered and loaded lib.
        JniService.ADTest = false;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Collects, in order, the messages logged under one tag.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private Intent nextStarted() {
        // Runs posted main-thread work first, so a start posted there is seen.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsLogoAndInitSdkSetsUpParts() {
        assertSame(activity, JniService.appActivity);
        LoadingPage page = (LoadingPage) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertTrue(LocalDataUtil.getLong("emo_app_start_time", 0L) > 0);
        // Before initSdk the device id comes back empty.
        assertEquals("", JniService.GetDeviceIdAS());

        // initSdk reads the channel from meta-data lib_channel, which must yield googleplay here,
        // and sets up analytics, so the device id now follows ANDROID_ID.
        JniService.initSdk(1);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        assertEquals("device-1", JniService.GetDeviceIdAS());
        assertEquals("googleplay", JniService.getChannel());

        JniService.hideLogo();
        assertEquals(View.GONE, page.getVisibility());
        // exitGame finishes the activity through the GameExit made in onCreate.
        JniService.exitGame(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messagesReachUnity() {
        // Unity messages show up under the log tag Unity as object.method(param); toPay(5, 600)
        // must send 5#1 to PaymentReturnData.
        JniService.instance.UnitySendMessage("Obj", "Method", "p");
        JniService.instance.toPay(5, 600);
        JniService.pushUserData("user");
        assertEquals(List.of("Obj.Method(p)", "SDKCallback.PaymentReturnData(5#1)", "SDKCallback.UserLoginData(user)"),
                logs("Unity"));
    }

    @Test
    public void adsWaitForInitSdkThenLoadShowAndTestMode() {
        // Before initSdk no ad lib is registered under AdLib, so checks fail and show sends
        // nothing.
        assertFalse(JniService.checkAD(1, "p"));
        JniService.showAd(1, "p", 0, 0);
        assertTrue(logs("Unity").isEmpty());

        JniService.initSdk(1);
        // Loading place p makes it ready for both check spellings; the two shows together send
        // status 1 then status 0, after which p is no longer ready.
        JniService.onLoadAD(1, "p");
        assertTrue(JniService.checkAD(1, "p"));
        assertTrue(JniService.checkAd(1, "p"));
        JniService.showAd(1, "p", 0, 0);
        JniService.showAd(1, "p", 0, 0);
        assertFalse(JniService.checkAD(1, "p"));

        // In test mode, an ad that was never loaded still reports status 1 and a video reward with
        // the same info.
        JniService.ADTest = true;
        JniService.showAd(2, "q", 0, 0);
        // The JSON keys appear in the order toJson puts them, so the strings are compared whole.
        String shown = "{\"mType\":1,\"mPlaceId\":\"p\",\"adUnitId\":\"p\",\"mStatus\":";
        String test = "({\"mType\":2,\"mPlaceId\":\"q\",\"adUnitId\":\"q\",\"mStatus\":1})";
        assertEquals(List.of("SDKCallback.AdStatusListen(" + shown + "1})", "SDKCallback.AdStatusListen(" + shown + "0})",
                "SDKCallback.AdStatusListen" + test, "SDKCallback.OnVideoAdReward" + test), logs("Unity"));
    }

    @Test
    public void shareClipboardAndLinksOpenTheirIntents() {
        // Sharing starts a chooser that wraps the send intent, whose text is the content and the
        // URL joined by a space.
        JniService.toShare("Title", "Content", "https://game.example/");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Content https://game.example/", send.getStringExtra(Intent.EXTRA_TEXT));

        JniService.initSdk(1);
        // initSdk creates LoginShareService with no listener, and setShareCallBack adds one.
        assertFalse(LoginShareService.getInstance().hasListener());
        JniService.setShareCallBack();
        assertTrue(LoginShareService.getInstance().hasListener());

        JniService.copyTextToClipboard("copied");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // joinQQGroup answers true and opens an intent whose data ends with the key, URL-encoded
        // after &k=.
        assertTrue(JniService.joinQQGroup("KEY1"));
        assertTrue(nextStarted().getDataString().endsWith("%26k%3DKEY1"));
        // downloadApp opens a VIEW intent on the URL unchanged.
        JniService.downloadApp("https://game.example/app.apk");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/app.apk", view.getDataString());
    }

    @Test
    public void deviceInfoFollowsScreenAndLocale() {
        // At mdpi a dp is one pixel: 2340 is at least 2 x 1080 = 2160, so the screen counts as
        // tall, while 1920 falls short.
        RuntimeEnvironment.setQualifiers("w1080dp-h2340dp-mdpi");
        assertTrue(JniService.isIphoneX());
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-mdpi");
        assertFalse(JniService.isIphoneX());
        // A new activity under the French locale must report FR as its country code.
        RuntimeEnvironment.setQualifiers("fr-rFR");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals("FR", JniService.instance.customMethodByString("GetCountryCode", ""));
    }

    @Test
    public void vibrateReachesVibrator() {
        // The vibrator must receive the 300 ms duration.
        JniService.vibrate(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void permissionsRequestCheckAndSettings() {
        // The argument is permission|requestCode; a code that is not a number, such as x, is
        // requested as 0.
        JniService.instance.customMethod("DynamicPermission", Manifest.permission.CAMERA + "|7");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(request.requestedPermissions));
        JniService.instance.customMethod("DynamicPermission", Manifest.permission.CAMERA + "|x");
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The answer is 1 when the permission is granted and 0 otherwise.
        assertEquals("0", JniService.instance.customMethodByString("CheckAndroidPermission", Manifest.permission.CAMERA));
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("1", JniService.instance.customMethodByString("CheckAndroidPermission", Manifest.permission.CAMERA));

        JniService.instance.customMethod("GotoPermissionSetting", "");
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.elrolix.a", settings.getDataString());
    }

    @Test
    public void scanFileAndOtherCustomMethods() {
        // The path is broadcast to the media scanner as a file URI.
        JniService.instance.customMethod("ScanFile", "/sdcard/shot.png");
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file:///sdcard/shot.png", scan.getDataString());

        // Unhandled names go to CustomMethodHandler with an empty type, and crash text goes as
        // postCatchedException with type customize; an unknown query answers empty.
        JniService.instance.customMethod("OpenReview", "now");
        JniService.buylyCatchException("trace");
        assertEquals("", JniService.instance.customMethodByString("Unknown", "q"));
        assertEquals(List.of("OpenReview type= arg=now", "postCatchedException type=customize arg=trace", "Unknown type= arg=q"),
                logs(CustomMethodHandler.TAG));
    }

    @Test
    public void analyticsEventsReachTheLog() {
        // Before initSdk the analytics calls log nothing.
        JniService.setPlayerLevel(3);
        assertTrue(logs(GameAnalytics.TAG).isEmpty());
        JniService.initSdk(1);
        JniService.setPlayerLevel(3);
        JniService.bonus(1, 2);
        // crossEvent takes level, then party: parties 1 and 2 have their own events, and any other
        // party, such as 9, gets the third; buy logs a count of 1.
        JniService.crossEvent(4, 1);
        JniService.crossEvent(5, 2);
        JniService.crossEvent(6, 9);
        JniService.buy("gem", 0.99f);
        assertEquals(List.of("playerLevel level=3", "bonus type=1 day=2", "crossEvent party=1 level=4",
                "crossEvent party=2 level=5", "crossEvent party=other level=6", "purchase product=gem count=1 price=0.99"),
                logs(GameAnalytics.TAG));
    }
}
