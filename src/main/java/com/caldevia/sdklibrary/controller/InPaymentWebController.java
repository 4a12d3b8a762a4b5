/*
 * Pay page that keeps the parent's screen but installs its own JavaScript bridge: closing from the
 * page ends the activity, and a completed payment starts an order status query in InPayManager.
 */
package com.caldevia.sdklibrary.controller;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.manager.InPayManager;
import com.ixrebex.whlsdkcore.controller.WHLPaymentWebController;

/**
 * The framework's H5 pay page: the same page and params as WHLPaymentWebController, but the
 * result goes through InPayManager.
 */
public class InPaymentWebController extends WHLPaymentWebController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.web_view);
        // Added after super.onCreate so web_view exists; an object added under a name already
        // taken replaces the earlier one, from the next page load.
        webView.addJavascriptInterface(new InJsInteration(), "AndroidInterface");
    }

    public class InJsInteration extends JsInteration {

        @Override
        @JavascriptInterface
        public void closePage() {
            finish();
        }

        @Override
        @JavascriptInterface
        public void payCompletion() {
            // A missing "orderNum" extra passes null on.
            InPayManager.getInstance().searchOrderStatus(getIntent().getStringExtra("orderNum"));
        }
    }
}
