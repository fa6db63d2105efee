/*
 * Robolectric tests of attribution: the Adjust tool's startup config and attribution listener, and
 * the install referrer helper with and without a Play Store referrer service. Each test first
 * inits local storage, since both tools save what they get there.
 */
package com.elrolix.a.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.AdjustTestOptions;
import com.adjust.sdk.IActivityHandler;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    /**
     * The referrer the helper falls back on when no Play Store answers.
     */
    private static final String ORGANIC = "utm_source=google-play&utm_medium=organic";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LocalDataUtil.Instance().initSdk(app);
    }

    @Test
    public void adjustStartsWithManifestTokenAndReportsAttribution() {
        // Teardown test options reset the Adjust SDK's static state so nothing from another test
        // leaks in.
        AdjustTestOptions teardown = new AdjustTestOptions();
        teardown.teardown = true;
        Adjust.setTestOptions(teardown);
        // Points the SDK at a local address so no request leaves the host.
        AdjustFactory.setBaseUrl("http://127.0.0.1:9");
        // A device grants INTERNET at install; Robolectric's host needs telling.
        shadowOf(app).grantPermissions("android.permission.INTERNET");
        final AdjustConfig[] received = new AdjustConfig[1];
        final List<String> calls = new ArrayList<>();
        // The proxy replaces the activity handler: it records each method name, keeps the config
        // passed to init, and answers false for boolean methods and null otherwise, since a null
        // from a method with a primitive return type throws when unboxed.
        IActivityHandler handler = (IActivityHandler) Proxy.newProxyInstance(IActivityHandler.class.getClassLoader(),
                new Class<?>[]{IActivityHandler.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().equals("init")) {
                        received[0] = (AdjustConfig) args[0];
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        AdjustFactory.setActivityHandler(handler);
        try {
            EmoAdjustTool.initSdk(app);
            EmoAdjustTool.onActivityResumed();
            EmoAdjustTool.onActivityPaused();
        } finally {
            AdjustFactory.setActivityHandler(null);
        }
        AdjustConfig config = received[0];
        // The tool must pass this token, the production environment and the url_strategy_china
        // strategy to init.
        assertEquals("placeholder0", config.appToken);
        assertEquals("production", config.environment);
        assertEquals("url_strategy_china", config.urlStrategy);
        // Resume and pause from the tool must both reach the handler.
        assertTrue(calls.containsAll(List.of("onResume", "onPause")));

        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Organic";
        // Firing the listener by hand shows it stores the attribution's toString under
        // emo_tracking_adjust_info.
        config.onAttributionChangedListener.onAttributionChanged(attribution);
        assertEquals(attribution.toString(), LocalDataUtil.getString("emo_tracking_adjust_info", null));
    }

    @Test
    public void referrerFromPlayStoreReachesListenersAndStorage() throws Exception {
        // Installs a Play Store package and its referrer service with the bind intent filter, so
        // the helper finds and binds it as it would on a device.
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(playStore);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // The stub's c override answers every request with a bundle holding a fixed
        // install_referrer.
        IGetInstallReferrerService.Stub playService = new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", "utm_source=ads&utm_medium=cpc");
                return answer;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service),
                service, playService);

        final List<String> heard = new ArrayList<>();
        // A listener added before init waits for the referrer; idling the main looper lets the
        // binding and the callback finish.
        EmoBaseReferrerHelper.getRefer("first", heard::add);
        EmoBaseReferrerHelper.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("utm_source=ads&utm_medium=cpc"), heard);
        assertTrue(EmoBaseReferrerHelper.hasRefer());

        // A listener added after the referrer is known is called at once, with no idle needed.
        EmoBaseReferrerHelper.getRefer("later", heard::add);
        assertEquals("utm_source=ads&utm_medium=cpc", heard.get(1));
    }

    @Test
    public void withoutPlayStoreTheOrganicDefaultStays() {
        final List<String> heard = new ArrayList<>();
        // With no Play Store installed, waiting listeners get the organic default, the first
        // launch is marked done, and hasRefer stays false.
        EmoBaseReferrerHelper.getRefer("waiting", heard::add);
        EmoBaseReferrerHelper.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(ORGANIC), heard);
        assertFalse(LocalDataUtil.getBoolean("emo_refer_is_first_launch", true));
        assertEquals(ORGANIC, EmoBaseReferrerHelper.getRefer());
        assertFalse(EmoBaseReferrerHelper.hasRefer());
    }
}
