/*
 * Hosts the SDK's full-screen screens (login, agreement, pay, real-name auth and the others listed
 * below) as fragments swapped inside one container view. onCreate reads the view key from the
 * launching intent, registers this activity as presentController on the login or pay manager, and
 * shows the matching fragment; an unmatched key only shows a loading message. Every show method
 * goes through presentViewController, which swaps the fragment in place when this activity is on
 * top of the task and otherwise starts a new instance from the host activity held in the SDK
 * config. Saved fragment state is dropped on create and on save, so the system never restores
 * fragments, and the back key is disabled.
 */
package com.ixrebex.whlsdkcore.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.GestureDetector;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.constants.SDKConstants;
import com.ixrebex.whlsdkcore.manager.WHLLoginManager;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.tools.WHLTool;
import com.ixrebex.whlsdkcore.view.WHLAuthentication;
import com.ixrebex.whlsdkcore.view.WHLCustomerFragment;
import com.ixrebex.whlsdkcore.view.WHLForgotPassword;
import com.ixrebex.whlsdkcore.view.WHLFragmentAgreement;
import com.ixrebex.whlsdkcore.view.WHLLoginFragment;
import com.ixrebex.whlsdkcore.view.WHLPasswordLoginFragment;
import com.ixrebex.whlsdkcore.view.WHLPayFragment;
import com.ixrebex.whlsdkcore.view.WHLPayItemFragment;

import java.util.List;

