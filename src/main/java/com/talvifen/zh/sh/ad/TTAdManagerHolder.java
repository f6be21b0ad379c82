/*
 * Starts the ad SDK with the stored personalised-ad switch and saves changes to that switch in the
 * "ad_setting" preferences.
 */
package com.talvifen.zh.sh.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talvifen.zh.sh.App;
import com.talvifen.zh.sh.util.SharedPreferencesUtils;

/**
 * Ad SDK start-up and the personalised-ad setting.
 */
public class TTAdManagerHolder {

    private static final String PREFS_NAME = "ad_setting";
    private static final String KEY_NOTICE = "notice";

    public static void init(Context context) {
        // Called from App.onCreate. The switch is read from preferences on every call and is not
        // cached.
        TTAdSdk.init(context, getNoticeState());
    }

    /** Whether personalised ads are on (default true). */
    public static boolean getNoticeState() {
        return new SharedPreferencesUtils(App.getContext(), PREFS_NAME).getValue(KEY_NOTICE, true);
    }

    /**
     * The value is saved before the SDK is re-initialised, so the next app start reads the same
     * value.
     */
    public static void updateNotice(boolean open) {
        new SharedPreferencesUtils(App.getContext(), PREFS_NAME).putValue(KEY_NOTICE, open);
        TTAdSdk.init(App.getContext(), open);
    }
}
