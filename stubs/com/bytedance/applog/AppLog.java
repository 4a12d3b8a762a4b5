// Stand-in for the ByteDance AppLog analytics SDK's AppLog, written from WHLJLStatistics.
// Nothing is sent anywhere: init keeps the config it was given (initConfig) and counts as
// started when the config names an app id; the events themselves are kept by GameReportHelper.
package com.bytedance.applog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class AppLog {
    private static final AppLog sharedInstance = new AppLog();

    public static boolean encryptAndCompress;
    public static InitConfig initConfig;
    public static boolean started;

    public static AppLog getInstance() {
        return sharedInstance;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig config) {
        initConfig = config;
        started = config != null && !TextUtils.isEmpty(config.appId);
        Log.d("AppLog", "init " + (config == null ? null : config.appId) + " " + started);
    }
}
