/*
 * On each broadcast delivered to it, creates a WeChat API instance and registers the app id with
 * WeChat, separately from the lazy registration in the pay flow.
 */
package com.caldevia.sdklibrary.pay.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {

        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null, false);
        wxapi.registerApp("YOUR_WX_APP_ID");
    }
}
