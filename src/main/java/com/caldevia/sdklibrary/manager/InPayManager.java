/*
 * Runs the built-in payment flow. StartPayPresentController parses the game's pay JSON into
 * payModel, builds the two selectable pay items and opens InPresentController. createOrder then
 * signs and posts the order and, by the stored pay type, either opens an H5 page through openH5 or
 * hands the server reply to a native WX or Ali pay plugin. searchOrderStatus later asks the server
 * for the order's state, closes the present controller and reports the outcome through senderMsg.
 * The singleton's payModel, payItems, resultListener and isWXPaying are shared across these calls,
 * so payModel must be filled before createOrder runs.
 */
package com.caldevia.sdklibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.caldevia.sdklibrary.Model.InPayItem;
import com.caldevia.sdklibrary.Model.InPayModel;
import com.caldevia.sdklibrary.ServiceType;
import com.caldevia.sdklibrary.controller.InPaymentWebController;
import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.net.Network;
import com.ixrebex.whlsdkcore.net.utils.GUtils;
import com.caldevia.sdklibrary.pay.alipay.AlipayPugin;
import com.caldevia.sdklibrary.pay.wxpay.WXPayPlugin;
import com.caldevia.sdklibrary.sdkEnum.InPayType;
import com.caldevia.sdklibrary.sdkTools.InTool;
import com.caldevia.sdklibrary.utils.AndroidUserDefault;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InPayManager {
    /**
     * Built eagerly when the class loads, so every caller shares one payModel and one payItems
     * list.
     */
    private static final InPayManager sharedInstance = new InPayManager();
    public static InPayManager getInstance(){
        return sharedInstance;
    }
    /**
     * Order data for the current purchase; replaced on every StartPayPresentController call
     * through initPayModel.
     */
    public InPayModel payModel = null;
    public ArrayList<InPayItem> payItems = null;
    public WHLPayResultListener resultListener;
    public String orderId;
    /**
     * Set to true just before a native WX payment starts and back to false when searchOrderStatus
     * gets its reply.
     */
    public boolean isWXPaying;

    /**
     * Order matters: initPayModel creates a fresh payItems list that setPayInfo then fills, so
     * repeated purchases never pile up duplicate items. The screen is started from
     * PluginManager.activity with show_view set to show_view_pay.
     */
    public void StartPayPresentController(String payinfo) {
        initPayModel(payinfo);
        setPayInfo();
        Activity context = PluginManager.getInstance().activity;
        Intent intent=new Intent(context,InPresentController.class);
        Bundle bundle = new Bundle();
        bundle.putString("show_view","show_view_pay");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public interface WHLPayResultListener {
        void PayBackHandler(Map<String,String> result);
    }
        public void createOrder(final int payType,final int orderType){
            // The stored pay item holds the user's chosen pay type; it decides which branch runs
            // when the order reply arrives.
            InPayItem payInfo = (InPayItem) AndroidUserDefault.readObject(PluginManager.getInstance().activity,AndroidUserDefault.FILENAME_KEY_PAY);
            Map<String,Object> reqParams = new HashMap<String,Object>();
            reqParams.put("orderType",""+orderType);
            reqParams.put("productID",payModel.productID);
            reqParams.put("roleID",payModel.roleID);
            reqParams.put("gameAppId",PluginManager.getInstance().getGameAppId());
            reqParams.put("serverName",payModel.serverName);
            reqParams.put("accessToken",PluginManager.getInstance().accessToken);
            reqParams.put("serverID",payModel.serverID);
            reqParams.put("productName", payModel.productName);
            reqParams.put("productDesc", payModel.productDesc);
            reqParams.put("uid", payModel.userId);
            reqParams.put("payType", ""+payType);
            reqParams.put("price",payModel.price);
            reqParams.put("extra", payModel.extra);
            reqParams.put("roleName", payModel.roleName);
            reqParams.put("osType", "2");
            reqParams.put("notifyUrl", payModel.payNotifyUrl);
            reqParams.put("roleLevel", payModel.roleLevel);
            reqParams.put("subChannelID", PluginManager.getInstance().channelId);
            reqParams.put("time",""+ System.currentTimeMillis());
            reqParams.put("vip", payModel.vip);
            reqParams.put("channelKey", PluginManager.getInstance().getChannelName());
            // removeEmpty drops null values before signing, so a field that initPayModel never
            // set, such as userId after a missing key, is left out of both the signature and the
            // request.
            final Map<String,Object> requestParams = removeEmpty(reqParams);
            // token and key are left out of the log
            Map<String,Object> logParams = new HashMap<String,Object>(requestParams);
            logParams.remove("accessToken");
            logParams.remove("channelKey");
            Log.d("payParams ===== ",logParams.toString());
            try {
                // The sign is computed over every other request field with the app key, so it must
                // come after all puts and after removeEmpty; if signing throws, only the exception
                // text is shown and the request is still posted.
                requestParams.put("sign", GUtils.md5Sign(requestParams, PluginManager.getInstance().getAppKey()));
            }catch (Exception e){
                InTool.ShowMessage(e.getMessage());
            }
            // 回调
            resultListener = new WHLPayResultListener() {
                @Override
                public void PayBackHandler(final Map<String,String> result) {
                    PluginManager.getInstance().presentController.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String status = result.get("resultStatus");
                            InTool.HiddenLoading();
                            if(status.equals("0")) {
                                InTool.ShowMessage("支付成功");
                                PluginManager.getInstance().presentController.closeViewController();
                            }else if(status.equals("-1")) {
                                InTool.ShowMessage("支付失败");
                            }else if(status.equals("-2")) {
                                InTool.ShowMessage("用户取消了订单");
                            }
                        }
                    });

                }
            };
            // The loading view is shown on presentController, so that field must already be set
            // when an order is created.
            InTool.ShowLoadingWithMessage(PluginManager.getInstance().presentController,"订单创建中...");
            Network.getInstance().post(Network.FUC_SDK_EDIT_PAY_CREATE_ORDER, requestParams,new Network.ReqCompleteHandler() {
                @Override
                public void completeHandler(String result) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        // A non-zero code ends the flow with the server's reason text; code 0
                        // carries the orderId and orderInfo that the branches below use.
                        if(jsonObject.getInt("code") != 0){
                            InTool.HiddenLoading();
                            InTool.ShowMessage(jsonObject.getString("reason"));
                        }else {
                            InTool.HiddenLoading();
                            requestParams.put("orderId",jsonObject.get("orderId"));
                            requestParams.put("orderInfo",jsonObject.get("orderInfo"));
                            // For WX H5, orderInfo is itself a JSON string whose prepayId is
                            // passed to openH5 as the page URL argument, with payWay "1".
                            if(payInfo.payType == InPayType.PayTypeWXH5){
                                try {
                                    String orderInfoString = (String) jsonObject.get("orderInfo");
                                    JSONObject orderInfo = new JSONObject(orderInfoString);
                                    String prepayId = (String)orderInfo.get("prepayId");
                                    String orderId = (String)jsonObject.get("orderId");
                                    // price is read as hundredths: movePointLeft(2) turns "1234"
                                    // into "12.34" and "5" into "0.05" for display.
                                    String totalPrice = new BigDecimal(payModel.price).movePointLeft(2).toPlainString();
                                    String productName = payModel.productName;
                                    openH5(prepayId,orderId,totalPrice,productName,"1");
                                }catch (Exception e){
                                    try {
                                        InTool.HiddenLoading();
                                        InTool.ShowMessage("支付失败");
                                    }catch (Exception error){
                                        InTool.HiddenLoading();
                                        InTool.ShowMessage(error.getMessage());
                                    }
                                }

                            }else if(payInfo.payType == InPayType.PayTypeAliPayH5){

                                // For Ali H5 the orderInfo string goes to openH5 unchanged, with
                                // payWay "2".
                                String orderInfo = (String) jsonObject.get("orderInfo");
                                String orderId = (String)jsonObject.get("orderId");
                                String totalPrice = new BigDecimal(payModel.price).movePointLeft(2).toPlainString();
                                String productName = payModel.productName;
                                openH5(orderInfo,orderId,totalPrice,productName,"2");
                            }else if(payInfo.payType == InPayType.PayTypeWXPay){
                                // Native plugins are created on the main thread of
                                // PluginManager.activity and get the whole raw server reply, not
                                // just orderInfo.
                                PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        WXPayPlugin wxPayPlugin = new WXPayPlugin();
                                        isWXPaying = true;
                                        wxPayPlugin.pay (PluginManager.getInstance().activity, result);
                                    }
                                });
                            }else if(payInfo.payType == InPayType.PayTypeAliPay){
                                PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlipayPugin alipayPlugin = new AlipayPugin();
                                        alipayPlugin.pay (PluginManager.getInstance().activity, result);
                                    }
                                });
                            }

                        }
                    }catch (Exception e){
                        // Any JSON error in the reply, including a missing orderId or orderInfo,
                        // hides loading and shows the exception message.
                        InTool.HiddenLoading();
                        InTool.ShowMessage(e.getMessage());
                    }
                }
            });
        }


    /**
     * Walks every installed package and returns true only on an exact match of the package name
     * "com.tencent.mm"; a null or empty list gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 支付结果确定
     */

    public void searchOrderStatus(final String orderId){
        // Only gameAppId, orderId and time are signed; sign is added after the call, so it is not
        // part of its own input.
        Map<String,Object> payParams = new HashMap<>();
        payParams.put("gameAppId",PluginManager.getInstance().getGameAppId());
        payParams.put("orderId",orderId);
        payParams.put("time",""+ System.currentTimeMillis());
        payParams.put("sign",GUtils.md5Sign(payParams,PluginManager.getInstance().getAppKey()));
        InTool.ShowLoadingWithMessage(PluginManager.getInstance().presentController,"订单确认中...");
        Network.getInstance().post(Network.FUC_SEARCH_ORDER,payParams, new Network.ReqCompleteHandler() {
            @Override
            public void completeHandler(String result) {
                // Loading is hidden and isWXPaying cleared as soon as any reply arrives, before
                // the body is checked.
                InTool.HiddenLoading();
                isWXPaying= false;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    Log.d("InPaymentWebController", "请求成功" + code);
                    if (code == 0){
                        // Only the first entry of orders is read; an empty array throws and lands
                        // in the catch below, which reports PayFail.
                        JSONArray jarray1=jsonObject.getJSONArray("orders");
                        final JSONObject obj2=(JSONObject) jarray1.get(0);
                        final int status = obj2.getInt("status");
                        final int payType = obj2.getInt("payType");
                        final String productID = obj2.getString("productID");
                        final int id= obj2.getInt("id");
                        final String createDate = obj2.getString("createDate");
                        final String commitDate = obj2.getString("commitDate");

                        final Map<String,Object> resultMap = new HashMap<>();
                        resultMap.put("status",status);
                        resultMap.put("payType",payType);
                        resultMap.put("productID",productID);
                        resultMap.put("id",id);
                        resultMap.put("createDate",createDate);
                        resultMap.put("commitDate",commitDate);
                        Log.d("InPaymentWebController", "走关闭界面1");
                        PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("InPaymentWebController", "走关闭界面");
                                PluginManager.getInstance().presentController.closeViewController();
                                // Status 3 is the only value treated as paid and reports
                                // PaySuccess with resultMap's text form; any other status shows
                                // the not-paid message and reports nothing through senderMsg.
                                if (status == 3) {
                                    InTool.ShowMessage("支付成功");
                                    senderMsg(resultMap.toString(), ServiceType.PaySuccess);
                                } else {
                                    InTool.ShowMessage("订单未支付");

                                }
                            }
                        });

                        }else {
                        // A non-zero code closes the screen and passes the server's reason to
                        // senderMsg as PayFail.
                        PluginManager.getInstance().presentController.closeViewController();
                        Log.d("InPaymentWebController", "走关闭界面2");
                        InTool.ShowMessage(jsonObject.getString("reason"));
                        senderMsg(jsonObject.getString("reason"), ServiceType.PayFail);

                    }
                }catch (Exception e){
                    // Parse errors close the screen and report the exception message as PayFail,
                    // so the caller hears back on every path except a found order whose status is
                    // not 3.
                    PluginManager.getInstance().presentController.closeViewController();
                    Log.d("InPaymentWebController", "json解析失败"+e.getMessage());
                    InTool.ShowMessage("json解析失败");
                    senderMsg(e.getMessage(), ServiceType.PayFail);
                }
            }
        });
    }


    /**
     * Posts to the main thread of PluginManager.activity and hands msg and the ServiceType status
     * to SDKServiceReturn's completeHandleCancel, for both success and failure.
     */
    private void senderMsg(final String msg, final String status){
        PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKServiceReturn.getInstance().completeHandleCancel(msg,status);
            }
        });

    }


    /**
     * Opens InPaymentWebController from presentController; orderMoney gets a "￥" prefix, so
     * "12.34" is sent as "￥12.34", and payWay separates "1" (WX H5) from "2" (Ali H5) as
     * createOrder passes them.
     */
    private void openH5(String h5Url, String orderNum, String orderMoney,String productName,String payWay){

        final AppCompatActivity context = PluginManager.getInstance().presentController;
        Intent intent = new Intent(context, InPaymentWebController.class);
        intent.putExtra("h5Url",h5Url);
        intent.putExtra("orderNum",orderNum);
        intent.putExtra("orderMoney",("￥") + orderMoney);
        intent.putExtra("productName", productName);
        intent.putExtra("payWay",payWay);

        context.startActivity(intent);
    }
    /**
     * Copies only entries whose value is non-null into a new map, so {price=6, extra=null} gives
     * {price=6}; the input map is left as it was.
     */
    private static Map<String,Object> removeEmpty(Map<String,Object> reqParams){
        Map<String,Object> newParams = new HashMap<String,Object>();
        Iterator<Map.Entry<String, Object>> iterator = reqParams.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, Object> entry = iterator.next();
            if(entry.getValue() != null){
                newParams.put(entry.getKey(),entry.getValue());
            }
        }
        return newParams;
    }

    /**
     * Must follow initPayModel, which creates payItems. Items are added WX first, then Ali, so
     * index 0 is the WX item.
     */
    public void setPayInfo() {
        {
            InPayItem wxPay = new InPayItem();
            wxPay.name = "微信支付";
            wxPay.icon = "wxpay";
            wxPay.payType = InPayType.PayTypeWXPay;
            payItems.add(wxPay);
        }
        {
            InPayItem pay = new InPayItem();
            pay.name = "支付宝支付";
            pay.icon = "alipay";
            pay.payType = InPayType.PayTypeAliPay;
            payItems.add(pay);
        }
        Object payinfo = AndroidUserDefault.readObject(PluginManager.getInstance().activity,AndroidUserDefault.FILENAME_KEY_PAY);
        // With no stored choice, the WX item is saved as the default; either way
        // updateSelectedStatus then marks the items against the stored choice.
        if(payinfo == null) {
            AndroidUserDefault.saveObject(PluginManager.getInstance().activity,AndroidUserDefault.FILENAME_KEY_PAY,payItems.get(0));
            updateSelectedStatus();
        }else {
            updateSelectedStatus();
        }

    }

    /**
     * Sets isSelected on every item whose payType equals the stored selection and clears it on all
     * others; if none match, no item is selected.
     */
    public void updateSelectedStatus()
    {
        InPayType payType = AndroidUserDefault.getSelectedPay();
        Iterator<InPayItem> iterator = payItems.iterator();
        InPayItem payInfo;
        while (iterator.hasNext()) {
            payInfo = iterator.next();
            if(payInfo.payType == payType) {
                payInfo.isSelected = true;
            }else {
                payInfo.isSelected = false;
            }
        }
    }


    private void initPayModel(String params){
        // Both objects are replaced on each call, dropping the previous order and items.
        payItems = new ArrayList<InPayItem>();
        payModel = new InPayModel();
        try {
            // Fields are read in order with getString, which throws on a missing key: fields
            // before it stay set, later ones stay null, and the error is only logged. A missing
            // "vip" leaves userId null too, and removeEmpty later drops both vip and uid from the
            // order request.
            JSONObject json = new JSONObject(params);
            payModel.price = json.getString("price");
            payModel.payNotifyUrl = "";
            payModel.productID = json.getString("productID");
            payModel.productDesc = json.getString("productDesc");
            payModel.productName = json.getString("productName");
            payModel.extra = json.getString("extra");
            payModel.roleName = json.getString("roleName");
            payModel.roleID = json.getString("roleID");
            payModel.roleLevel = json.getString("roleLevel");
            payModel.serverID = json.getString("serverID");
            payModel.serverName = json.getString("serverName");
            payModel.vip = json.getString("vip");
            payModel.userId = json.getString("userId");
        }catch (Exception e){
            Log.d("initPayModel","支付参数转换失败");
        }
    }
    }
