/*
 * Container activity that swaps full-screen fragments into fl_main_container: the pay page, the
 * payment method list or the agreement page. It registers itself with PluginManager so other code
 * can switch its view or close it, and each resume re-queries a pending order.
 */
package com.caldevia.sdklibrary.controller;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.manager.InPayManager;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.view.InFragmentAgreement;
import com.caldevia.sdklibrary.view.InPayFragment;
import com.caldevia.sdklibrary.view.InPayItemFragment;

/**
 * Host activity of the framework's screens; "show_view" picks the first one.
 */
public class InPresentController extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_controller);
        // Overwritten by each new instance, so PluginManager always points at the latest one
        // created.
        PluginManager.getInstance().presentController = this;
        String show_view = getIntent().getStringExtra("show_view");
        // Any other or missing "show_view" value leaves the container empty.
        if ("show_view_pay".equals(show_view)) {
            showPayView();
        } else if ("show_view_agreement".equals(show_view)) {
            presentViewController(new InFragmentAgreement());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信返回后查询订单状态
        InPayManager payManager = InPayManager.getInstance();
        // Runs on every resume while isWXPaying is set and an order id is held, so leaving and
        // coming back again repeats the query.
        if (payManager.isWXPaying && payManager.orderId != null && !payManager.orderId.isEmpty()) {
            payManager.searchOrderStatus(payManager.orderId);
        }
    }

    /**
     * A new pay fragment each time, so it shows the pay item saved last.
     */
    public void showPayView() {
        presentViewController(new InPayFragment());
    }

    public void showPaymentsView() {
        presentViewController(new InPayItemFragment());
    }

    public void closeViewController() {
        finish();
    }

    private void presentViewController(Fragment fragment) {
        // replace drops the current fragment instead of stacking it, so back leaves the activity;
        // commitAllowingStateLoss lets the switch go through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_main_container, fragment)
                .commitAllowingStateLoss();
    }
}
