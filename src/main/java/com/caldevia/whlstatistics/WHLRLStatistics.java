/*
 * Reports game events to SolarEngine through a lazily created singleton. rlInit pre-initialises
 * and then initialises the engine with a fixed app key, and on success attaches an attribution
 * listener that logs the result. submitData parses a JSON string into an event type and tracks a
 * registration, a purchase or a login. It follows the same shape as WHLJLStatistics, but it also
 * recognises userLogin and reads an orderId.
 */
package com.caldevia.whlstatistics;

import android.app.Activity;
import android.util.Log;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONException;
import org.json.JSONObject;

public class WHLRLStatistics {
    private static WHLRLStatistics rlStatistics;
    private final String LDSG_RL_APPK = "YOUR_SOLAR_ENGINE_APP_KEY";

    public static WHLRLStatistics getRlStatistics() {
        // Created on the first call to getRlStatistics and then reused for every later call.
        if (rlStatistics == null) {
            rlStatistics = new WHLRLStatistics();
        }

        return rlStatistics;
    }

    public void rlInit(Activity context) {
        // 预初始化
        SolarEngineManager.getInstance().preInit(context, LDSG_RL_APPK);
        // 配置
        SolarEngineConfig config = new SolarEngineConfig.Builder()
                .logEnabled()
                .isDebugModel(false)
                .build();
        // 初始化
        SolarEngineManager.getInstance().initialize(context, LDSG_RL_APPK, config, new OnInitializationCallback() {
            @Override
            public void onInitializationCompleted(int code) {
                // 0 表示初始化成功
                if (code == 0) {
                    // The listener is attached to the config only after initialisation reports
                    // code 0, and any other code is just logged.
                    config.setOnAttributionListener(new OnAttributionListener() {
                        @Override
                        public void onAttributionSuccess(JSONObject jsonObject) {
                            Log.d("WHLRLStatistics", "归因获取成功" + SolarEngineManager.getInstance().getAttribution().toString());
                        }

                        @Override
                        public void onAttributionFail(int errorCode) {
                            Log.d("WHLRLStatistics", "归因获取失败");
                        }
                    });
                } else {
                    Log.d("WHLRLStatistics", "初始化失败");
                }
            }
        });
    }

    public void submitData(String data) {
        Log.d("WHLJLStatistics", "WHLJLStatistics submitData:" + data);

        // 0 means no event. Without infoMethod, the type field picks 1 for registration or 2 for
        // purchase. infoMethod newUser gives 1 and userLogin gives 3, and any other infoMethod or
        // a parse error leaves 0, so nothing is tracked.
        int type = 0;
        try {
            JSONObject object = new JSONObject(data);
            if (!object.has("infoMethod")) {
                type = object.getInt("type");
            } else if (object.getString("infoMethod").equals("newUser")) {
                type = 1;
            } else if (object.getString("infoMethod").equals("userLogin")) {
                type = 3;
            }

        } catch (Exception e) {
            Log.d("WHLJLStatistics", "WHLJLStatistics submitData:" + e.getMessage());
        }
        if (type == 1) {
            Log.d("WHLJLStatistics", "WHLJLStatistics submitData:新用户注册");
            // Registration is always tracked with the same fixed method and result strings,
            // whatever the JSON held.
            SERegisterEventModel eventModel = new SERegisterEventModel("手机号注册", "success", null);
            SolarEngineManager.getInstance().trackAppRegister(eventModel);
        } else if (type == 2) {
            String orderID = null;
            String payWay = null;
            String productID = null;
            double price = 0;
            String productName = null;
            String status = null;
            try {
                JSONObject object = new JSONObject(data);
                // The value is discarded, so the read only matters when the key is missing or not
                // an int, which aborts the remaining reads.
                object.getInt("type");
                productName = object.getString("productName");
                productID = object.getString("productID");
                orderID = object.getString("orderId");
                payWay = object.getString("payType");
                object.getBoolean("isSuccess");
                // Price arrives as a string of fen and becomes a double, so "650" is parsed to 650
                // and scaled to 6.5. A non-numeric string throws NumberFormatException, which is
                // caught below before status is read, so status stays null.
                price =Integer.parseInt(object.getString("price"))*0.01;
                status = object.getString("status");
                // A payType of 1 or 3 is replaced by a label that embeds the status, and other
                // values pass through unchanged.
                if (payWay .equals("1")){
                    payWay = "支付宝支付"+"支付状态："+object.getString("status");
                }
                if (payWay .equals("3")){
                    payWay = "微信支付"+"支付状态："+object.getString("status");
                }

            } catch (Exception e) {
                Log.d("WHLJLStatistics", "WHLJLStatistics submitData:" + e.getMessage());
            }

                Log.d("WHLJLStatistics", "WHLJLStatistics submitData:支付事件上报");
                // Built for every type 2 payload, even when parsing stopped early. With org.json,
                // putting a null value removes that key instead of failing.
                JSONObject properties = new JSONObject();
                try {
                    properties.put("orderId", orderID);
                    properties.put("price", price);
                    properties.put("payWay", payWay);
                    properties.put("productId", productID);
                    properties.put("productName", productName);
                    properties.put("status", status);
                } catch (JSONException e) {
                }

                // Only status "3" reaches trackPurchase. The model gets the order id, the price in
                // yuan, currency CNY, the payment label, the product fields, two fixed 1 values,
                // the status and the properties object.
                if ("3".equals(status)) {
                    SEPurchaseEventModel purchaseEventModel = new SEPurchaseEventModel(orderID, price, "CNY", payWay, productID, productName, 1, 1, status, properties);
                    SolarEngineManager.getInstance().trackPurchase(purchaseEventModel);

                }
        } else if (type == 3) {
            // Login is tracked with fixed type and result strings, whatever the JSON held.
            SELoginEventModel loginEventModel = new SELoginEventModel("登录游戏", "success", null);
            SolarEngineManager.getInstance().trackAppLogin(loginEventModel);
        }
    }

    }
