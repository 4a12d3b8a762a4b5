/*
 * Chooses how a login starts and handles logout, through one shared manager. showView marks the
 * platform as logging in, then takes one of three paths. It auto-logs-in a stored user whose
 * isLogin flag is set. If the SIM is ready and a one-key plugin exists, it registers a callback
 * that turns the plugin's JSON result into a one-key login or a fall back to the login screen.
 * Otherwise it opens that screen at once. logOut can ask for confirmation first; exitLogin then
 * clears the stored login state on the main thread.
 */
package com.ixrebex.whlsdkcore.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.animation.AlphaAnimation;

import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.WHLSDKPlugs;
import com.ixrebex.whlsdkcore.constants.SDKConstants;
import com.ixrebex.whlsdkcore.constants.WHLStatusCode;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;
import com.ixrebex.whlsdkcore.enmu.WHLLoginType;
import com.ixrebex.whlsdkcore.listener.WHLLoginResultListener;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.tools.WHLPlugs;
import com.ixrebex.whlsdkcore.tools.WHLTool;
import com.ixrebex.whlsdkcore.view.WHLFloatPopup;
import com.ixrebex.whlsdkcore.view.WHLHintDialog;
import com.ixrebex.whlsdkcore.viwModel.WHLLoginViewModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WHLLoginManager extends WHLManager{
    /**
     * Created when the class loads, which also runs the WHLManager field initialisers that read
     * the platform config's activity.
     */
    private static final WHLLoginManager sharedInstance = new WHLLoginManager();
    /**
     * One dialog is shared by all logOut calls, and its listeners are replaced on each call.
     */
    private WHLHintDialog hintDialog = new WHLHintDialog();

    public static WHLLoginManager getInstance() {
        return sharedInstance;
    }

    public ArrayList<UserModel> users =null;
    public WHLPresentController presentController = null;

    @Override
    public void showView() {
        super.showView();
        // 首先判断本地是否存储用户是否可以自动登录，没有的话需要去判断手机操作系统是否支持一键登录，不支持的吐所所有登录选项，若支持则弹出登录界面
        WHLSDKPlatform.getInstance().isLogging = true;
        UserModel loginUser = NSUserDefault.getLoginUser();
        // A stored user with isLogin set skips the SIM check and plugins entirely; exitLogin
        // clears this flag.
        boolean isLogin = loginUser.isLogin;
        if (isLogin) {
            WHLTool.NSLog("自动登录","LoginTypeAutomatic");
            WHLLoginViewModel.LoginWithType(WHLLoginType.LoginTypeAutomatic,loginUser);
            return;
        }
        TelephonyManager tm = (TelephonyManager)WHLSDKPlatform.getInstance().config.activity.getSystemService(Context.TELEPHONY_SERVICE);
        int sim_state = tm.getSimState();
        // Only SIM_STATE_READY counts; absent, locked or unknown states all go to the warning and
        // the login screen.
        if (sim_state == TelephonyManager.SIM_STATE_READY) {
            //通用版本,设备有SIM卡的情况
            WHLSDKPlugs onekeyLogin = (WHLSDKPlugs)WHLPlugs.sharedInstance.getPlugLoginWithType(WHLLoginType.LoginTypeOneKey);
            // Without a one-key plugin the login screen opens, as without a SIM card.
            if (onekeyLogin==null){
                WHLTool.NSLog("onekeyLogin == null","");
                StartPresentController();
                return;
            }
            // This only registers the callback; the result comes later through LoginBackHandler,
            // which still holds the loginUser loaded above.
            onekeyLogin.loginListener.plugParamsBack(new WHLLoginResultListener() {
                @Override
                public void LoginBackHandler(Map<String, String> result) {
                    JSONObject jsonObject = null;
                    try {
                        // Expects JSON text under the res key, holding code and msg strings; if
                        // either is missing, getString throws JSONException and the catch handles
                        // it.
                        jsonObject = new JSONObject(result.get("res"));
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        // Code 600000 is the only branch that logs in: its token is copied onto
                        // loginUser and passed to LoginWithType as a one-key login.
                        if (code.equals("600000")) {
                            loginUser.oneKeyToken = (String) jsonObject.get("token");
                            WHLLoginViewModel.LoginWithType(WHLLoginType.LoginTypeOneKey,loginUser);
                        } else if (code.equals("600001")) {
                            // 600001 only logs and opens nothing, waiting for a later result.
                            WHLTool.NSLog("授权页拉起成功", 200);
                        } else if (code.equals(WHLStatusCode.LOGIN_VIEW_CODE)) {
                            StartPresentController();
                        } else {
                            // Any other code shows the plugin's msg, then falls back to the login
                            // screen.
                            WHLTool.ShowMessage(msg);
                            StartPresentController();
                        }
                    } catch (JSONException e) {
                        // An unreadable result opens the login screen; the parse error is only
                        // logged.
                        StartPresentController();
                        WHLTool.NSLog("onekeyLogin result: ", e);
                    }
                }
            });

        } else {
            //设备无SIM卡或状态错误的时候
            WHLTool.ShowMessage("设备SIM卡不可用");
            StartPresentController();
            return;
        }
    }

    /**
     * Opens WHLPresentController from the platform config's activity, with the login value under
     * the show-view key in its extras; being static, it needs no manager instance.
     */
    public static void StartPresentController(){
        // 定义动画
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(200); // 动画持续时间为 200 毫秒

        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(200); // 动画持续时间为 200 毫秒

        Activity activity = WHLSDKPlatform.getInstance().config.activity;
        // 创建一个 Intent 对象，将 Activity B 的类对象作为参数传入
        Intent intent = new Intent(activity, WHLPresentController.class);
        // 定义传递的参数
        Bundle param = new Bundle();
        param.putString(SDKConstants.FILENAME_KEY_SHOW_VIEW, SDKConstants.FILENAME_KEY_SHOW_VIEW_LOGIN);
        // 将参数打包到 Intent 对象中
        intent.putExtras(param);
        // 启动 Activity B
        activity.startActivity(intent);
    }

    public void logOut() {
        WHLTool.NSLog("logOut","退出登录");
        // With isShowDialog set, logout waits for the user to confirm; otherwise it proceeds at
        // once.
        if (WHLSDKPlatform.getInstance().isShowDialog) {

            this.hintDialog.setContent("确定要退出吗？");
            this.hintDialog.setOnConfirmClickListener(new WHLHintDialog.HintConfirmCallback() {
                @Override
                public void onClick() {
                    // Confirm dismisses the dialog and then runs exitLogin; cancel only dismisses
                    // it.
                    WHLLoginManager.this.hintDialog.dismiss();
                    WHLLoginManager.this.exitLogin();
                }
            });

            this.hintDialog.setOnCancelClickListener(new WHLHintDialog.HintCancelCallback() {
                @Override
                public void onClick() {
                    WHLLoginManager.this.hintDialog.dismiss();
                }
            });

            this.hintDialog.show(WHLSDKPlatform.getInstance().config.activity.getFragmentManager(),"hintDialog");

        } else {
            WHLTool.NSLog("exitLogin","退出登录");
            this.exitLogin();
        }
    }

    private void exitLogin(){
        WHLTool.NSLog("exitLogin","0");
        // Posted to the main looper so the popup calls run on the UI thread, whatever thread
        // logOut was called from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 在这里执行你的界面关闭操作
                WHLFloatPopup.getInstance().dismiss();
                WHLFloatPopup.getInstance().hidden();
                // 存储自动登录用户信息
                UserModel loginUser = NSUserDefault.getLoginUser();
                // Clearing isLogin and accessToken and saving under the user key makes the next
                // showView skip auto-login.
                loginUser.isLogin = false;
                loginUser.accessToken = "";
                NSUserDefault.saveObject(WHLSDKPlatform.getInstance().config.activity,SDKConstants.FILENAME_KEY_USER,loginUser);
                WHLTool.NSLog("执行到这里了存储后的","0");
                UserModel loginUserTest = NSUserDefault.getLoginUser();
                String accessToken = loginUserTest.accessToken;
                WHLTool.NSLog(accessToken+"存储后的","0");
                boolean isLogin = loginUserTest.isLogin;
                WHLTool.NSLog(isLogin+"存储后的","0");
                // Reports success to the platform's logout handler with a fixed message and 0,
                // after the steps above.
                WHLSDKPlatform.getInstance().logOutCompleteHandle.OnLogoutSuccess("退出成功",0);
            }
        });
    }
}
