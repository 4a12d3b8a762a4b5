/*
 * Holds the server paths, web page paths and payment plugin names the SDK uses; getURL joins any
 * path to the base address. Some paths share one value under two names, for example FUN_FORGET_PWD
 * and FUC_SDK_EDIT_PASSWORD, FUC_REQ_PHONE_CODE and FUC_SDK_VERIFY_CODE, and both order create
 * constants.
 */
package com.ixrebex.whlsdkcore.constants;

public class ApiConstants {

    /**
     * Plain concatenation with no separator, so every path starts with "/";
     * getURL(FUC_LOGIN_PASSWORD) yields the base address followed by /user/login.
     */
    public static String getURL(String api) {
        return ApiConstants.SDK_EVN + api;
    }

    // The system property "whlsdk.server" points the SDK at another server, e.g. a local stand-in.
    public static final String SDK_EVN = System.getProperty("whlsdk.server", "https://sdk.gameplatform.example");
    public static final String SKEY_USER = "plocal_users";


    public static final String FUN_FORGET_PWD = "/user/forget";// 忘记密码
    public static final String FUN_VERIFY = "/user/check";// 验证验证码
    public static final String FUN_BINDPHONE = "/user/bind";
    public static final String FUC_LOGIN_TOKEN = "/user/tokenLogin";// token登入
    public static final String FUC_LOGIN_PASSWORD = "/user/login";// 用户名密码登入
    public static final String FUC_LOGIN_ONE_KEY = "/user/oneClickLogin";//一键登入
    public static final String FUC_LOGIN_CODE = "/user/phoneCodeLogin";//验证码登入
    public static final String FUC_REGISTERONEKEY = "/user/registeronekey";//一键注册
    public static final String FUC_REQ_PHONE_CODE = "/user/sendVerifyCode";//注册手机号请求验证码
    public static final String FUC_REALNAME_AUTH = "/user/real";//实名认证

    public static final String FUC_SDK_INIT = "/user/init";
    public static final String FUC_SDK_SUBMIT = "/user/submit";
    public static final String FUC_SDK_EDIT_PASSWORD = "/user/forget";
    public static final String FUC_SDK_EDIT_PAY_CREATE_ORDER = "/order/create";

    /**
     * The .html entries are pages shown in a WebView; the gift center activity appends a user
     * query string to FUC_GIFT_CENTER.
     */
    public static final String FUC_SDK_GIFT_CENTER = "/m_gift.html";             //礼包中心
    public static final String FUC_SDK_USER_CENTER = "/m_usercenter.html";        //用户中心
    public static final String FUC_SDK_VERIFY_CODE = "/user/sendVerifyCode";
    public static final String FUC_USER_CENTER = "/m_usercenter.html";

    public static final String FUC_SDK_VERSION = "/user/initTwice";

    public static final String FUC_GIFT_CENTER = "/m_gift.html";

    public static final String FUC_USER_INFO = "/user/userInfo";//获取用户信息

    //支付平台
    public static final String FUC_SEARCH_ORDER = "/order/orderQuery";
    //创建订单
    public static final String FUC_GET_ORDER = "/order/create";

    public static final int PAY_SOURCE_APP = 1;
    public static final int PAY_SOURCE_WEB = 2;
    public static final String PAY_PLUGIN_APKNAME = "PESDKPay`Plugin.apk";
    public static final String PAY_PLUGIN_PNAME = "com.playenjoy.sdk";
    public static final String PAY_PLUGIN_INSTALL_PATH = "/paytend_wx/pay_apk";
    public static final String PAY_PLUGIN_ACTIVITY = "com.playenjoy.sdk.plugin.activities.SimplePayActivity";//插件支付界面
    public static final String PAY_PLUGIN_H5ACTIVITY = "com.playenjoy.sdk.plugin.activities.H5PayActivity";//插件支付H5界面
    public static final String PAY_PLUGIN_WEBACTIVITY = "com.playenjoy.sdk.plugin.activities.PayForWebActivity";//插件支付H5界面
    /**
     * Registration types are sent as strings, "1" for username and "2" for phone.
     */
    public static final String REGISTER_USER = "1";
    public static final String REGISTER_PHONE = "2";
}
