/*
 * Starts a WeChat payment from an order the server has prepared. pay creates and registers the
 * WeChat API once, checks that the WeChat client is installed, and then hands the order to
 * payInternal. payInternal parses the nested JSON into a PayReq and sends it. Results come back
 * through handleIntent, which forwards to the caller's event handler. The Handler can also re-run
 * payInternal for a message that carries the order JSON, using the Activity saved by the last pay
 * call.
 */
package com.ixrebex.whlsdkcore.pay.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixrebex.whlsdkcore.tools.WHLTool;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */
public class WXPayPlugin {

    private Activity context;
    private static final int SDK_PAY_FLAG = 2;
    private IWXAPI mWXApi;
    /**
     * Guards the one-time createWXAPI and registerApp; mWXApi stays null until pay has run, and
     * handleIntent depends on it.
     */
    private boolean inited = false;

    public void pay(Activity context, final String orderInfo) {
        this.context = context;
        try {
            if (!inited) {

                inited = true;

                mWXApi = WXAPIFactory
                        .createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID");
                mWXApi.registerApp("YOUR_WECHAT_APP_ID");
            }

            // Without the WeChat client, a prompt is shown and no request is sent.
            if (!mWXApi.isWXAppInstalled()) {
                WHLTool.ShowMessage("请安装微信客户端");
            } else {
                payInternal(context, orderInfo);
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * orderInfo is JSON whose "orderInfo" field is itself a JSON string holding nonceStr,
     * timeStamp, prepayId and sign; a missing key throws JSONException.
     */
    private void payInternal(Activity activity, String orderInfo) throws JSONException {
        JSONObject object = new JSONObject(orderInfo);
        //接口返回的内容map
        JSONObject params = new JSONObject(object.getString("orderInfo"));
        //组装支付信息
        String noncestr = params.getString("nonceStr");
        String timestamp = params.getString("timeStamp");

        Map<String, String> signParams = new HashMap<String, String>();
        signParams.put("appid", "YOUR_WECHAT_APP_ID");
        signParams.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
        signParams.put("prepayid", params.getString("prepayId"));
        signParams.put("package", "Sign=WXPay");
        signParams.put("noncestr", noncestr);
        signParams.put("timestamp", timestamp);

        String sign = params.getString("sign");
        Log.d("", "weixin pay sign : " + sign);

        //调用接口，相应数据
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId = params.getString("prepayId");
        request.packageValue = "Sign=WXPay";
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        // sign is passed on unchanged from the server payload, so the other request fields must
        // match the values the server signed.
        request.sign = sign;
        // sendReq hands off to the WeChat app; the outcome arrives later through handleIntent, not
        // as a return value.
        mWXApi.sendReq(request);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        mWXApi.handleIntent(intent,iwxapiEventHandler);
    }

    /**
     * errCode 0 means success, -1 an error and -2 a cancel; -1 falls through to the -2 break, and
     * no branch takes any action.
     */
    public void onResp(BaseResp resp) {
        Log.d("", "weixin pay callback resp:" + resp.errCode + ";msg:" + resp.errStr);
        switch (resp.errCode){
            case 0:
                //微信支付返回成功
                break;
            case -1:
                //错误
            case -2:
                //取消
                break;
        }
    }
    /**
     * Expects msg.obj to be the order JSON string; a JSONException is rethrown unchecked on the
     * handler's thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG :
                    String orderInfo = (String) msg.obj;
                    try {
                        payInternal(context, orderInfo);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    break;
            }
        }
    };
}
