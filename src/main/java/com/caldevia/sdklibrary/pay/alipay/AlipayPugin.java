/*
 * Starts an Alipay payment on a worker thread and reports the outcome back through a handler. pay
 * parses the order JSON, passes its inner "orderInfo" string to PayTask.payV2, and posts the
 * returned result map as a message. The handler reads the result status, closes the presented
 * controller and shows a toast: "9000" and "6001" each get their own message, and any other status
 * gets the not-completed one. If parsing or the SDK throws, the handler is never reached and a
 * failure toast is shown directly.
 */
package com.caldevia.sdklibrary.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.ixrebex.whlsdkcore.net.utils.GUtils;
import com.caldevia.sdklibrary.sdkTools.InTool;

import java.util.Map;

import org.json.JSONObject;

public class AlipayPugin {
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built without a looper argument, so it binds to the looper of the thread that constructs
     * this object; the worker's result is handled there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    PluginManager.getInstance().presentController.closeViewController();
                    InTool.ShowMessage("支付成功");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    PluginManager.getInstance().presentController.closeViewController();
                    InTool.ShowMessage("取消支付");
                } else {
                    PluginManager.getInstance().presentController.closeViewController();
                    InTool.ShowMessage("支付未完成");
                }
            }
        }
    };

    public void pay(final Activity context, final String orderInfo) {
        Log.d("", "alipay orderInfo:" + orderInfo);
        final Runnable payRunnable = new Runnable() {
            public void run() {

                PayTask alipay = new PayTask(context);
                try {
                    JSONObject mainInfo = new JSONObject(orderInfo);
                    String innerInfo = mainInfo.getString("orderInfo");
                    // payV2 blocks until the Alipay flow ends, which is why it runs inside the
                    // runnable and not on the caller's thread.
                    Map<String, String> result = alipay.payV2(innerInfo, true);
                    Log.d("", "alipay result:" + result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The raw result map is passed along, and the handler wraps it in AliPayResult
                    // to read the status.
                    mHandler.sendMessage(msg);
                } catch (Exception ex) {
                    Log.d("", "alipay result:" + ex.getMessage());
                    InTool.ShowMessage("支付失败");
                }
            }
        };
        GUtils.runInThread(payRunnable);
    }
}
