/*
 * Reports game events to ByteDance AppLog through a lazily created singleton. jlInit configures
 * and starts AppLog and attaches BDConvert to its instance, and it must run before submitData.
 * submitData parses a JSON string to pick an event type, then reports a registration or a purchase
 * through GameReportHelper.
 */
package com.caldevia.whlstatistics;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;

import org.json.JSONObject;

public class WHLJLStatistics {
    /**
     * Created on the first call to getJlStatistics and then reused for every later call.
     */
    private static WHLJLStatistics jlStatistics;
    private final String LDSG_JUYQ_APPK = "YOUR_APPLOG_APP_ID";

    public static WHLJLStatistics getJlStatistics() {
        if (jlStatistics == null) {
            jlStatistics = new WHLJLStatistics();
        }

        return jlStatistics;
    }

    public void jlInit(Activity context) {
        Log.d("WHLJLStatistics","============ jlInit ============");

        InitConfig config = new InitConfig(LDSG_JUYQ_APPK, "CHANNEL_WHL_JUQY_LDSG");
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(false);
        config.setOaidEnabled(true);
        AppLog.setEncryptAndCompress(true);
        config.setEnablePlay(true);
        BDConvert.getInstance().init(context, AppLog.getInstance());
        // 开启统计
        AppLog.init(context, config);
    }

    public void  submitData(String data){
        Log.d("WHLJLStatistics",  "WHLJLStatistics submitData:" + data);
        String productName = null;

        // 0 means no event. Without infoMethod, the numeric type field decides: 1 is a
        // registration and 2 a purchase. Any infoMethod other than newUser, or a parse failure,
        // leaves 0, so {"infoMethod":"userLogin"} reports nothing here.
        int type = 0;
        try {
            JSONObject object = new JSONObject(data);
            if (!object.has("infoMethod")){
                type = object.getInt("type");
            } else if (object.getString("infoMethod").equals("newUser")) {
                type = 1;
            }
        } catch (Exception e) {
            Log.d("WHLJLStatistics",  "WHLJLStatistics submitData:" + e.getMessage());
        }
        if (type ==1){
            Log.d("WHLJLStatistics",  "WHLJLStatistics submitData:新用户注册");
            // Registration is always reported with the same fixed method string and a success flag
            // of true, whatever the JSON held.
            GameReportHelper.onEventRegister("wechat",true);
        } else if (type == 2) {
            String payWay = null;
            String productID = null;
            boolean isSuccess = false;
            int price = 0;
            String status = null;
            try {
                JSONObject object = new JSONObject(data);
                object.getInt("type");
                productName = object.getString("productName");
                productID = object.getString("productID");
                payWay = object.getString("payType");
                isSuccess = object.getBoolean("isSuccess");
                // Integer division by 100, so a price of 650 reports 6 and 99 reports 0.
                price = object.getInt("price")/100;
                status = object.getString("status");

                // A payType of 1 or 3 is replaced by a label that embeds the status, and any other
                // value is reported unchanged. Any missing key throws before status is assigned,
                // which leaves status null.
                if (payWay .equals("1")){
                    payWay = "支付宝支付"+"支付状态："+object.getString("status");
                }
                if (payWay .equals("3")){
                    payWay = "微信支付"+"支付状态："+object.getString("status");
                }

            } catch (Exception e) {
                Log.d("WHLJLStatistics",  "WHLJLStatistics submitData:" + e.getMessage());
            }
            // Only status "3" is reported. With the literal first, a null status simply skips the
            // report instead of throwing.
            if ("3".equals(status)){

                Log.d("WHLJLStatistics",  "WHLJLStatistics submitData:支付事件上报");
                GameReportHelper.onEventPurchase(productName, productName, productID,1, payWay, "¥",isSuccess,price);
            }

           }
        }

    }
