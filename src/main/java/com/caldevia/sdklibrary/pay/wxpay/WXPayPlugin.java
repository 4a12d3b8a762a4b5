/*
 * Builds and sends WeChat Pay requests from order JSON supplied by the caller. pay creates and
 * registers the IWXAPI once, on its first call, and checks that the WeChat client is installed. It
 * then calls payInternal, which parses the outer JSON, stores the orderId on InPayManager, and
 * copies prepayId, nonceStr, timeStamp and sign from the nested order object into a PayReq before
 * sending it. The API object and the activity are fields shared across calls, so handleIntent
 * depends on pay having created mWXApi first.
 */
package com.caldevia.sdklibrary.pay.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.caldevia.sdklibrary.manager.InPayManager;
import com.caldevia.sdklibrary.sdkTools.InTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXPayPlugin {
    private static final int SDK_PAY_FLAG = 2;
    /**
     * Guards the one-time creation and registration of mWXApi across repeated pay calls.
     */
    private boolean inited = false;
    /**
     * A message whose what equals SDK_PAY_FLAG runs payInternal with its string payload and the
     * activity that pay last stored.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                String payInfo = (String) msg.obj;
                WXPayPlugin.this.payInternal(context, payInfo);
            }
        }
    };
    private IWXAPI mWXApi;
    /**
     * Set on every pay call; the handler reads it because a message carries only the pay string.
     */
    private Activity context;

    public void pay(final Activity context, final String payInfo) {
        this.context = context;
        try {
            if (!inited) {
                inited = true;
                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID");
                // 将该app注册到微信
                mWXApi.registerApp("YOUR_WX_APP_ID");
            }

            // If the client is missing, only a toast is shown and no request is built.
            if (!mWXApi.isWXAppInstalled()) {
                InTool.ShowMessage("请安装微信客户端");
                return;
            }

            payInternal(context, payInfo);

        } catch (Exception ex) {
            // Errors from initialisation or the install check are only logged, and the user sees
            // no message.
            Log.e("", ex.getMessage());
            ex.printStackTrace();
        }
    }

    private void payInternal(Activity context, String payInfo) {
        try {
            JSONObject result = new JSONObject(payInfo);
            // The "orderInfo" value is itself a JSON string inside the outer object, so it is
            // parsed a second time, e.g. {"orderId":"…","orderInfo":"{\"prepayId\":…}"}.
            JSONObject mainInfo = new JSONObject(result.getString("orderInfo"));
            // Recorded before the remaining fields are read, so it stays set even if a later
            // getString throws.
            InPayManager.getInstance().orderId = result.getString("orderId");

            String noncestr = mainInfo.getString("nonceStr");
            String timestamp = mainInfo.getString("timeStamp");

            Map<String, String> kvInfo = new HashMap<>();
            kvInfo.put("appid", "YOUR_WX_APP_ID");
            kvInfo.put("partnerid", "YOUR_WX_PARTNER_ID");
            kvInfo.put("prepayid", mainInfo.getString("prepayId"));
            kvInfo.put("package", "Sign=WXPay");
            kvInfo.put("noncestr", noncestr);
            kvInfo.put("timestamp", timestamp);

            // The sign is used exactly as received; it must have been computed over these same
            // appid, partnerid, prepayid, package, noncestr and timestamp values, so changing any
            // of them here invalidates it.
            String sign = mainInfo.getString("sign");
            Log.d("", "weixin pay sign : " + sign);
            PayReq req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = "YOUR_WX_PARTNER_ID";
            req.prepayId = mainInfo.getString("prepayId");
            // "Sign=WXPay" is the fixed package value that WeChat app payments expect.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.sign = sign;
            // On any parse error no request goes out and the user is told the pay failed.
            mWXApi.sendReq(req);
        } catch (Exception e) {
            InTool.ShowMessage("支付失败");
        }
    }

    /**
     * Forwards WeChat's callback intent; mWXApi is null until pay has run at least once.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        mWXApi.handleIntent(intent, handler);
    }

    /**
     * Only logs the error code and message; the result is not shown to the user here.
     */
    public void onResp(BaseResp resp) {
        Log.d("", "weixin pay callback resp:" + resp.errCode + ";msg:" + resp.errStr);
    }
}
