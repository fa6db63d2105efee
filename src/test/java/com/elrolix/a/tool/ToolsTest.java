/*
 * Robolectric tests of the tool classes: typed local storage, the log switch, tracking timestamps,
 * the thread helpers and the bool resources. Each test first inits LocalDataUtil on the test
 * application, and the other tools read and store through it.
 */
package com.elrolix.a.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Log;

import com.nf.common.lib.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LocalDataUtil.Instance().initSdk(app);
    }

    @Test
    public void localDataRoundTripsEachType() {
        LocalDataUtil.save("b", true);
        LocalDataUtil.save("i", 7);
        // A value beyond the int range checks that longs are kept whole.
        LocalDataUtil.save("l", 1L << 40);
        LocalDataUtil.save("f", 1.5f);
        LocalDataUtil.save("s", "text");
        // 0.1 + 0.2 is not exactly 0.3, so the exact compare below shows the double comes back bit
        // for bit.
        LocalDataUtil.saveDouble("d", 0.1 + 0.2);
        Map<String, String> map = new HashMap<>();
        map.put("k", "v");
        LocalDataUtil.save("m", map);
        assertTrue(LocalDataUtil.getBoolean("b", false));
        assertEquals(7, LocalDataUtil.getInt("i", 0));
        assertEquals(1L << 40, LocalDataUtil.getLong("l", 0));
        assertEquals(1.5f, LocalDataUtil.getFloat("f", 0), 0);
        assertEquals("text", LocalDataUtil.getString("s", null));
        assertEquals(0.1 + 0.2, LocalDataUtil.getDouble("d", 0.0), 0);
        assertEquals(map, LocalDataUtil.getMap("m", new HashMap<String, String>()));

        // After remove, the given default is returned.
        LocalDataUtil.remove("s");
        assertEquals("gone", LocalDataUtil.getString("s", "gone"));
        Map<String, String> fallback = new HashMap<>();
        // getMap hands back the very fallback object, not a copy, both for a missing key and for a
        // stored value that is not JSON.
        assertSame(fallback, LocalDataUtil.getMap("i2", fallback));
        LocalDataUtil.save("bad", "not json");
        assertSame(fallback, LocalDataUtil.getMap("bad", fallback));
    }

    @Test
    public void chooseLogFollowsMetaDataOrStoredFlag() {
        // A missing meta-data key yields the given default.
        assertEquals("none", ChooseLog.findMetaDataByKey("missing_key", app, "none"));
        ChooseLog.initSdk(app);
        // With neither meta-data nor the stored flag set, nothing is logged under
        // HebaoChangeChoose.
        ChooseLog.i("quiet");
        assertTrue(ShadowLog.getLogsForTag("HebaoChangeChoose").isEmpty());

        // The stored flag turns logging on without a new initSdk, so it is read at log time.
        LocalDataUtil.save("emo_scheme_switch_log", true);
        ChooseLog.w("by flag");
        assertEquals("by flag", ShadowLog.getLogsForTag("HebaoChangeChoose").get(0).msg);

        // With the flag off again, meta-data emo_sdk_can_log set to can and a fresh initSdk turn
        // logging on; get(1) is the second entry, written at ERROR.
        LocalDataUtil.save("emo_scheme_switch_log", false);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("emo_sdk_can_log", "can");
        ChooseLog.initSdk(app);
        ChooseLog.e("by meta-data");
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("HebaoChangeChoose").get(1).type);
    }

    @Test
    public void trackingStoresInfoAndTimeSinceStart() {
        EmoTrackingManager.Instance().initSdk(app);
        assertNotEquals(0L, LocalDataUtil.getLong("emo_app_start_time", 0L));
        EmoTrackingManager.onGetAdjustInfo("adjust");
        EmoTrackingManager.onGetFacebookInfo("facebook");
        EmoTrackingManager.onGetFirebaseInfo("firebase");
        for (String source : new String[]{"adjust", "facebook", "firebase"}) {
            assertEquals(source, LocalDataUtil.getString("emo_tracking_" + source + "_info", null));
            long time = LocalDataUtil.getLong("emo_tracking_" + source + "_time", -1L);
            // Each source's time must be non-negative and under 60000, consistent with
            // milliseconds elapsed since the stored start.
            assertTrue(time >= 0 && time < 60_000);
        }
    }

    @Test
    public void threadManagerRunsOnPoolAndMainLooper() throws Exception {
        final Thread[] ran = new Thread[3];
        final CountDownLatch latch = new CountDownLatch(1);
        // The pool task counts the latch down, and the test waits up to five seconds for it before
        // checking the thread.
        EmoBaseThreadManager.executeOnThread(() -> { ran[0] = Thread.currentThread(); latch.countDown(); });
        EmoBaseThreadManager.executeOnUiThread(() -> ran[1] = Thread.currentThread());
        EmoBaseThreadManager.executeOnUIThread(() -> ran[2] = Thread.currentThread());
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertNotEquals(Looper.getMainLooper().getThread(), ran[0]);
        // Idling the main looper runs the two UI tasks, which must run on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ran[1]);
        assertSame(Looper.getMainLooper().getThread(), ran[2]);
    }

    @Test
    public void boolIdsResolve() {
        Resources resources = app.getResources();
        // The two abc ids must resolve to true and the three lib ids to false.
        assertTrue(resources.getBoolean(R.bool.abc_action_bar_embed_tabs));
        assertTrue(resources.getBoolean(R.bool.abc_config_actionMenuItemAllCaps));
        assertFalse(resources.getBoolean(R.bool.lib_ad_open_splash));
        assertFalse(resources.getBoolean(R.bool.lib_nf_debug));
        assertFalse(resources.getBoolean(R.bool.lib_open_privacy_policy));
    }
}
