/*
 * Starts the Adjust SDK with an app token taken from manifest meta-data, in the production
 * environment. Each attribution change is passed to EmoTrackingManager, which stores it together
 * with the time since app start. The resume and pause wrappers are meant to be called from the
 * matching activity lifecycle callbacks so Adjust can track sessions.
 */
package com.elrolix.a.tool;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;

public class EmoAdjustTool {
    public static void initSdk(Context context) {
        // A missing meta-data key yields an empty token here, not null.
        String appToken = ChooseLog.findMetaDataByKey("lib_adjust_app_token", context);
        AdjustConfig config = new AdjustConfig(context, appToken, "production");
        config.setUrlStrategy("url_strategy_china");
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // Null attributions are skipped, so the stored attribution info and its timing are
                // only overwritten by a real value.
                if (attribution != null) {
                    EmoTrackingManager.onGetAdjustInfo(attribution.toString());
                }

            }
        });
        Adjust.onCreate(config);
    }

    public static void onActivityResumed() {
        Adjust.onResume();
    }

    public static void onActivityPaused() {
        Adjust.onPause();
    }
}