public class WHLPresentController  extends AppCompatActivity {
    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";
    private FragmentManager fragmentManager;
    /**
     * One fragment object per screen for each activity instance; showing a screen again in this
     * activity reuses the same object.
     */
    private final WHLLoginFragment loginFragment = new WHLLoginFragment();
    private final WHLForgotPassword forgotPassword = new WHLForgotPassword();
    private final WHLPasswordLoginFragment passwordLoginFragment = new WHLPasswordLoginFragment();
    private final WHLFragmentAgreement agreementfragment = new WHLFragmentAgreement();
    private final WHLCustomerFragment customer = new WHLCustomerFragment();
    private final WHLAuthentication authentication = new WHLAuthentication();
    private final WHLPayFragment payFragment = new WHLPayFragment();
    private final WHLPayItemFragment payItemFragment = new WHLPayItemFragment();
    private GestureDetector gestureDetector;
    /**
     * Reassigned on every in-place switch, because a transaction can only be committed once.
     */
    private FragmentTransaction transaction;





    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The fragment-state key is removed before super.onCreate so the support library does not
        // recreate old fragments; the screen is rebuilt from the intent extra instead.
        if (savedInstanceState != null && clearFragmentsTag()) {
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_controller);
        String show_view = getIntent().getStringExtra(SDKConstants.FILENAME_KEY_SHOW_VIEW);
        // The key decides which manager gets this activity as presentController: login, agreement
        // and the fallback register with the login manager, while pay and auth register with the
        // pay manager.
        if (show_view.equals(SDKConstants.FILENAME_KEY_SHOW_VIEW_LOGIN)) {
            //显示去登录页面
            WHLLoginManager.getInstance().presentController = this;
            showLoginView();
        }else if(show_view.equals(SDKConstants.FILENAME_KEY_SHOW_VIEW_PAY)){
            WHLPayManager.getInstance().presentController = this;
            showPayView();
        } else if (show_view.equals(SDKConstants.FILENAME_KEY_SHOW_VIEW_AUTH)) {
            WHLPayManager.getInstance().presentController = this;
            showNameAuthView();
        }else if(show_view.equals(SDKConstants.FILENAME_KEY_SHOW_VIEW_AGREEMENT)){
            WHLLoginManager.getInstance().presentController = this;
            showAgreementView();
        }else {
            //仅仅显示加载提示，一般为启动后快速登录时
            WHLLoginManager.getInstance().presentController = this;
            // Fallback for any other key: no fragment is added, only a loading indicator, which
            // onPause hides.
            WHLTool.ShowLoadingWithMessage(this,"初始化中...");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Removed after super has filled outState, so the fragment state it wrote is not kept.
        if (outState != null && clearFragmentsTag()) {
            outState.remove(BUNDLE_FRAGMENTS_KEY);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returns true here, so both onCreate and onSaveInstanceState drop fragment state; a subclass
     * can override it to keep that state.
     */
    protected boolean clearFragmentsTag() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading indicator whenever the activity leaves the foreground, including the
        // one shown by the fallback in onCreate.
        WHLTool.HiddenLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each return to the foreground, if the pay manager's isWXPaying flag is set and its
        // orderId is non-empty, that order's status is queried again.
        if (WHLPayManager.getInstance().isWXPaying && !WHLPayManager.getInstance().orderId.isEmpty()) {
            WHLPayManager.getInstance().searchOrderStatus(WHLPayManager.getInstance().orderId);
        }
    }

    public void closeView() { }

    public void showLoginView() {
        presentViewController(loginFragment, SDKConstants.FILENAME_KEY_SHOW_VIEW_LOGIN, R.layout.fragment_login);
    }

    public void showAgreementView(){
        presentViewController(agreementfragment, SDKConstants.FILENAME_KEY_SHOW_VIEW_AGREEMENT, R.layout.fragment_agreement);
    }

    /**
     * 忘记密码
     */
    public void showForgetPassword() {
        // Screens opened from inside the flow pass an empty key, which presentViewController only
        // uses when it has to start a new activity.
        presentViewController(forgotPassword, "", R.layout.fragment_forgot_password);
    }

    /**
     * 密码登录
     */
    public void showPasswordLogin() {
        presentViewController(passwordLoginFragment, "", R.layout.fragment_password_login);
    }

    /**
     * 显示客服页面
     */
    public void showCustomerServiceView() {
        presentViewController(customer, "", R.layout.fragment_customer);
    }

    /**
     * 显示支付页面
     */
    public void showPayView() {
        presentViewController(payFragment, "", R.layout.fragment_pay);
    }

    /**
     * 显示实名认证
     */
    public void showNameAuthView() {
        presentViewController(authentication, "", R.layout.fragment_authentication);
    }

    public void showPaymentsView() {
        presentViewController(payItemFragment, "", R.layout.fragment_pay_item);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so every close uses the fade transition.
        overridePendingTransition(R.anim.alpha_in ,R.anim.alpha_out);
    }
    /**
     * 关闭当前页面
     */
    public void closeViewController() {
        // finish() below applies the same transition again.
        overridePendingTransition(R.anim.alpha_in ,R.anim.alpha_out);
        finish();
    }

    /**
     * Chooses between swapping fragments here and starting a fresh activity, based on the simple
     * class name of the top activity in the task, read through the host activity from the SDK
     * config.
     */
    private void presentViewController(Fragment targetFragment, String now_controller, int layoutId) {
        String activityName = getTopActivity(WHLSDKPlatform.getInstance().config.activity);


        // Example: a top class of com.ixrebex.whlsdkcore.controller.WHLPresentController yields
        // "WHLPresentController" and takes this branch; the host's own activity on top takes the
        // else branch.
        if (activityName.equals("WHLPresentController")) {
            //当前栈顶容器是WHLPresentController，直接切换新的Fragment
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_main_container, targetFragment);
            // commitAllowingStateLoss lets the switch happen even after state has been saved,
            // where commit would throw; saved fragment state is discarded anyway, so nothing extra
            // is lost on restore.
            transaction.commitAllowingStateLoss();
        }else {
            // Started from the host activity rather than this one; the new instance's onCreate
            // reads now_controller to choose what to show.
            Activity activity = WHLSDKPlatform.getInstance().config.activity;
            Intent intent = new Intent(activity, WHLPresentController.class);
            Bundle bundle = new Bundle();
            bundle.putString(SDKConstants.FILENAME_KEY_SHOW_VIEW, now_controller); //要显示的页面
            intent.putExtras(bundle); //传送页面值过去
            activity.startActivity(intent);
        }



    }


    /**
     * Returns the last segment of the top activity's class name, e.g.
     * "com.ixrebex.whlsdkcore.controller.WHLPresentController" gives "WHLPresentController". Returns
     * null when no task is listed. Since API 21, getRunningTasks reports only the caller's own
     * tasks.
     */
    public static String getTopActivity(Context context){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top-most task is requested.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);

        if(!tasks.isEmpty()){
            ComponentName topActivity = tasks.get(0).topActivity;
            // Splits on literal dots; the last part is the simple class name.
            String[] activityPart = topActivity.getClassName().split("\\.");
            return activityPart[activityPart.length - 1];
        }
        return null;
    }

}
