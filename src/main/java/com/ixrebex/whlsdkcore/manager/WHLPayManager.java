/*
 * Drives in-game purchases: it decides whether real-name verification must run before the pay
 * screen, creates a signed order on the server, and hands the result to a WeChat, Alipay or H5 web
 * payment flow. A single eagerly built instance holds the chosen product (payModel), the last
 * order's parameters and id, and flags that link the separate steps. The usual path is showView,
 * then auth if needed, then createOrder from the pay UI, then searchOrderStatus to confirm.
 * Network calls run on a worker thread, and their callbacks report back through WHLTool messages
 * and the platform's payCompleteHandle.
 */
package com.ixrebex.whlsdkcore.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.WHLSDKPlugs;
import com.ixrebex.whlsdkcore.constants.ApiConstants;
import com.ixrebex.whlsdkcore.constants.SDKConstants;
import com.ixrebex.whlsdkcore.constants.WHLStatusCode;
import com.ixrebex.whlsdkcore.controller.WHLPaymentWebController;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;
import com.ixrebex.whlsdkcore.enmu.WHLPayType;
import com.ixrebex.whlsdkcore.listener.WHLPayResultListener;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.model.WHLPayItem;
import com.ixrebex.whlsdkcore.model.WHLPayModel;
import com.ixrebex.whlsdkcore.net.HttpClient;
import com.ixrebex.whlsdkcore.net.IHttpClientListener;
import com.ixrebex.whlsdkcore.net.utils.GUtils;
import com.ixrebex.whlsdkcore.pay.alipay.AlipayPugin;
import com.ixrebex.whlsdkcore.pay.wxpay.WXPayPlugin;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.tools.WHLPlugs;
import com.ixrebex.whlsdkcore.tools.WHLTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton manager; every caller shares the state below through getInstance().
 */
public class WHLPayManager extends WHLManager {

    /**
     * Built when the class loads, so getInstance() never returns null and needs no locking.
     */
    private static final WHLPayManager sharedInstance = new WHLPayManager();
    public static WHLPayManager getInstance(){ return sharedInstance; }

    //用户选择支付信息
    public WHLPayModel payModel;
    /**
     * Server order id from the last successful createOrder; overwritten by each new order.
     */
    public String orderId;
    /**
     * The unfiltered parameter map from createOrder. It keeps null values, gains orderId and the
     * query fields later, and is serialized as the JSON reported to payCompleteHandle.
     */
    public Map orderInfo;
    /**
     * Set to true when the WeChat plugin is launched and set back to false when an order status
     * query returns, so other code can tell a WeChat payment is still pending.
     */
    public boolean isWXPaying;
    /**
     * Set when verification is opened from a payment; after a successful auth it makes the pay
     * view reopen on its own.
     */
    public boolean isPayEvent;

    //当前支付列表
    public ArrayList<WHLPayItem> payItems = null;

    //展示支付
    @Override
    public void showView() {
        // Runs the base showView first, then picks which screen to launch from the saved login
        // user.
        super.showView();

        UserModel userModel = NSUserDefault.getLoginUser();
        String realName = userModel.realName;
        // The literal string "null" counts as missing, as do null and empty, so a name stored as
        // text "null" still forces verification.
        if(realName == null || realName.isEmpty() || realName.equals("null")){
            getInstance().isPayEvent = true;
            WHLPayManager.StartAuthPresentController();
        }else{
            WHLPayManager.StartPayPresentController();
        }
    }

    //启动认证UI
    static public void StartAuthPresentController(){
        // Both launchers start the same WHLPresentController from the configured activity; only
        // the bundle value under FILENAME_KEY_SHOW_VIEW tells it which view to show.
        Activity currentActivity = WHLSDKPlatform.getInstance().config.activity;
        Intent intent = new Intent(currentActivity,WHLPresentController.class);
        Bundle bundle = new Bundle();
        bundle.putString(SDKConstants.FILENAME_KEY_SHOW_VIEW,SDKConstants.FILENAME_KEY_SHOW_VIEW_AUTH);
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
    }

