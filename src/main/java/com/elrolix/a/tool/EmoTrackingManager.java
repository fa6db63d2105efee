/*
 * Records, for each attribution source, the raw info string and how many milliseconds after app
 * start it arrived. The start time is written by initSdk, so initSdk has to run before any of the
 * static recorders for the stored delays to be meaningful.
 */
package com.elrolix.a.tool;

import android.content.Context;

public class EmoTrackingManager {
    /**
     * Created eagerly; only initSdk needs the instance, while the recorders are static.
     */
    private static final EmoTrackingManager staticTrackingManager = new EmoTrackingManager();

    public static EmoTrackingManager Instance() {
        return staticTrackingManager;
    }

    public void initSdk(Context context) {
        LocalDataUtil.save("emo_app_start_time", System.currentTimeMillis());
    }

    public static void onGetAdjustInfo(String info) {
        // If initSdk never ran, the start time defaults to 0, and the saved "delay" becomes the
        // full current epoch time in milliseconds (about 1.7e12) instead of a few thousand.
        LocalDataUtil.save("emo_tracking_adjust_time", System.currentTimeMillis() - LocalDataUtil.getLong("emo_app_start_time", 0L));
        LocalDataUtil.save("emo_tracking_adjust_info", info);
    }

    public static void onGetFacebookInfo(String info) {
        LocalDataUtil.save("emo_tracking_facebook_time", System.currentTimeMillis() - LocalDataUtil.getLong("emo_app_start_time", 0L));
        LocalDataUtil.save("emo_tracking_facebook_info", info);
    }

    public static void onGetFirebaseInfo(String info) {
        LocalDataUtil.save("emo_tracking_firebase_time", System.currentTimeMillis() - LocalDataUtil.getLong("emo_app_start_time", 0L));
        LocalDataUtil.save("emo_tracking_firebase_info", info);
    }
}
