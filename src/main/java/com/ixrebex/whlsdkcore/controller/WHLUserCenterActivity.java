/*
 * Shows the player's account center in a WebView and lets the page sign the player out. onCreate
 * builds the page URL from the stored login user (app id, user id, access token and app key) and
 * exposes JsInteration to page script as window.platform. The page's logout call asks for
 * confirmation; on confirm this activity finishes and, one second later, the float popup is
 * dismissed, the stored user is saved with isLogin false and the platform's logout handler is
 * told. The top back button walks back through the web history before closing the activity.
 */
package com.ixrebex.whlsdkcore.controller;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.constants.ApiConstants;
import com.ixrebex.whlsdkcore.constants.SDKConstants;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.view.WHLFloatPopup;
import com.ixrebex.whlsdkcore.view.WHLHintDialog;

public class WHLUserCenterActivity extends AppCompatActivity {
    WebView webview;
    /**
     * One dialog object serves every logout call; the isAdded check stops a second show while it
     * is open.
     */
    private WHLHintDialog hintDialog = new WHLHintDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_controller);

        webview = this.findViewById(R.id.web_view);
        TextView title_view = this.findViewById(R.id.web_title);
        title_view.setText("个人中心");


        WebSettings webSettings = webview.getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // JS注入接口，第一个参数为要注入的原生代码：object对象，第二个参数的名字是window的成员名，也是js代码调用的方法名
        webview.addJavascriptInterface(new JsInteration(), "platform");

        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        // No cache and no DOM storage, so each open loads the page fresh from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false);
        /*
        进行个人中心接口拼接
        拼接参数后，webview加载：
        m_usercenter.html?gameId=1&uid=222&token=222&appKey=222&fromPlatform=1
        */

        String url = ApiConstants.getURL(ApiConstants.FUC_USER_CENTER);

        StringBuilder params = new StringBuilder();
        params.append("?");
        params.append("gameId=");
        // Read without a null check, so a stored login user is expected before this page opens.
        UserModel model = NSUserDefault.getLoginUser();
        params.append(model.appId);
        params.append("&uid=");
        params.append(model.userId);
        params.append("&token=");
        params.append(model.accessToken);
        params.append("&appKey=");
        params.append(model.appKey);
        params.append("&fromPlatform=1");
        url += params.toString();

        webview.loadUrl(url);


        findViewById(R.id.web_top_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through pages visited inside the WebView first; only on the first
                // page does it close the activity.
                if (webview.canGoBack())
                    webview.goBack();
                else
                    finish();
            }
        });


    }
    public class JsInteration {
        /**
         * 与JS交互时用到的方法，在JS里直接调用的
         */
        @JavascriptInterface
        public void logout() {
            try {
                hintDialog.setContent("确定要退出吗？");
                // Both listeners are set again on every call, replacing the previous ones on the
                // same dialog.
                hintDialog.setOnConfirmClickListener(new WHLHintDialog.HintConfirmCallback() {
                    @Override
                    public void onClick() {
                        hintDialog.dismiss();
                        WHLUserCenterActivity.this.finish();
                        // The one-second delay runs the logout steps after finish() has been
                        // requested; new Handler() binds to the looper of the thread running this
                        // callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //执行任务代码
                                WHLFloatPopup.getInstance().dismiss();

                                UserModel login_user = NSUserDefault.getLoginUser();
                                // Only isLogin is cleared; the other stored fields, the access
                                // token included, stay in the saved user.
                                login_user.isLogin = false;
                                // Saved through the host activity's context, since this activity
                                // is already finishing.
                                NSUserDefault.saveObject(WHLSDKPlatform.getInstance().config.activity,SDKConstants.FILENAME_KEY_USER,login_user);
                                // Reports success to the host's logout handler with a message and
                                // code 0.
                                WHLSDKPlatform.getInstance().logOutCompleteHandle.OnLogoutSuccess("退出成功", 0);
                            }
                        }, 1000);
                    }
                });

                hintDialog.setOnCancelClickListener(new WHLHintDialog.HintCancelCallback() {
                    @Override
                    public void onClick() {
                        hintDialog.dismiss();

                    }
                });
                // Shown on the UI thread, and only once while it is open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!hintDialog.isAdded()) {
                            hintDialog.show(getFragmentManager(), "hintDialog");
                        }
                    }
                });
            } catch (Exception e) {
                // Errors are only printed; the page gets no result because logout returns void.
                e.printStackTrace();
            }
        }



    }
}
