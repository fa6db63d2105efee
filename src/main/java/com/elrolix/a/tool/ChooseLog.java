/*
 * Gates Android logging behind two switches: a manifest meta-data value read once by initSdk, and
 * a boolean in local storage that is checked on every log call. The i, w and e methods write under
 * one fixed tag when either switch is on. findMetaDataByKey is also how the other classes in this
 * package read manifest meta-data.
 */
package com.elrolix.a.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class ChooseLog {
    private static boolean needLog = false;

    public static void initSdk(Context context) {
        String logValue = findMetaDataByKey("emo_sdk_can_log", context);
        // Only the exact value "can" turns logging on; a missing key comes back as the
        // empty-string default, so logging stays off.
        needLog = logValue.equals("can");
    }

    public static String findMetaDataByKey(String key, Context context) {
        return findMetaDataByKey(key, context, "");
    }

    public static String findMetaDataByKey(String key, Context context, String defaultValue) {
        try {
            // A missing meta-data bundle makes metaData null, and the resulting exception is
            // caught below, so the caller gets the default instead of a crash.
            String tempValue = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
            if (tempValue == null || tempValue.isEmpty()) {
                tempValue = defaultValue;
            }

            return tempValue;
        } catch (Throwable error) {
            return defaultValue;
        }
    }

    private static boolean canLog() {
        // This is read on every log call, so the stored switch can enable logging at runtime
        // without calling initSdk again.
        return LocalDataUtil.getBoolean("emo_scheme_switch_log", false);
    }

    public static void i(String msg) {
        if (needLog || canLog()) {
            Log.i("HebaoChangeChoose", msg);
        }

    }

    public static void w(String msg) {
        if (needLog || canLog()) {
            Log.w("HebaoChangeChoose", msg);
        }

    }

    public static void e(String msg) {
        if (needLog || canLog()) {
            Log.e("HebaoChangeChoose", msg);
        }

    }
}
