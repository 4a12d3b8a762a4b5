/*
 * Web page screen whose title and page are chosen by the integer "payType" extra; the top back
 * button simply closes it.
 */
package com.caldevia.sdklibrary.controller;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldevia.sdklibrary.R;

/**
 * Shows the user agreement ("payType" 1) or the privacy page (2).
 */
public class InWebController extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_controller);
        TextView title_view = findViewById(R.id.web_title);
        WebView webView = findViewById(R.id.web_view);
        // Enabled before any loadUrl so the setting applies to the first page loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        // A missing extra gives 0; 0 or any value other than 1 and 2 loads nothing and keeps the
        // layout's own title.
        int payType = getIntent().getIntExtra("payType", 0);
        if (payType == 1) {
            title_view.setText("用户协议");
            webView.loadUrl("https://agreement.example/phone/#/pages/agreement/agreement?id=3");
        } else if (payType == 2) {
            title_view.setText("隐私协议");
            webView.loadUrl("https://agreement.example/phone/#/pages/agreement/agreement?id=2");
        }
        findViewById(R.id.web_top_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
