// Stand-in for the Alipay SDK's PayTask (billing), written from the two AlipayPugin classes that
// call it. No payment is made: payV2 answers unpaid ("6001", cancelled) unless a test's own call to
// setNextResultStatus has set the answer for the next payment; an empty order string gets "4000".
// lastOrderInfo keeps the order string of the last payment for a test to read.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static String lastOrderInfo;
    private static String nextResultStatus;

    /**
     * The activity is ignored here; the real PayTask uses it to open Alipay or its H5 pay page.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus the next payV2 answers (e.g. "9000" paid). Used once.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            status = nextResultStatus;
            nextResultStatus = null;
        }
        if (TextUtils.isEmpty(orderInfo)) {
            status = "4000";
        } else if (status == null) {
            status = "6001";
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "支付成功" : "6001".equals(status) ? "用户取消支付" : "4000".equals(status) ? "订单信息错误" : "");
        Log.d("PayTask", "payV2 " + result);
        return result;
    }
}
