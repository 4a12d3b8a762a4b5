// Stand-in for the ByteDance ad-conversion SDK's BDConvert, written from WHLJLStatistics: init
// binds it to the AppLog instance, which is kept in appLog.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;

public class BDConvert {
    private static final BDConvert sharedInstance = new BDConvert();

    public AppLog appLog;

    public static BDConvert getInstance() {
        return sharedInstance;
    }

    public void init(Context context, AppLog appLog) {
        this.appLog = appLog;
    }
}
