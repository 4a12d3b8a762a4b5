/*
 * Login plugin that drives one-tap phone-number login through the gateway number-authentication
 * SDK. initPlug stores the activity and the SDK secret, and plugParamsBack stores the result
 * listener and then builds and launches the authorization page. The helper may be unavailable, a
 * token may be issued or refused, or the user may tap the other-number button; each of these is
 * reported to that one listener as a map with "code" and "res" strings. The unavailable-helper and
 * button cases send LOGIN_VIEW_CODE to ask for the verification-code login screen. closeWindow and
 * closeLoading use the helper, so plugParamsBack must run first.
 */
package com.ixrebex.whlsdkcore.plugs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.WHLSDKPlugs;
import com.ixrebex.whlsdkcore.constants.WHLStatusCode;
import com.ixrebex.whlsdkcore.enmu.WHLLoginType;
import com.ixrebex.whlsdkcore.listener.WHLLoginResultListener;
import com.ixrebex.whlsdkcore.listener.WHLSDKLoginListener;
import com.ixrebex.whlsdkcore.manager.WHLLoginManager;
import com.ixrebex.whlsdkcore.tools.WHLTool;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliOneKeyLogin extends WHLSDKPlugs implements  WHLSDKLoginListener {

    private Activity activity;
    private String sdkToken;
    private PhoneNumberAuthHelper phoneNumberAuthHelper;
    private TokenResultListener tokenResultListener;
    private WHLLoginResultListener resultListener;

    /**
     * The plugin is its own loginListener, so the base class's login calls reach this object's
     * overrides.
     */
    public AliOneKeyLogin(){
        this.loginListener = this;
    }

    @Override
    public void initPlug(Activity activity, Map<String, Object> paramsMap) {
        this.activity = activity;
        // Cast to String, so a non-string value throws ClassCastException; a missing key leaves
        // the token null for setAuthSDKInfo.
        this.sdkToken = (String) paramsMap.get("androidSecretKey");
    }

    @Override
    public boolean simSupportedSIM() {
        return false;
    }

    @Override
    public WHLLoginType loginType() {
        return WHLLoginType.LoginTypeOneKey;
    }

    @Override
    public void plugParamsBack(WHLLoginResultListener resultListener) {
        // Must be set before onekey_login, because every callback path reports through this
        // listener.
        this.resultListener = resultListener;
        onekey_login();
    }

    @Override
    public void closeWindow() {
        // phoneNumberAuthHelper is assigned only in onekey_login, so this requires plugParamsBack
        // to have run.
        phoneNumberAuthHelper.quitLoginPage();
    }

    @Override
    public void closeLoading() {
        phoneNumberAuthHelper.hideLoginLoading();
    }

    //    一键登录
    private void onekey_login() {

        WHLTool.NSLog("onekey_login", "");

        // Both callbacks forward the raw SDK string as "res" and its "code" field as "code"; the
        // cast needs "code" to be a JSON string, and malformed JSON surfaces as a RuntimeException
        // on the SDK callback thread.
        tokenResultListener = new TokenResultListener( ) {
            @Override
            public void onTokenSuccess(String s) {
                WHLTool.NSLog("onTokenSuccess", "");

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Map<String, String> map = new HashMap<>();
                    map.put("res", s);
                    map.put("code", (String)jsonObject.get("code"));
                    resultListener.LoginBackHandler(map);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            @Override
            public void onTokenFailed(String s) {
                WHLTool.NSLog("onTokenFailed", "");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Map<String, String> map = new HashMap<>();
                    map.put("res", s);
                    map.put("code", (String)jsonObject.get("code"));
                    resultListener.LoginBackHandler(map);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // Loading is hidden only on failure, after the listener is notified; a parse error
                // skips this line.
                phoneNumberAuthHelper.hideLoginLoading();
            }
        };

        if(this.activity == null){
            WHLTool.NSLog("this.activity == null", "");
        }

        if(tokenResultListener == null){
            WHLTool.NSLog("tokenResultListener == null", "");
        }

        // With no helper, the code reports LOGIN_VIEW_CODE so the caller can fall back to code
        // login, and it returns before any page setup.
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this.activity, tokenResultListener);
        if(phoneNumberAuthHelper == null ){
            WHLTool.NSLog("phoneNumberAuthHelper == null", "");
            Map<String, String> map = new HashMap<>();
            map.put("code", WHLStatusCode.LOGIN_VIEW_CODE);
            Map<String, String> res = new HashMap<>();
            res.put("code", WHLStatusCode.LOGIN_VIEW_CODE);
            res.put("msg", "拉起验证码登录界面");
            // res here is the map's toString text, key=value pairs in braces, unlike the JSON
            // string the token callbacks pass.
            map.put("res", res.toString());
            resultListener.LoginBackHandler(map);
            return;
        }


        if(WHLSDKPlatform.getInstance().config.activity == null){
            WHLTool.NSLog("WHLSDKPlatform.getInstance().config.activity == null", "");
        }
        // Closes any page left from an earlier call before the helper is reconfigured, since each
        // call rebuilds the configuration.
        phoneNumberAuthHelper.quitLoginPage();
        //设置日志开关
        phoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        // The secret must be set before getLoginToken; 2000 is the timeout in milliseconds, and
        // the result arrives through tokenResultListener.
        phoneNumberAuthHelper.setAuthSDKInfo(this.sdkToken);
        phoneNumberAuthHelper.getLoginToken(this.activity, 2000);

        // Views are built from the login manager's context rather than this.activity; the logo is
        // 100 by 100 pixels and centred in its root view.
        ImageView imageView = new ImageView(WHLLoginManager.getInstance().context);
        imageView.setImageResource(R.drawable.sdk_logo);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        // 根视图1：标题栏
        AuthRegisterViewConfig titleConfig = new AuthRegisterViewConfig.Builder()
                                                .setView(imageView)
                                                .setRootViewId(1)
                                                .setCustomInterface(new CustomInterface() {
                                                                        @Override
                                                                        public void onClick(Context context) {

                                                                        }
                                                })
                                                .build();

        phoneNumberAuthHelper.addAuthRegistViewConfig("title", titleConfig);

        //添加自定义切换按钮
        Button button = new Button(WHLLoginManager.getInstance().context);

        button.setText("其他手机号");
        button.setTextSize(12);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        button.setBackgroundColor(0xffffff);
        button.setTextColor(Color.parseColor("#D9B34C"));

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(300,130);
        buttonLayoutParams.topMargin = 320;
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        button.setLayoutParams(buttonLayoutParams);

//        添加分割线
        View lineView = new View(WHLLoginManager.getInstance().context);
        lineView.setBackgroundColor(Color.RED);
        RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(300,2);
        viewLayoutParams.leftMargin = 30;
        viewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        lineView.setLayoutParams(viewLayoutParams);

        // Clearing the previous XML layout first keeps repeated logins from stacking duplicate
        // custom layouts.
        phoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        phoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.ali_one_key_login, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(final View view) {
                        // Tapping the other-login button closes the auth page and reports
                        // LOGIN_VIEW_CODE, just as the unavailable-helper path does.
                        view.findViewById(R.id.one_key_other_login_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                phoneNumberAuthHelper.quitLoginPage();
                                Map<String, String> map = new HashMap<>();
                                map.put("code", WHLStatusCode.LOGIN_VIEW_CODE);
                                Map<String, String> res = new HashMap<>();
                                res.put("code", WHLStatusCode.LOGIN_VIEW_CODE);
                                res.put("msg", "拉起验证码登录界面");
                                map.put("res", res.toString());
                                resultListener.LoginBackHandler(map);
                            }
                        });

                    }
                })
                .build());
        // Shows a landscape dialog of 320 by 250 with the privacy box initially unchecked, and the
        // return button, switch-account link and logo hidden. The string arguments such as
        // "sdk_bg_black", "dialog_page_background" and "in_activity" are resource names, so
        // renaming those resources changes the page.
        AuthUIConfig mAuthUiConfig = new AuthUIConfig.Builder()
                .setAppPrivacyColor(Color.GRAY,  Color.parseColor("#D9B34C"))
                .setPrivacyState(false)
                .setNavHidden(false)
                .setNavColor(0xFF000000)
                .setNavText("")
                .setStatusBarHidden(false)
                .setNavHidden(false)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setLogoHidden(true)
                .setLogoOffsetY(0)
                .setLogoWidth(100)
                .setLogoHeight(20)
                .setLogoImgPath("sdk_logo")
                .setNumFieldOffsetY(0)
                .setNumberSizeDp(15)
                .setSloganText("为了您的账号安全，请先绑定手机号")
                .setSloganTextSizeDp(11)
                .setSloganOffsetY(30)
                .setLogBtnOffsetY(60)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(40)
                .setLogBtnTextSizeDp(12)
                .setLogBtnTextColor(Color.parseColor("#D9B34C"))
                .setLogBtnBackgroundPath("sdk_bg_black")
                .setPageBackgroundPath("dialog_page_background")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogWidth(320)
                .setDialogHeight(250)
                .setScreenOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .create();
        phoneNumberAuthHelper.setAuthUIConfig(mAuthUiConfig);
    }

}
