/*
 * Turns a JSON string of order and role fields into a WHLPayModel and submits it to the WHL SDK
 * platform. pay first calls createPayModel, which fills the payModel field, and then passes that
 * field to the platform together with a completion handler. The success and failure callbacks both
 * forward the returned content to GameInterface.submitRoleInfo, and each also logs it.
 */
package com.caldevia.whlsdk;

import android.util.Log;

import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.model.WHLPayModel;
import com.caldevia.sdklibrary.Inter.ISDKPay;
import com.caldevia.sdklibrary.Plugin;
import com.caldevia.sdklibrary.manager.GameInterface;

import org.json.JSONObject;

public class WHLGamePay extends Plugin implements ISDKPay {

    /**
     * Rebuilt on every pay call, so it holds the order that was parsed most recently.
     */
    private WHLPayModel payModel;
    public WHLGamePay() {
        super();
    }

    @Override
    public void pay(String payParams) {
        // Must run before the platform call, because the call below reads the field this sets.
        createPayModel(payParams);
        Log.d("WHLGamePay", "============ payParams ============"+payParams);
        WHLSDKPlatform.getInstance().pay(payModel, new WHLSDKPlatform.WHLSDKPayCompleteHandle() {
            @Override
            public void OnPaySuccess(String content, int code) {
                GameInterface.submitRoleInfo(content);
                Log.d("WHLGamePay", "============ payParams ============"+content);
            }

            @Override
            public void OnPayFailed(String content, int code) {
                Log.d("WHLGamePay", "============ OnPayFailed ============"+content);
                GameInterface.submitRoleInfo(content);
            }
        });
    }

    private void createPayModel(String payParams) {
        // A fresh model on each call keeps values from an earlier order from carrying over. If a
        // key is missing, getString throws, fields set before it keep their values, later ones
        // stay as the new model holds them, and pay still submits the model.
        payModel = new WHLPayModel();
        try {
            JSONObject json = new JSONObject(payParams);
            payModel.price = json.getString("price");//String类型，支付金额参数（以“分”为单位，金额1元，传入“100”）
            payModel.payNotifyUrl = "";//String类型，支付回调（可不填）
            payModel.productID = json.getString("productID");//String类型，产品ID
            payModel.productDesc = json.getString("productDesc");//String类型，产品描述
            payModel.productName = json.getString("productName");//String类型，产品名称
            payModel.extra = json.getString("extra");//String类型，透传字段
            payModel.roleName = json.getString("roleName");//String类型，角色名称
            payModel.roleID = json.getString("roleID");//String类型，角色id
            payModel.roleLevel = json.getString("roleLevel");//String类型，角色等级
            payModel.serverID = json.getString("serverID");//String类型，区服ID
            payModel.serverName = json.getString("serverName");//String类型，区服名字
            payModel.vip = json.getString("vip");//String类型，vip等级
        } catch (Exception e) {
            Log.d("initPayModel", "支付参数转换失败");
        }

    }


}
