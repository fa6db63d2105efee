/*
 * Fetches the install referrer once, saves it, and hands it to registered callbacks. On the first
 * launch it asks the Play Install Referrer service and records whether the result is organic.
 * Later launches replay the saved value. Callers that register through getRefer(key, listener)
 * before the first lookup finishes are queued by key, notified together, and then cleared. After
 * that, listeners are answered at once.
 */
package com.elrolix.a.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EmoBaseReferrerHelper {
    /**
     * Pending listeners keyed by caller tag; registering twice with one key keeps only the later
     * listener. All access goes through the class lock.
     */
    private static Map<String, ReferCallBack> mListeners = new HashMap<>();

    public static void init(final Context context) {
        // The first-launch flag is cleared only after the referrer service answers, so until then
        // each launch queries the service again.
        if (!LocalDataUtil.getBoolean("emo_refer_is_first_launch", true)) {
            // Later launches flush any queued listeners with the saved referrer; the organic
            // default string applies only if nothing was ever saved.
            callBackRefer(LocalDataUtil.getString("emo_local_refer", "utm_source=google-play&utm_medium=organic"));
        } else {
            try {
                final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        try {
                            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                                ReferrerDetails details = referrerClient.getInstallReferrer();
                                EmoBaseReferrerHelper.handleReferrer(context, details);
                            } else {
                                // A non-OK response saves nothing new: queued listeners get
                                // whatever referrer is stored, or the organic default.
                                callBackRefer(getRefer());
                            }

                            // This runs after both branches, so a non-OK response also stops
                            // future lookups; an exception thrown earlier skips it, and the next
                            // launch queries again.
                            LocalDataUtil.save("emo_refer_is_first_launch", false);
                        } catch (Throwable error) {
                            ChooseLog.e("EmoBaseReferrerHelper onInstallReferrerSetupFinished fail:" + Log.getStackTraceString(error));
                        } finally {
                            // In finally so the service connection is released on success, failure
                            // and exception alike.
                            referrerClient.endConnection();
                        }

                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                });
            } catch (Throwable error) {
                ChooseLog.e("EmoBaseReferrerHelper InstallReferrerClient fail:" + Log.getStackTraceString(error));
            }
        }

    }

    private static void handleReferrer(Context context, ReferrerDetails response) {
        String referrer;
        // An empty referrer is treated as the organic default, so the saved value and hasRefer
        // agree that there is no campaign.
        if (TextUtils.isEmpty(response.getInstallReferrer())) {
            referrer = "utm_source=google-play&utm_medium=organic";
        } else {
            referrer = response.getInstallReferrer();
        }

        ChooseLog.e("EmoBaseReferrerHelper handleReferrer :" + Base64.encodeToString(referrer.getBytes(), Base64.DEFAULT));
        LocalDataUtil.save("emo_local_refer", referrer);
        ChooseLog.i("EmoBaseReferrerHelper referrer:" + referrer);
        // hasRefer becomes true for anything other than this exact string, e.g.
        // "utm_source=google-play&utm_medium=cpc" saves true.
        if ("utm_source=google-play&utm_medium=organic".equals(referrer)) {
            ChooseLog.e("EmoBaseReferrerHelper handleReferrer :refout");
            LocalDataUtil.save("emo_sdk_has_refer", false);
        } else {
            ChooseLog.e("EmoBaseReferrerHelper handleReferrer :refin");
            LocalDataUtil.save("emo_sdk_has_refer", true);
        }

        // Listeners are notified only after the referrer and the flag above are saved, so a
        // listener that calls getRefer() or hasRefer() sees the new values.
        callBackRefer(referrer);
    }

    public static String getRefer() {
        return LocalDataUtil.getString("emo_local_refer", "utm_source=google-play&utm_medium=organic");
    }

    public static boolean hasRefer() {
        return LocalDataUtil.getBoolean("emo_sdk_has_refer", false);
    }

    public static synchronized void getRefer(String key, ReferCallBack listener) {
        // Runs under the same class lock as callBackRefer, so a listener cannot be added to the
        // map while it is being flushed.
        if (LocalDataUtil.getBoolean("emo_refer_is_first_launch", true)) {
            mListeners.put(key, listener);
        } else {
            String referrer = LocalDataUtil.getString("emo_local_refer", "utm_source=google-play&utm_medium=organic");
            callBackReferForListener(referrer, listener);
        }

    }

    private static synchronized void callBackRefer(String referrer) {
        if (!mListeners.isEmpty()) {
            Iterator<String> iterator = mListeners.keySet().iterator();

            while(iterator.hasNext()) {
                String tag = iterator.next();
                callBackReferForListener(referrer, mListeners.get(tag));
            }

            // Cleared after notifying, so each queued listener is called at most once.
            mListeners.clear();
        }

    }

    private static void callBackReferForListener(String referrer, ReferCallBack listener) {
        if (listener != null) {
            ChooseLog.e("EmoBaseReferrerHelper callBackRefer tomListener:" + referrer);
            listener.onGetRefer(referrer);
        }

    }

    public interface ReferCallBack {
        void onGetRefer(String referrer);
    }
}
