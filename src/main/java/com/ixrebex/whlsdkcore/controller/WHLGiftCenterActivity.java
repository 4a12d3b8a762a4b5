/*
 * Shows the gift center page to the logged-in user in a WebView. onCreate builds the address from
 * the base URL, the page path and a query made from the stored user's game id, user id, token and
 * app key. The back button walks back through the page's history first and only closes the
 * activity once there is none left.
 */
package com.ixrebex.whlsdkcore.controller;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.constants.ApiConstants;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;

public class WHLGiftCenterActivity extends AppCompatActivity {

    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_controller);

        webview = findViewById(R.id.web_view);
        WebSettings webSettings = webview.getSettings();

        webSettings.setJavaScriptEnabled(true);

        // 设置字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // Without a cache, each visit fetches the page fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false);

        TextView title = findViewById(R.id.web_title);
        title.setText("礼包中心");

        String resUrl = ApiConstants.getURL(ApiConstants.FUC_GIFT_CENTER);
        StringBuilder params = new StringBuilder();
        // A logged-in user must exist; otherwise reading its fields throws a NullPointerException.
        UserModel user = NSUserDefault.getLoginUser();
        // The values are appended without URL encoding; appId 7 and userId 42 give
        // "?gameId=7&uid=42&token=…&appKey=…&fromPlatform=1".
        params.append("?gameId=").append(user.appId)
                .append("&uid=").append(user.userId)
                .append("&token=").append(user.accessToken)
                .append("&appKey=").append(user.appKey)
                .append("&fromPlatform=1");

        resUrl = resUrl + params.toString();

        webview.loadUrl(resUrl);

        View goback = findViewById(R.id.web_top_back_button);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button steps back through pages inside the gift center before it leaves
                // the activity.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    WHLGiftCenterActivity.this.finish();
                }
            }
        });
    }
}
