// Stand-in for the phone-number auth SDK's PhoneNumberAuthHelper (one-key sign-in), written from
// AliOneKeyLogin. There is no carrier here: the number "on the SIM" is simPhoneNumber (a test may
// set it). getLoginToken answers through the TokenResultListener on the main looper, as a page
// would: the auth page opens (the registered XML layout is inflated and handed to its delegate;
// loginPageView keeps it for a test), onTokenSuccess {"code":"600001"} tells it is shown, then, in a
// later main-looper task and only if the page is still open, onTokenSuccess {"code":"600000",
// "token":"onekey-<simPhoneNumber>"}. The stand-in SDK server's /user/oneClickLogin maps a token
// "onekey-<phone>" to that phone. Without an SDK key or a number it calls onTokenFailed with this
// stand-in's own code "600099".
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";
    public static final String TOKEN_PREFIX = "onekey-";
    public static String simPhoneNumber = "13800000000";
    public static PhoneNumberAuthHelper sharedInstance;

    public TokenResultListener tokenResultListener;
    public String authSDKInfo;
    public AuthUIConfig authUIConfig;
    public AuthRegisterXmlConfig registerXmlConfig;
    public final Map<String, AuthRegisterViewConfig> registerViewConfigs = new HashMap<>();
    public boolean loginPageShown;
    public boolean loginLoadingHidden;
    public View loginPageView;
    private final Reporter reporter = new Reporter();

    public static class Reporter {
        public boolean loggerEnable;

        /**
         * Only records the flag in this stub, while the real SDK's Reporter turns its own log
         * output on or off.
         */
        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sharedInstance == null) {
            sharedInstance = new PhoneNumberAuthHelper();
        }
        sharedInstance.tokenResultListener = listener;
        return sharedInstance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    /**
     * Only stored in this stub, while the real SDK styles its auth page from this config.
     */
    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    /**
     * Kept in the map in this stub but never placed on a page, unlike the real SDK, which adds the
     * view to its auth page.
     */
    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        registerViewConfigs.put(name, config);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        registerXmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        registerXmlConfig = null;
    }

    /**
     * The timeout is ignored in this stub, while the real SDK gives up after that many
     * milliseconds and reports a failure.
     */
    public void getLoginToken(final Context context, int timeout) {
        final TokenResultListener listener = tokenResultListener;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String phone = simPhoneNumber;
                if (TextUtils.isEmpty(authSDKInfo) || TextUtils.isEmpty(phone)) {
                    listener.onTokenFailed(result("600099", TextUtils.isEmpty(phone) ? "未获取到本机号码" : "SDK秘钥为空", null));
                    return;
                }
                openLoginPage(context);
                listener.onTokenSuccess(result("600001", "授权页拉起成功", null));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loginPageShown) {
                            listener.onTokenSuccess(result("600000", "获取token成功", TOKEN_PREFIX + phone));
                        }
                    }
                });
            }
        });
    }

    /**
     * Only clears the flag and the kept view in this stub, while the real SDK closes its auth
     * page.
     */
    public void quitLoginPage() {
        loginPageShown = false;
        loginPageView = null;
    }

    /**
     * Only sets a flag in this stub, while the real SDK hides the loading indicator on its auth
     * page.
     */
    public void hideLoginLoading() {
        loginLoadingHidden = true;
    }

    private void openLoginPage(Context context) {
        loginPageShown = true;
        loginLoadingHidden = false;
        if (registerXmlConfig != null && context != null) {
            loginPageView = LayoutInflater.from(context).inflate(registerXmlConfig.layoutId, null);
            registerXmlConfig.delegate.onViewCreated(loginPageView);
        }
    }

    private static String result(String code, String msg, String token) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("msg", msg);
            if (token != null) {
                object.put("token", token);
            }
        } catch (JSONException e) {
            Log.e(TAG, "result", e);
        }
        Log.d(TAG, object.toString());
        return object.toString();
    }
}
