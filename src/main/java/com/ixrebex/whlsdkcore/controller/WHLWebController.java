/*
 * Shows one web page full screen, commonly an agreement page, with a back button that closes it.
 * The URL and title come from intent extras; with no URL, the stored login user's agreementUrl is
 * loaded. A payType extra of 1 or 2 then loads one of two fixed agreement pages with its own
 * title, replacing whatever was loaded first. While alive, the activity is held in the SDK config
 * as agreementActivity.
 */
package com.ixrebex.whlsdkcore.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.constants.SDKConstants;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;

public class WHLWebController  extends AppCompatActivity {
    WebView webView;
    TextView title_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_web_controller);

        title_view = this.findViewById(R.id.web_title);
        Intent intent = getIntent();
        final String show_web_url = intent.getStringExtra(SDKConstants.FILENAME_KEY_SHOW_WEB_CONTENT);
        final String show_web_title = intent.getStringExtra(SDKConstants.FILENAME_KEY_SHOW_WEB_TITLE);


        // Stores this instance in config.agreementActivity each time the page is created;
        // onDestroy clears it.
        WHLSDKPlatform.getInstance().config.agreementActivity = this;

        webView = this.findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Unlike the user center page, DOM storage is enabled here.
        webSettings.setDomStorageEnabled(true);

        // 判断是否有传入的url
        if (show_web_url != null && !show_web_url.isEmpty()) {
            //加载传入的url
            webView.loadUrl(show_web_url);
            // A null title keeps the layout's default text.
            if (show_web_title != null) {
                title_view.setText(show_web_title);
            }
        } else {
            //获取登录用户信息
            UserModel login_user = NSUserDefault.getLoginUser();
            // Taken when the URL extra is missing or empty; a stored login user is expected here.
            webView.loadUrl(login_user.agreementUrl);
        }
        // Defaults to 0 when the extra is absent, leaving the first load in place. Example:
        // payType 2 loads the id=2 page under the title 隐私协议, even if a URL extra was also given.
        int payType = getIntent().getIntExtra("payType", 0);
        if (payType == 1) {
            TextView title_view = this.findViewById(R.id.web_title);
            title_view.setText("用户协议");
            webView.loadUrl("https://agreement.example/phone/#/pages/agreement/agreement?id=3");
        } else if (payType == 2) {
            TextView title_view = this.findViewById(R.id.web_title);
            title_view.setText("隐私协议");
            webView.loadUrl("https://agreement.example/phone/#/pages/agreement/agreement?id=2");
        }


        findViewById(R.id.web_top_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the page directly without walking the web history.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's registration when an older instance is
        // destroyed after it.
        if (WHLSDKPlatform.getInstance().config.agreementActivity == this) {
            WHLSDKPlatform.getInstance().config.agreementActivity = null;
        }
    }
}
