/*
 * Runs an Alipay payment on a worker thread and, once the SDK call returns, asks the pay manager
 * to query the order's status. The payload is JSON whose "orderInfo" field holds the signed order
 * string given to payV2, and the result map is posted to a Handler.
 */
package com.ixrebex.whlsdkcore.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.net.utils.GUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝支付
 */
public class AlipayPugin {

    private static final int SDK_PAY_FLAG = 1;
    /**
     * The handler ignores the posted result map and queries the manager's current orderId, so the
     * final status comes from that lookup.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            WHLPayManager.getInstance().searchOrderStatus(WHLPayManager.getInstance().orderId);
        }
    };

    public void pay(final Activity context, final String orderInfo) {
        Log.d("", "alipay orderInfo:" + orderInfo);
        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                PayTask task = new PayTask(context);
                try {
                    JSONObject object = new JSONObject(orderInfo);
                    String signedOrderInfo = object.getString("orderInfo");
                    // payV2 blocks until the Alipay flow ends, which is why it runs inside
                    // runInThread.
                    Map<String, String> result = task.payV2(signedOrderInfo, true);
                    Log.d("", "alipay result:" + result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    // Any failure, such as a missing "orderInfo" key, is only logged; no message
                    // is sent, so no status query follows.
                    Log.d("", "alipay result:" + e.getMessage());
                }
            }
        });

    }
}
