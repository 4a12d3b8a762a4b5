/*
 * Runs the SDK's sign-in network calls. Each login method puts the request fields into a map,
 * signs it with the app key and posts it on a worker thread. On success it copies the returned
 * tokens into the caller's UserModel and hands that same object to getUserInfo, which loads
 * profile fields, saves the user and reports success. Every login path clears WHLSDKPlatform's
 * isLogging flag and reports through loginCompleteHandle, whether it succeeds or fails. The
 * password-reset and SMS-code requests use the same sign-and-post pattern, and the SMS request
 * also runs a resend countdown on the given button.
 */
package com.ixrebex.whlsdkcore.viwModel;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;

import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.WHLSDKPlugs;
import com.ixrebex.whlsdkcore.constants.ApiConstants;
import com.ixrebex.whlsdkcore.constants.SDKConstants;
import com.ixrebex.whlsdkcore.constants.WHLStatusCode;
import com.ixrebex.whlsdkcore.enmu.WHLLoginType;
import com.ixrebex.whlsdkcore.manager.WHLLoginManager;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.net.HttpClient;
import com.ixrebex.whlsdkcore.net.IHttpClientListener;
import com.ixrebex.whlsdkcore.net.utils.GUtils;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.tools.WHLPlugs;
import com.ixrebex.whlsdkcore.tools.WHLTool;
import com.ixrebex.whlsdkcore.tools.WHLUtil;
import com.ixrebex.whlsdkcore.view.WHLFloatPopup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WHLLoginViewModel {
    /**
     * Picks one of four endpoints by type. loginUser is both the source of the request fields and
     * the object the reply is written into, and that same instance later goes to getUserInfo and
     * storage.
     */
    public static void LoginWithType(final WHLLoginType type, final UserModel loginUser) {
        // Defaults to "3" when unset. Only the one-key and code requests send it, as subChannelID.
        String channelId = loginUser.channelId;
        if (channelId == null) {
            channelId = "3";
        }
        // Automatic and one-key logins show the alert dialog on the configured activity, and every
        // other type shows the overlay over the login controller. Each failure path below closes
        // the indicator its type opened.
        if (type != WHLLoginType.LoginTypeAutomatic
                && type != WHLLoginType.LoginTypeOneKey) {
            WHLTool.ShowLoadingWithMessage(WHLLoginManager.getInstance().presentController, "正在登录...");
        } else {
            if (type == WHLLoginType.LoginTypeAutomatic
                    || type == WHLLoginType.LoginTypeOneKey) {
                WHLTool.getInsrance().alertLoadingDialog(WHLSDKPlatform.getInstance().config.activity, "登录中...");
            }

        }
        if (type == WHLLoginType.LoginTypeAutomatic) {
            // The map is final so the worker-thread runnable can capture it. "time" is the current
            // epoch milliseconds written as text.
            final Map<String, String> reqMap = new HashMap<>();
            reqMap.put("gameAppId", loginUser.appId);
            reqMap.put("uid", loginUser.userId);
            reqMap.put("accessToken", loginUser.accessToken);
            reqMap.put("time", "" + System.currentTimeMillis());
            // The signature is computed from the entries already in the map at this call, so any
            // field put after it would not be part of that computation.
            reqMap.put("sign", GUtils.md5Sign(reqMap, loginUser.appKey));
            // The post runs off the calling thread, and its callbacks write into loginUser from
            // there.
            GUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    HttpClient.getInstance().post(ApiConstants.getURL(ApiConstants.FUC_LOGIN_TOKEN), reqMap, new IHttpClientListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Log.d("", "/user/tokenLogin");
                                JSONObject successObj = new JSONObject(response);
                                int code = successObj.getInt("code");
                                // A code of 0 means the stored token was accepted. The new access
                                // token, id, game-server token and loginTime replace the old ones,
                                // with loginTime sent as text and parsed to a long. The loading
                                // dialog stays open because getUserInfo continues the chain.
                                if (code == 0) {
                                    loginUser.accessToken = successObj.getString("accessToken");
                                    loginUser.userId = successObj.getString("id");
                                    loginUser.gameServerLoginToken = successObj.getString("gameServerLoginToken");
                                    loginUser.loginTime = Long.parseLong(successObj.getString("loginTime"));
                                    getUserInfo(loginUser, type);
                                } else {
                                    // For a refused token, the user is saved as logged out and
                                    // showView opens the login screen. The game receives the raw
                                    // reply and the server's code.
                                    WHLTool.HiddenLoading();
                                    WHLTool.getInsrance().closeAlertLoadingDialog();
                                    WHLSDKPlatform.getInstance().isLogging = false;
                                    loginUser.isLogin = false;
                                    NSUserDefault.saveObject(WHLSDKPlatform.getInstance().config.activity, SDKConstants.FILENAME_KEY_USER, loginUser);
                                    WHLLoginManager.getInstance().showView();
                                    WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed(response, code);
                                }
                            } catch (Exception e) {
                                // Any exception while reading the reply lands here and is reported
                                // as a parse failure, for example a missing key or a loginTime
                                // that parseLong rejects.
                                Log.e("", "/user/tokenLogin", e);
                                WHLTool.HiddenLoading();
                                WHLTool.getInsrance().closeAlertLoadingDialog();
                                WHLTool.ShowMessage(e.getMessage());
                                WHLSDKPlatform.getInstance().isLogging = false;
                                WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed("/user/tokenLogin" + e, WHLStatusCode.SERVER_JSON_ANALYZE_FAILED);
                            }
                        }

                        // Transport failure is reported as 40000. The stored user is marked logged
                        // out, as for a refused token, so showView opens the login screen instead
                        // of trying the token again from this worker thread.
                        @Override
                        public void onFail() {
                            WHLTool.HiddenLoading();
                            WHLTool.getInsrance().closeAlertLoadingDialog();
                            loginUser.isLogin = false;
                            NSUserDefault.saveObject(WHLSDKPlatform.getInstance().config.activity, SDKConstants.FILENAME_KEY_USER, loginUser);
                            WHLLoginManager.getInstance().showView();
                            WHLSDKPlatform.getInstance().isLogging = false;
                            WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed("login fail Server error", WHLStatusCode.SERVER_EXCEPTION);
                        }
                    });
                }
            });
        } else if (type == WHLLoginType.LoginTypeOneKey) {
            // One-key login sends the plugin-supplied oneKeyToken with type "2" and the channel
            // id.
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("gameAppId", loginUser.appId);
            reqMap.put("type", "2");
            reqMap.put("token", loginUser.oneKeyToken);
            reqMap.put("subChannelID", channelId);
            reqMap.put("time", "" + System.currentTimeMillis());
            reqMap.put("sign", GUtils.md5Sign(reqMap, loginUser.appKey));
            Log.d("LoginTypeOneKey ====", "/user/oneClickLogin");
            GUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    HttpClient.getInstance().post(ApiConstants.getURL(ApiConstants.FUC_LOGIN_ONE_KEY), reqMap, new IHttpClientListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Log.d("", "/user/oneClickLogin");
                                JSONObject successObj = new JSONObject(response);
                                int code = successObj.getInt("code");
                                if (code == 0) {
                                    loginUser.accessToken = successObj.getString("accessToken");
                                    loginUser.userId = successObj.getString("id");
                                    loginUser.gameServerLoginToken = successObj.getString("gameServerLoginToken");
                                    loginUser.loginTime = Long.parseLong(successObj.getString("loginTime"));
                                    // Only the one-key and code replies carry newUser, so the
                                    // automatic and password paths leave that field untouched.
                                    loginUser.newUser = successObj.getBoolean("newUser");
                                    getUserInfo(loginUser, type);
                                } else {
                                    // The one-key plugin shows its own loading view, so the plug
                                    // registered for this type is looked up, cast to WHLSDKPlugs,
                                    // and its listener closed along with both SDK indicators. The
                                    // server's reason text is shown to the player.
                                    WHLSDKPlugs wp = (WHLSDKPlugs) WHLPlugs.sharedInstance.getPlugLoginWithType(WHLLoginType.LoginTypeOneKey);
                                    wp.loginListener.closeLoading();
                                    WHLTool.HiddenLoading();
                                    WHLTool.getInsrance().closeAlertLoadingDialog();
                                    WHLTool.ShowMessage(successObj.getString("reason"));
                                    WHLSDKPlatform.getInstance().isLogging = false;
                                    WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed(response, code);
                                }
                            } catch (Exception e) {
                                Log.e("", "/user/oneClickLogin", e);
                                // This branch only runs for one-key logins, so the plugin's
                                // loading view is always closed here before the shared indicators.
                                if (type == WHLLoginType.LoginTypeOneKey) {
                                    WHLSDKPlugs wp = (WHLSDKPlugs) WHLPlugs.sharedInstance.getPlugLoginWithType(WHLLoginType.LoginTypeOneKey);
                                    wp.loginListener.closeLoading();
                                }
                                WHLTool.HiddenLoading();
                                WHLTool.getInsrance().closeAlertLoadingDialog();
                                WHLTool.ShowMessage(e.getMessage());
                                WHLSDKPlatform.getInstance().isLogging = false;
                                WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed("/user/oneClickLogin" + e, WHLStatusCode.SERVER_JSON_ANALYZE_FAILED);
                            }
                        }

                        @Override
                        public void onFail() {
                            if (type == WHLLoginType.LoginTypeOneKey) {
                                WHLSDKPlugs wp = (WHLSDKPlugs) WHLPlugs.sharedInstance.getPlugLoginWithType(WHLLoginType.LoginTypeOneKey);
                                wp.loginListener.closeLoading();
                            }
                            WHLTool.HiddenLoading();
                            WHLTool.getInsrance().closeAlertLoadingDialog();
                            WHLSDKPlatform.getInstance().isLogging = false;
                            WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed("login fail Server error", WHLStatusCode.SERVER_EXCEPTION);
                        }
                    });
                }
            });
        } else if (type == WHLLoginType.LoinTypeCode) {
            // Code login sends the phone number and the SMS code the player typed, with type "2"
            // and the channel id.
            final Map<String, String> reqMap = new HashMap<>();
            reqMap.put("gameAppId", loginUser.appId);
            reqMap.put("phone", loginUser.phoneNum);
            reqMap.put("code", loginUser.code);
            reqMap.put("subChannelID", channelId);
            reqMap.put("type", "2");
            reqMap.put("time", "" + System.currentTimeMillis());
            reqMap.put("sign", GUtils.md5Sign(reqMap, loginUser.appKey));
            GUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    HttpClient.getInstance().post(ApiConstants.getURL(ApiConstants.FUC_LOGIN_CODE), reqMap, new IHttpClientListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Log.d("", "/user/phoneCodeLogin");
                                JSONObject successObj = new JSONObject(response);
                                int code = successObj.getInt("code");
                                if (code == 0) {
                                    loginUser.accessToken = successObj.getString("accessToken");
                                    loginUser.userId = successObj.getString("id");
                                    loginUser.gameServerLoginToken = successObj.getString("gameServerLoginToken");
                                    loginUser.loginTime = Long.parseLong(successObj.getString("loginTime"));
                                    loginUser.newUser = successObj.getBoolean("newUser");
                                    getUserInfo(loginUser, type);
                                } else {
                                    // Only the controller overlay is hidden, since that is the
                                    // indicator this type opened at the start.
                                    WHLSDKPlatform.getInstance().isLogging = false;
                                    WHLTool.ShowMessage(successObj.getString("reason"));
                                    WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed(response, code);
                                    WHLTool.HiddenLoading();
                                }

                            } catch (Exception e) {
                                Log.e("", "/user/phoneCodeLogin", e);
                                WHLTool.HiddenLoading();
                                WHLTool.ShowMessage(e.getMessage());
                                WHLSDKPlatform.getInstance().isLogging = false;
                                WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed("/user/phoneCodeLogin" + e, WHLStatusCode.SERVER_JSON_ANALYZE_FAILED);
                            }
                        }

                        @Override
                        public void onFail() {
                            WHLTool.HiddenLoading();
                            WHLSDKPlatform.getInstance().isLogging = false;
                            WHLTool.ShowMessage("login fail Server error");
                            WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed("login fail Server error", WHLStatusCode.SERVER_EXCEPTION);
                        }
                    });
                }
            });
        } else if (type == WHLLoginType.LoginTypePassword) {
            // Password login sends phoneNum under "name" with type "1". It has no channel id.
            final Map<String, String> reqMap = new HashMap<>();
            reqMap.put("type", "1");
            reqMap.put("gameAppId", loginUser.appId);
            reqMap.put("name", loginUser.phoneNum);
            reqMap.put("passport", loginUser.passport);
            reqMap.put("time", "" + System.currentTimeMillis());
            reqMap.put("sign", GUtils.md5Sign(reqMap, loginUser.appKey));

            GUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    HttpClient.getInstance().post(ApiConstants.getURL(ApiConstants.FUC_LOGIN_PASSWORD), reqMap, new IHttpClientListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Log.d("", "/user/phoneCodeLogin");
                                JSONObject successObj = new JSONObject(response);
                                int code = successObj.getInt("code");
                                if (code == 0) {
                                    loginUser.accessToken = successObj.getString("accessToken");
                                    loginUser.userId = successObj.getString("id");
                                    loginUser.gameServerLoginToken = successObj.getString("gameServerLoginToken");
                                    loginUser.loginTime = Long.parseLong(successObj.getString("loginTime"));
                                    getUserInfo(loginUser, type);
                                } else {
                                    WHLTool.HiddenLoading();
                                    WHLSDKPlatform.getInstance().isLogging = false;
                                    WHLTool.ShowMessage(successObj.getString("reason"));
                                    WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed(response, code);
                                }

                            } catch (Exception e) {
                                WHLTool.NSLog(e.getMessage(), "/user/phoneCodeLogin");
                                WHLTool.HiddenLoading();
                                WHLSDKPlatform.getInstance().isLogging = false;
                                WHLTool.ShowMessage(e.getMessage());
                                WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed("/user/phoneCodeLogin" + e, WHLStatusCode.SERVER_JSON_ANALYZE_FAILED);
                            }
                        }

                        @Override
                        public void onFail() {
                            WHLTool.HiddenLoading();
                            WHLSDKPlatform.getInstance().isLogging = false;
                            WHLTool.ShowMessage("login fail Server error");
                            WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed("login fail Server error", WHLStatusCode.SERVER_EXCEPTION);
                        }
                    });
                }
            });
        }

    }


    /**
     * Second step of every successful login. It fetches real name, phone and age for model.userId,
     * then saves and announces the user. model must already hold userId, appId and appKey from the
     * first step.
     */
    public static void getUserInfo(final UserModel model, final WHLLoginType loginType) {
        String timestamp = "" + System.currentTimeMillis();
        final Map<String, String> params = new HashMap<>();
        params.put("uid", model.userId);
        params.put("gameAppId", model.appId);
        params.put("time", timestamp);
        params.put("sign", GUtils.md5Sign(params, model.appKey));
        // Set before the request so the saved model and model.toJson carry the configured channel
        // key.
        model.channelKey = WHLSDKPlatform.getInstance().config.channelKey;

        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                HttpClient.getInstance().post(ApiConstants.getURL(ApiConstants.FUC_USER_INFO), params, new IHttpClientListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Both indicators are hidden as soon as any reply arrives, so neither the
                        // success nor the refusal branch below needs to close them.
                        WHLTool.HiddenLoading();
                        WHLTool.getInsrance().closeAlertLoadingDialog();
                        try {
                            Log.d("", "/user/phoneCodeLogin" + response);
                            JSONObject successObj = new JSONObject(response);
                            int code = successObj.getInt("code");
                            if (code == 0) {
                                // The model is marked logged in before the UI-thread block saves
                                // it, so the stored copy reads as a live login.
                                model.isLogin = true;
                                model.realName = successObj.getString("realName");
                                model.phoneNo = successObj.getString("phoneNo");
                                model.age = successObj.getInt("age");
                                WHLSDKPlatform.getInstance().isLogging = false;
                                // Saving, closing screens, showing the float popup and the success
                                // callback all run on the activity's UI thread, in that order,
                                // after isLogging is cleared.
                                WHLSDKPlatform.getInstance().config.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        NSUserDefault.saveObject(WHLSDKPlatform.getInstance().config.activity, SDKConstants.FILENAME_KEY_USER, model);
                                        // Only code and password logins came through the login
                                        // controller, so only they close it. One-key closes the
                                        // plugin's own window instead.
                                        if (loginType != WHLLoginType.LoginTypeAutomatic && loginType != WHLLoginType.LoginTypeOneKey) {
                                            WHLLoginManager.getInstance().presentController.closeViewController();
                                        }
                                        if (loginType == WHLLoginType.LoginTypeOneKey) {
                                            WHLSDKPlugs wp = (WHLSDKPlugs) WHLPlugs.sharedInstance.getPlugLoginWithType(WHLLoginType.LoginTypeOneKey);
                                            wp.loginListener.closeWindow();
                                        }
                                        WHLUtil.setContext(WHLSDKPlatform.getInstance().config.activity);
                                        WHLFloatPopup.getInstance().show();
                                        // The success callback gets the model's JSON with status 0
                                        // before any real-name prompt opens.
                                        WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginSuccess(model.toJson(), 0);
                                        // A missing real name can arrive as null, as empty, or as
                                        // the text "null" from getString on a JSON null, and all
                                        // three open the real-name screen. isPayEvent is set false
                                        // before opening it.
                                        if (model.realName == null || model.realName.isEmpty() || model.realName.equals("null")) {
                                            WHLPayManager.getInstance().isPayEvent = false;
                                            WHLPayManager.StartAuthPresentController();
                                        }
                                    }
                                });
                            } else {
                                // A refused profile request only reports failure. No message is
                                // shown, the model is not saved, and the indicators were already
                                // hidden above.
                                WHLSDKPlatform.getInstance().isLogging = false;
                                WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed(response, code);

                            }
                        } catch (Exception e) {
                            WHLTool.HiddenLoading();
                            WHLTool.ShowMessage(e.getMessage());
                            Log.e("", "/user/phoneCodeLogin", e);
                            WHLSDKPlatform.getInstance().isLogging = false;
                            WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed("json解析失败", WHLStatusCode.SERVER_JSON_ANALYZE_FAILED);
                        }
                    }

                    @Override
                    public void onFail() {
                        WHLTool.HiddenLoading();
                        WHLTool.getInsrance().closeAlertLoadingDialog();
                        WHLSDKPlatform.getInstance().isLogging = false;
                        WHLSDKPlatform.getInstance().loginCompleteHandle.OnLoginFailed("login fail Server error", WHLStatusCode.SERVER_EXCEPTION);
                    }
                });
            }
        });


    }


    /**
     * Resets a password with an SMS code. appId and appKey come from the stored login user, and
     * unlike the login requests no "time" field is sent.
     */
    public static void ChangePassword(String phone, String password, String code) {
        final Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        params.put("gameAppId", NSUserDefault.getLoginUser().appId);
        params.put("sign", GUtils.md5Sign(params, NSUserDefault.getLoginUser().appKey));
        // The overlay is opened before the worker thread starts and is hidden first in both
        // callbacks.
        WHLTool.ShowLoadingWithMessage(WHLLoginManager.getInstance().presentController, "修改中....");
        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                HttpClient.getInstance().post(ApiConstants.getURL(ApiConstants.FUN_FORGET_PWD), params, new IHttpClientListener() {
                    @Override
                    public void onSuccess(String response) {
                        WHLTool.HiddenLoading();
                        try {
                            Log.d("", "/user/phoneCodeLogin" + response);
                            JSONObject successObj = new JSONObject(response);
                            int code = successObj.getInt("code");
                            if (code == 0) {
                                WHLTool.ShowMessage("密码修改成功");
                                // On success the player is sent back to the login view to sign in
                                // with the new password.
                                WHLLoginManager.getInstance().presentController.showLoginView();
                            } else {
                                WHLTool.ShowMessage("密码修改失败"+successObj.getString("reason"));
                            }

                        } catch (Exception e) {
                            WHLTool.ShowMessage("验证码发送失败"+e.getMessage());
                            Log.e("", "/user/forget", e);
                        }
                    }

                    @Override
                    public void onFail() {
                        WHLTool.HiddenLoading();
                        WHLTool.ShowMessage("密码修改失败");
                    }
                });
            }
        });
    }

    /**
     * Requests an SMS code for phone, signed with model's appId and appKey. On success it locks
     * msgButton for a countdown so the player cannot request again at once.
     */
    public static void senderMsgCodeWithMobilePhone(String phone, UserModel model, final Button msgButton) {
        final Map<String, String> params = new HashMap<>();
        params.put("gameAppId", model.appId);
        params.put("phone", phone);
        params.put("sign", GUtils.md5Sign(params, model.appKey));
        WHLTool.ShowLoadingWithMessage(WHLLoginManager.getInstance().presentController, "发送中...");
        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                HttpClient.getInstance().post(ApiConstants.getURL(ApiConstants.FUC_REQ_PHONE_CODE), params, new IHttpClientListener() {
                    @Override
                    public void onSuccess(String response) {
                        WHLTool.HiddenLoading();
                        try {
                            Log.d("", "/user/phoneCodeLogin" + response);
                            JSONObject successObj = new JSONObject(response);
                            int code = successObj.getInt("code");
                            if (code == 0) {
                                WHLTool.ShowMessage("发送成功");
                                // CountDownTimer posts its callbacks through a Handler, so it is
                                // built and started on the UI thread rather than on the worker
                                // thread that got the reply.
                                WHLLoginManager.getInstance().presentController.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs 60000 ms in 1000 ms steps. The label is the
                                        // remaining time with integer division, so 42500 ms left
                                        // shows "42s".
                                        new CountDownTimer(60000, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                WHLSDKPlatform.getInstance().config.activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The button is disabled again on every tick, so it
                                                        // stays locked for the whole countdown.
                                                        msgButton.setEnabled(false);
                                                        msgButton.setText(millisUntilFinished / 1000 + "s");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFinish() {
                                                WHLSDKPlatform.getInstance().config.activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // When the countdown ends the button is enabled
                                                        // again and its label changes so the player can
                                                        // request a new code.
                                                        msgButton.setEnabled(true);
                                                        msgButton.setText("重新获取");
                                                    }
                                                });
                                            }
                                        }.start();
                                    }
                                });

                            } else {
                                WHLTool.ShowMessage("验证码发送失败");
                            }

                        } catch (Exception e) {
                            WHLTool.ShowMessage("验证码发送失败"+e.getMessage());
                            Log.e("", "/user/phoneCodeLogin", e);
                        }
                    }

                    @Override
                    public void onFail() {
                        WHLTool.HiddenLoading();
                        WHLTool.ShowMessage("验证码发送失败");
                    }
                });
            }
        });
    }

}
