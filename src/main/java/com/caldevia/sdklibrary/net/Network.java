/*
 * Turns endpoint paths into full URLs on the configured domain and posts parameter maps through
 * HttpClient, reporting the reply to a ReqCompleteHandler. The handler runs on a network pool
 * thread, not the UI thread. It receives null when the request fails, so callers must treat null
 * as failure.
 */
package com.caldevia.sdklibrary.net;

import android.util.Log;

import com.ixrebex.whlsdkcore.net.utils.GUtils;

import java.util.Map;

/**
 * 网络请求接口类
 */
public class Network {

    public static Network instance = null;
    /**
     * Runs HttpClient's init on every call, not only the first, so the client is set up before
     * post uses it.
     */
    public static Network getInstance() {
        if (instance == null)
            instance = new Network();
        HttpClient.getInstance().init();
        return instance;
    }

    //网络地址
    // The system property "sdklibrary.server" points it at another server, e.g. a local stand-in.
    public static final String domain=System.getProperty("sdklibrary.server", "https://sdk.gamehost.example");
    /**
     * Each path is appended to domain by getURL, e.g. "/user/submit" becomes domain +
     * "/user/submit".
     */
    public static final String pot_login_auth = "/user/thirdSdkLogin" ;    // 第三方登陆
    public static final String pot_ksd_submit = "/user/submit" ;  // 用户数据上传
    public static final String FUC_SDK_EDIT_PAY_CREATE_ORDER = "/order/create"; // 创建订单
    public static final String FUC_SEARCH_ORDER = "/order/orderQuery";   // 查询订单

     /**
      * reqMap is a raw Map passed on as Map<String, String>, so its keys and values need to be
      * strings.
      */
     public void post(final String url, final Map reqMap, final ReqCompleteHandler handler) {
         // Moves to another thread before HttpClient queues the request on its pool, so post
         // returns at once.
         GUtils.runInThread(new Runnable() {
             @Override
             public void run() {
                 Log.d("Network URL = ", getURL(url));
                 HttpClient.getInstance().post(getURL(url), reqMap, new IHttpClientListener() {
                     @Override
                     public void onSuccess(String result) {
                         if (handler != null)
                         {
                             Log.d("Network ==== content", result);
                             handler.completeHandler(result);
                         }
                     }
                     @Override
                     public void onFail() {
                         // On failure the handler gets a null response, so callers still
                         // complete (a null response reads as a failure).
                         Log.d("Network","http request error");
                         if (handler != null) {
                             handler.completeHandler(null);
                         }
                     }
                 });
             }
         });
     }
    // 网络请求完成回调
    public interface ReqCompleteHandler {
         void completeHandler(String response);
     }
    public static String getURL(String url)
    {
        return Network.domain + url;
    }
}