    //启动支付UI
    static public void StartPayPresentController(){
        // Same as the auth launcher except the bundle selects the pay view.
        Activity currentActivity = WHLSDKPlatform.getInstance().config.activity;
        Intent intent = new Intent(currentActivity,WHLPresentController.class);
        Bundle bundle = new Bundle();
        bundle.putString(SDKConstants.FILENAME_KEY_SHOW_VIEW,SDKConstants.FILENAME_KEY_SHOW_VIEW_PAY);
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
    }

    //实名认证
    static public void auth(final String name, final String idCard)
    {
        // Builds the request from the saved login user plus the entered name and id number.
        final UserModel userLogin = NSUserDefault.getLoginUser();
        final Map reqMap = new HashMap();
        reqMap.put("gameAppId",userLogin.appId);
        reqMap.put("realName",name);
        reqMap.put("idCardNo",idCard);
        reqMap.put("accessToken",userLogin.accessToken);
        reqMap.put("uid",userLogin.userId);
        // The sign is computed over the five fields already in the map, so any field added after
        // this line would not be covered by it.
        reqMap.put("sign", GUtils.md5Sign(reqMap,userLogin.appKey));

        // The loading dialog is shown on presentController, so the present controller must already
        // be set when auth is called.
        WHLTool.ShowLoadingWithMessage(getInstance().presentController, "认证中...");
        // The HTTP post runs off the calling thread; the callbacks hide the loading dialog in both
        // the success and failure paths.
        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                HttpClient.getInstance().post(ApiConstants.getURL(ApiConstants.FUC_REALNAME_AUTH), reqMap, new IHttpClientListener() {
                    @Override
                    public void onSuccess(String result) {
                        WHLTool.HiddenLoading();
                        try {
                            WHLTool.NSLog("/user/initTwice",result);

                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // Code 0 means accepted; any other code shows the server's "reason"
                            // text and leaves the saved user unchanged.
                            if (code == 0){
                                WHLTool.ShowMessage("认证成功");

                                // Updating and saving the user before showView runs again matters:
                                // showView reads realName from storage, so without this it would
                                // open verification again instead of the pay view.
                                userLogin.realName = name;
                                userLogin.idCardNo = idCard;
                                NSUserDefault.saveObject(WHLSDKPlatform.getInstance().config.activity, SDKConstants.FILENAME_KEY_USER,userLogin);
                                //关闭认证控制器
                                getInstance().presentController.closeViewController();
                                //调用支付view
                                if (getInstance().isPayEvent){
                                    // The timer waits 2000 ms before reopening the pay view and
                                    // cancels itself inside run, so its thread ends after the
                                    // single call.
                                    final Timer timer = new Timer();
                                    TimerTask timerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            timer.cancel();
                                            WHLPayManager.getInstance().showView();
                                        }
                                    };

                                    timer.schedule(timerTask,2000);

                                }
                            }else{
                                WHLTool.ShowMessage(jsonObject.getString("reason"));
                            }
                        }catch (Exception e){
                            // Malformed JSON or a missing field lands here and is shown as a
                            // failed verification.
                            WHLTool.NSLog("/user/initTwice",e);
                            WHLTool.ShowMessage("认证失败");
                        }
                    }

                    @Override
                    public void onFail() {
                        WHLTool.HiddenLoading();
                        WHLTool.ShowMessage("认证失败");
                    }
                });
            }
        });
    }

    //创建支付订单
    public void createOrder(int payWay, final int type) {

        // payWay 3 is checked against WeChat being installed; when it is missing the user sees a
        // message and no order is created.
        if (payWay == 3 && (isWeChatInstalled() == false)) {
            WHLTool.ShowMessage("请安装微信客户端");
            return;
        }

        // The saved pay selection, not payWay, later decides which payment plugin or H5 page
        // handles the response.
        final WHLPayItem item = (WHLPayItem) NSUserDefault.readObject(getInstance().context, SDKConstants.FILENAME_KEY_PAY);
        final UserModel userModel = NSUserDefault.getLoginUser();
        // Numeric values are turned into strings with "" + value. Other fields are passed through
        // as they are and may be null.
        final Map payParams = new HashMap();
        payParams.put("orderType", "" + type);
        payParams.put("productID", payModel.productID);
        payParams.put("roleID", payModel.roleID);
        payParams.put("gameAppId", userModel.appId);
        payParams.put("serverName", payModel.serverName);
        payParams.put("accessToken", userModel.accessToken);
        payParams.put("serverID", payModel.serverID);
        payParams.put("productName", payModel.productName);
        payParams.put("productDesc", payModel.productDesc);
        payParams.put("uid", userModel.userId);
        payParams.put("payType", "" + payWay);
        payParams.put("price", payModel.price);
        payParams.put("extra", payModel.extra);
        payParams.put("roleName", payModel.roleName);
        payParams.put("osType", "2");
        payParams.put("notifyUrl", payModel.payNotifyUrl);
        payParams.put("roleLevel", payModel.roleLevel);
        payParams.put("subChannelID", userModel.channelId);
        payParams.put("time", ""+System.currentTimeMillis());
        payParams.put("vip",payModel.vip);
        payParams.put("channelKey",WHLSDKPlatform.getInstance().config.channelKey);

        // Keeps the unfiltered map, with its nulls, for reporting; the filtered copy below is what
        // is signed and sent.
        this.orderInfo = payParams;

        // Null fields are dropped before signing so the sign covers exactly the keys that are
        // sent; e.g. a null extra is neither signed nor posted.
        final Map params = removeEmpty(payParams);
        WHLTool.NSLog("payParams ===== ", params);
        try{
            // If signing throws, only the exception message is shown.
            params.put("sign",GUtils.md5Sign(params,userModel.appKey));
        }catch (Exception e){
            WHLTool.ShowMessage(e.getMessage());
        }

        //设置支付回调
        resultListener = new WHLPayResultListener() {
            @Override
            public void PayBackHandler(final Map<String, String> resultMap) {
                // The plugin may call back off the UI thread, so the dialog and message work is
                // moved to presentController's UI thread.
                WHLPayManager.getInstance().presentController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = resultMap.get("resultStatus");
                        WHLTool.HiddenLoading();
                        // "0" shows success and closes the present controller, "-1" shows a
                        // failure, and "-2" shows that the user cancelled. Any other status only
                        // hides the loading dialog.
                        if (resultStatus.equals("0")) {
                            WHLTool.ShowMessage("支付成功");
                            getInstance().presentController.closeViewController();
                        } else if (resultStatus.equals("-1")) {
                            WHLTool.ShowMessage("支付失败");
                        } else if (resultStatus.equals("-2")) {
                            WHLTool.ShowMessage("用户取消了订单");
                        }
                    }
                });
            }
        };

        // The loading dialog stays up while the plugin runs; it is hidden by the result listener,
        // an error path, or a later status query.
        WHLTool.ShowLoadingWithMessage(sharedInstance.presentController,"订单创建中...");
        GUtils.runInThread(new Runnable() {
            public void run() {
                HttpClient.getInstance().post(ApiConstants.getURL(ApiConstants.FUC_GET_ORDER), params, new IHttpClientListener() {
                    public void onSuccess(final String content) {
                        try {
                            Log.d("","/order/create"+ content);

                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.getInt("code");
                            // On code 0 the server's orderId is written into the sent params, the
                            // reported orderInfo map and the orderId field, so later calls can
                            // query this order.
                            if (code == 0) {

                                //记录 orderId 订单号
                                params.put("orderId",jsonObject.get("orderId"));
                                params.put("orderInfo",jsonObject.get("orderInfo"));
                                orderInfo.put("orderId",jsonObject.get("orderId"));

                                getInstance().orderId = jsonObject.getString("orderId");

                                // WeChat and Alipay plugins get the raw response body and are
                                // started on the configured activity's UI thread, because this
                                // callback runs on the HTTP thread.
                                if (item.payType == WHLPayType.PayTypeWXPay) {

                                    Runnable wxPayRun = new Runnable() {
                                        @Override
                                        public void run() {
                                            WXPayPlugin wxPay = new WXPayPlugin();
                                            // The flag is raised just before the WeChat SDK takes
                                            // over, so code run after returning can see that a
                                            // WeChat payment was started.
                                            WHLPayManager.this.isWXPaying = true;
                                            wxPay.pay(WHLSDKPlatform.getInstance().config.activity, content);
                                        }
                                    };
                                    WHLSDKPlatform.getInstance().config.activity.runOnUiThread(wxPayRun);

                                } else if (item.payType == WHLPayType.PayTypeAliPay) {

                                    Runnable aliPayRun = new Runnable() {
                                        @Override
                                        public void run() {
                                            AlipayPugin aliPay = new AlipayPugin();
                                            aliPay.pay(WHLSDKPlatform.getInstance().config.activity, content);
                                        }
                                    };
                                    WHLSDKPlatform.getInstance().config.activity.runOnUiThread(aliPayRun);

                                } else if (item.payType == WHLPayType.PayTypeWXH5) {
                                    // For WeChat H5, orderInfo is itself a JSON string whose
                                    // prepayId holds the page URL, so it needs a second parse.
                                    try {
                                        String payInfo = (String) jsonObject.get("orderInfo");
                                        JSONObject jsonObject1 = new JSONObject(payInfo);
                                        String h5Url = (String) jsonObject1.get("prepayId");
                                        String orderId = (String) jsonObject.get("orderId");

                                        // Prices come in the smallest unit; movePointLeft(2) turns
                                        // them into a two-decimal amount, e.g. 600 becomes "6.00".
                                        String price = new BigDecimal(payModel.price).movePointLeft(2).toPlainString();
                                        String productName = payModel.productName;
                                        // The last argument tells the web page which flow to run:
                                        // "1" for WeChat H5 and "2" for Alipay H5.
                                        openH5(h5Url, orderId, price, productName, "1");

                                    } catch (Exception e) {
                                        Log.e("","/order/create", e);
                                        WHLTool.HiddenLoading();
                                        WHLTool.ShowMessage("支付失败");
                                        WHLSDKPlatform.getInstance().payCompleteHandle.OnPayFailed("/order/create"+e, WHLStatusCode.SERVER_JSON_ANALYZE_FAILED);
                                    }
                                } else if (item.payType == WHLPayType.PayTypeAliPayH5) {
                                    // For Alipay H5, orderInfo is used directly as the URL, with
                                    // no inner JSON to parse.
                                    String h5Url = (String) jsonObject.get("orderInfo");
                                    String orderId = (String) jsonObject.get("orderId");
                                    String price = new BigDecimal(payModel.price).movePointLeft(2).toPlainString();
                                    String productName = payModel.productName;
                                    openH5(h5Url, orderId, price, productName, "2");
                                }
                            } else {
                                // A non-zero code reports the whole response body and the server
                                // code to payCompleteHandle.
                                WHLTool.HiddenLoading();
                                WHLTool.ShowMessage(jsonObject.getString("reason"));
                                WHLSDKPlatform.getInstance().payCompleteHandle.OnPayFailed(content, code);
                            }
                        } catch (Exception e) {
                            // Parse errors, or a missing orderId or orderInfo, are reported as
                            // SERVER_JSON_ANALYZE_FAILED with the exception text added.
                            Log.e("","/order/create",e);
                            WHLTool.HiddenLoading();
                            WHLTool.ShowMessage("支付失败");
                            WHLSDKPlatform.getInstance().payCompleteHandle.OnPayFailed("/order/create" + e, WHLStatusCode.SERVER_JSON_ANALYZE_FAILED);
                        }
                    }

                    @Override
                    public void onFail() {
                        // A transport failure is reported as SERVER_EXCEPTION, and no order id is
                        // recorded.
                        WHLTool.HiddenLoading();
                        WHLTool.ShowMessage("支付失败");
                        WHLSDKPlatform.getInstance().payCompleteHandle.OnPayFailed("/order/create", WHLStatusCode.SERVER_EXCEPTION);
                    }
                });
            }
        });
    }


    /**
     * 判断是否安装微信
     */
    private boolean isWeChatInstalled(){
        // Uses the manager's context; getPackageInfo throws NameNotFoundException when the package
        // is absent, which is mapped to false.
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo info =pm.getPackageInfo("com.tencent.mm",PackageManager.GET_ACTIVITIES);
            installed = info!=null;
        }catch (PackageManager.NameNotFoundException e){
            installed = false;
        }
        return  installed;
    }

    /**
     * Static check that scans every installed package for the same package name; it needs a
     * caller-supplied Context rather than the manager's.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // A null package list counts as not installed.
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

    //查询订单状态
    public  void searchOrderStatus(String orderId){
        // The query is signed over gameAppId, orderId and a millisecond timestamp.
        UserModel userModel = NSUserDefault.getLoginUser();
        final Map reqMap = new HashMap();
        reqMap.put("gameAppId",userModel.appId);
        reqMap.put("orderId",orderId);
        reqMap.put("time",""+System.currentTimeMillis());
        reqMap.put("sign", GUtils.md5Sign(reqMap,userModel.appKey));

        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                HttpClient.getInstance().post(ApiConstants.getURL(ApiConstants.FUC_SEARCH_ORDER), reqMap, new IHttpClientListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Any reply, good or bad, hides the loading dialog and clears isWXPaying,
                        // since the pending payment is now being resolved.
                        WHLTool.HiddenLoading();
                        WHLPayManager.this.isWXPaying = false;
                        try{
                            WHLTool.NSLog("/order/orderQuery",result);
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("orders");

                                // Only the first entry of the "orders" array is read; an empty
                                // array throws and is reported as a JSON analyze failure.
                                JSONObject order = (JSONObject) jsonArray.get(0);

                                int status = order.getInt("status");
                                int payType = order.getInt("payType");
                                String productID = order.getString("productID");
                                int ID = order.getInt("id");
                                String createDate = order.getString("createDate");
                                String commitDate = order.getString("commitDate");

                                Map resultMap = new HashMap();
                                resultMap.put("status", status);
                                resultMap.put("payType", payType);
                                resultMap.put("productID", productID);
                                resultMap.put("id", ID);
                                resultMap.put("createDate", createDate);
                                resultMap.put("commitDate", commitDate);

                                //放到支付信息里面
                                orderInfo.put("status",status);
                                orderInfo.put("createDate",createDate);
                                orderInfo.put("commitDate",commitDate);
                                orderInfo.put("type","2");

                                //是否支付成功
                                if (status ==3) {
                                    WHLTool.ShowMessage("支付成功");

                                    orderInfo.put("isSuccess",true);
                                }else{

                                    orderInfo.put("isSuccess",false);
                                    WHLTool.ShowMessage("订单未支付");
                                }

                                getInstance().presentController.closeViewController();

                                // OnPaySuccess here means the query itself succeeded; the payment
                                // outcome is carried by isSuccess inside the JSON.
                                WHLSDKPlatform.getInstance().payCompleteHandle.OnPaySuccess(new JSONObject(orderInfo).toString(), WHLStatusCode.PAY_EVENT_SUCCESS);
                            }else{
                                WHLTool.ShowMessage(jsonObject.getString("reason"));
                                // A non-zero code sends orderInfo with the server code to
                                // OnPayFailed and leaves the view open.
                                WHLSDKPlatform.getInstance().payCompleteHandle.OnPayFailed(new JSONObject(orderInfo).toString(), code);
                            }
                        }catch (Exception e){
                            WHLTool.NSLog("/order/orderQuery",e.getMessage());
                            WHLSDKPlatform.getInstance().payCompleteHandle.OnPayFailed(new JSONObject(orderInfo).toString(), WHLStatusCode.SERVER_JSON_ANALYZE_FAILED);
                        }
                    }
                    @Override
                    public void onFail() {

                        // A network failure marks the order unsuccessful but reports a fixed text
                        // instead of orderInfo.
                        orderInfo.put("isSuccess",false);
                        WHLTool.HiddenLoading();
                        WHLSDKPlatform.getInstance().payCompleteHandle.OnPayFailed("fail Server error", WHLStatusCode.SERVER_EXCEPTION);
                    }
                });
            }
        });
    }

    /**
     * Opens WHLPaymentWebController from presentController with the URL, order number, display
     * price, product name and flow type as intent extras.
     */
    private void openH5(String h5Url, String orderNum, String orderMoney, String productName,String payWay) {

        AppCompatActivity appCompatActivity = getInstance().presentController;
        Intent intent = new Intent(appCompatActivity, WHLPaymentWebController.class);
        intent.putExtra("h5Url", h5Url);
        intent.putExtra("orderNum", orderNum);
        // The amount shown is prefixed with a fixed currency-symbol character, e.g. "6.00" is
        // shown with the symbol in front.
        intent.putExtra("orderMoney", "\uffe5" + orderMoney);
        intent.putExtra("productName", productName);
        intent.putExtra("payWay", payWay);
        appCompatActivity.startActivity(intent);
    }

    /**
     * Returns a new map and leaves the input untouched; only null values are dropped, while empty
     * strings are kept and still signed.
     */
    private static Map<String, Object> removeEmpty(Map<String, Object> map) {
        Map<String, Object> params = new HashMap<>();

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    /**
     * Rebuilds the list of payment choices each time it is called, from the registered pay plugins
     * in registration order.
     */
    public void setPayInfo() {
        payItems = new ArrayList<>();
        ArrayList<WHLSDKPlugs> list = WHLPlugs.getInstance().plugsPay;

        if (list.size() > 0){
            for (WHLSDKPlugs payListener:list){
                // Only WeChat and Alipay plugin types produce items; any other type adds nothing,
                // and the same type registered twice adds two items.
                switch (payListener.payListener.payType()){
                    case PayTypeWXPay:
                    {
                        //微信
                        WHLPayItem item = new WHLPayItem();
                        item.name = "微信支付";
                        item.icon = "wxpay";
                        item.payType = WHLPayType.PayTypeWXPay;
                        payItems.add(item);
                        break;
                    }
                    case PayTypeAliPay:
                    {
                        //支付宝
                        WHLPayItem item1 = new WHLPayItem();
                        item1.name = "支付宝支付";
                        item1.icon = "alipay";
                        item1.payType = WHLPayType.PayTypeAliPay;
                        payItems.add(item1);
                        break;
                    }
                }
            }

        }else{
            //微信
            WHLPayItem item = new WHLPayItem();
            item.name = "微信支付";
            item.icon = "wxpay";
            item.payType = WHLPayType.PayTypeWXPay;
            payItems.add(item);

            //支付宝
            WHLPayItem item1 = new WHLPayItem();
            item1.name = "支付宝支付";
            item1.icon = "alipay";
            item1.payType = WHLPayType.PayTypeAliPay;
            payItems.add(item1);
        }

        //默认选中第一个
        WHLPayItem info = (WHLPayItem) NSUserDefault.readObject(context, SDKConstants.FILENAME_KEY_PAY);
        if (info == null) {
            NSUserDefault.saveObject(context, SDKConstants.FILENAME_KEY_PAY, payItems.get(0));
        }

        // Marks the saved choice in the new list so the UI shows it as selected.
        updateSelectedStatus();
    }

    /**
     * Sets isSelected to true on every item whose payType equals the saved pay type and false on
     * all others; if nothing matches, no item is selected.
     */
    public void updateSelectedStatus(){
        WHLPayType payType = NSUserDefault.getSelectedPay();
        for (WHLPayItem item:payItems){
            if ( item.payType == payType){
                item.isSelected = true;
            }else{
                item.isSelected = false;
            }
        }
    }
}
