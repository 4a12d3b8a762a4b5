/*
 * Runs the H5 payment flow: it loads the order page, and the page calls back through JsInteration,
 * registered as "AndroidInterface", to fetch the order parameters, show or hide loading, cancel,
 * or report that payment finished. When payment finishes, payWay "2" starts the status query at
 * once; any other way sets wxPagePullUp, and the query runs on the next onResume, after the user
 * comes back from the app that was opened. searchOrderStatus signs and posts the order query,
 * closes this screen and the pay manager's controller, and reports success or failure to the
 * platform's payCompleteHandle.
 */
package com.ixrebex.whlsdkcore.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.constants.ApiConstants;
import com.ixrebex.whlsdkcore.constants.WHLStatusCode;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.net.HttpClient;
import com.ixrebex.whlsdkcore.net.IHttpClientListener;
import com.ixrebex.whlsdkcore.net.utils.GUtils;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.tools.WHLTool;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WHLPaymentWebController extends AppCompatActivity {
    WebView webview;
    /**
     * Ends in "?" so a query can be appended directly, as in payUrl + "payStatus=1".
     */
    private final String payUrl = "https://pay.gameshop.example/m_order.html?";
    /**
     * Set only by payCompletion for a payWay other than "2", and cleared in onResume when it
     * triggers the query.
     */
    private boolean wxPagePullUp;
    /**
     * Copied from the "orderNum" extra and sent as orderId in the status query.
     */
    private String orderId = null;
    /**
     * The "payWay" extra; payCompletion calls equals on it, so the extra must be present.
     */
    private String payW = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whlpayment_web_controller);
        webview = findViewById(R.id.web_view);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Without this client, link navigations would not pass through shouldOverrideUrlLoading
        // below.
        webview.setWebViewClient(new webViewClient());
        // Page scripts reach JsInteration as window.AndroidInterface, and only the methods marked
        // @JavascriptInterface can be called.
        webview.addJavascriptInterface(new JsInteration(),"AndroidInterface");

        // 设置字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false);


        Intent intent = getIntent();
        String orderNum = intent.getStringExtra("orderNum");
        String payWay = intent.getStringExtra("payWay");

        orderId = orderNum;
        payW =  payWay;

        // The first load uses payStatus=1; the redirect address given to the payment page uses
        // payStatus=0.
        final String resUrl = payUrl + "payStatus=1";
        // The initializer of the anonymous HashMap adds the Referer header for this first load
        // only; later navigations add it in shouldOverrideUrlLoading.
        webview.loadUrl(resUrl,new HashMap<String, String>() {
            {
                put("Referer", "http://pay.gameshop.example");
            }
        });
    }

    /**
     * These methods run on the WebView's JavaScript bridge thread, not on the UI thread.
     */
    public class JsInteration {

        @android.webkit.JavascriptInterface
        public void closePage() {
            // Closing from the page counts as a cancel and is reported before the screen finishes.
            WHLSDKPlatform.getInstance().payCompleteHandle.OnPayFailed("取消支付", WHLStatusCode.PAY_EVENT_CANCEL);
            finish();
        }

        @android.webkit.JavascriptInterface
        public void showLoading() {
            WHLTool.ShowLoadingWithMessage(WHLPaymentWebController.this, "请稍等...");
        }

        @android.webkit.JavascriptInterface
        public void hiddenLoading() {
            WHLTool.HiddenLoading();
        }

        @android.webkit.JavascriptInterface
        public void payCompletion() {
            // Way "2" queries at once; otherwise the query waits until onResume. With payWay "1",
            // the flag is set, the user returns from the external app, and onResume runs the
            // query.
            if (payW.equals("2") ){
                searchOrderStatus();
            } else {
                wxPagePullUp = true;
            }
        }

        /**
         * Returns the order fields from the Intent as a JSON string for the page script, or an
         * empty string if anything throws.
         */
        @android.webkit.JavascriptInterface
        public String paymentParams() {
            Map<String, Object> orderModel = new HashMap<>();
            Intent intent = getIntent();
            try {

                // Encoding escapes ":", "/", "?" and "=" so the whole return address travels as
                // one parameter value.
                String uri = URLEncoder.encode(payUrl + "payStatus=0", "UTF-8");
                // "&" is appended, so the h5Url extra must already contain a query string.
                String h5Url = intent.getStringExtra("h5Url") + "&redirect_url=" + uri;
                String orderNum = intent.getStringExtra("orderNum");
                String orderMoney = intent.getStringExtra("orderMoney");
                String productName = intent.getStringExtra("productName");
                String payWay = intent.getStringExtra("payWay");

                orderModel.put("h5Url", h5Url);
                orderModel.put("orderNum", orderNum);
                orderModel.put("orderMoney", orderMoney);
                orderModel.put("productName", productName);
                orderModel.put("payWay", payWay);

                return new JSONObject(orderModel).toString();
            } catch (Exception e) {
                return "";
            }

        }
    }

    /**
     * The page start, finish and error overrides only delegate to the base class.
     */
    public class webViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * http and https links load in this WebView with the referer header; any other scheme goes
         * to the system as ACTION_VIEW. If no app can handle it, startActivity throws, and the
         * catch loads the URL here and returns the base class result.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            String reqUrl = request.getUrl().toString();

            try {
                //http调用，schme调用，tel 协议;

                //处理http和https开头的url
                if (reqUrl.startsWith("http:") || reqUrl.startsWith("https:")) {

                    HashMap<String, String> extraHeaders = new HashMap<String, String>();
                    // Header names are case-insensitive, so this lowercase "referer" matches the
                    // "Referer" used on the first load.
                    extraHeaders.put("referer", "http://pay.gameshop.example");
                    view.loadUrl(reqUrl, extraHeaders);
                } else {
                    //处理自定义scheme协议开头的url
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(reqUrl));
                    startActivity(intent);
                }
                return true;
            } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                view.loadUrl(reqUrl);
                 //没有安装该app时，返回
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        WHLTool.NSLog("onRestart",0);

    }

    @Override
    protected void onPause() {
        super.onPause();
        WHLTool.NSLog("onPause",0);
    }

    @Override
    public void finish() {
        // Every close path, including closePage and the order query, goes through here and gets
        // the fade animation.
        overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
        super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WHLTool.NSLog("onStart",0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WHLTool.NSLog("onResume",0);

        if (wxPagePullUp) {
            // Cleared before the query so a later resume doesn't query again.
            wxPagePullUp = false;
            searchOrderStatus();
        }

    }

    /**
     * Builds the request from gameAppId, orderId and the current time in milliseconds, signs those
     * fields with the user's appKey, and only then adds "sign", so the signature never covers
     * itself. The post runs off the main thread under a loading message.
     */
    private void searchOrderStatus() {
        UserModel user = NSUserDefault.getLoginUser();
        final Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("gameAppId", user.appId);
        reqMap.put("orderId", orderId);
        reqMap.put("time", System.currentTimeMillis() + "");
        String signature = GUtils.md5Sign(reqMap, user.appKey);
        reqMap.put("sign", signature);

        WHLTool.ShowLoadingWithMessage(this, "订单确认中...");

        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {

                HttpClient.getInstance().post(ApiConstants.getURL(ApiConstants.FUC_SEARCH_ORDER), reqMap, new IHttpClientListener() {
                    @Override
                    public void onSuccess(String s) {
                        WHLTool.HiddenLoading();
                        try {
                            WHLTool.NSLog(ApiConstants.FUC_SEARCH_ORDER,s);
                            JSONObject jsonRet = new JSONObject(s);
                            int code = jsonRet.getInt("code");
                            if (code == WHLStatusCode.SERVER_OPERATION_SUCCESS) {
                                JSONArray jsonArray = jsonRet.getJSONArray("orders");

                                // Only the first order is read; an empty "orders" array throws and
                                // is reported below as a parse failure.
                                JSONObject js = (JSONObject)jsonArray.get(0);

                                int status = js.getInt("status");
                                int payType = js.getInt("payType");
                                int productID = js.getInt("productID");
                                int id = js.getInt("id");
                                String createDate = js.getString("createDate");
                                String commitDate = js.getString("commitDate");

                                // order.toString() gives HashMap text such as "{status=3, id=…}",
                                // not JSON, and the key order is not fixed.
                                Map<String,Object> order = new HashMap<String, Object>();
                                order.put("status",status);
                                order.put("payType",payType);
                                order.put("productID",productID);
                                order.put("id",id);
                                order.put("createDate",createDate);
                                order.put("commitDate",commitDate);

                                // The screen closes before the result is reported, whatever the
                                // status.
                                finish();
                                //支付成功
                                boolean paid = status == 3;
                                if (paid) {
                                    WHLTool.ShowMessage("支付成功");
                                } else {
                                    WHLTool.ShowMessage("订单未支付");
                                }

                                WHLPayManager wpm = WHLPayManager.getInstance();

                                // The pay manager's presenting controller is closed too, so the
                                // whole payment UI goes away.
                                wpm.presentController.closeViewController();
                                if (paid) {
                                    WHLSDKPlatform.getInstance().payCompleteHandle.OnPaySuccess(order.toString(), WHLStatusCode.PAY_EVENT_SUCCESS);
                                } else {
                                    WHLSDKPlatform.getInstance().payCompleteHandle.OnPayFailed(order.toString(), WHLStatusCode.PAY_EVENT_CANCEL);
                                }

                            } else {
                                // A non-zero code shows the server's "reason" and passes the raw
                                // response and that code to the callback.
                                WHLTool.ShowMessage(jsonRet.getString("reason"));
                                WHLSDKPlatform.getInstance().payCompleteHandle.OnPayFailed(s, code);
                            }
                        } catch (Exception e) {
                            // Any missing field or body that isn't JSON ends up here and is
                            // reported as SERVER_JSON_ANALYZE_FAILED.
                            WHLTool.NSLog(ApiConstants.FUC_SEARCH_ORDER,e.getMessage());
                            WHLSDKPlatform.getInstance().payCompleteHandle.OnPayFailed(e.getMessage(), WHLStatusCode.SERVER_JSON_ANALYZE_FAILED);
                        }
                    }

                    @Override
                    public void onFail() {
                        WHLTool.HiddenLoading();
                        // A failed request gives a fixed message with SERVER_EXCEPTION; this
                        // screen stays open.
                        WHLSDKPlatform.getInstance().payCompleteHandle.OnPayFailed("fail Server error", WHLStatusCode.SERVER_EXCEPTION);
                    }
                });
            }
        });
    }
}
