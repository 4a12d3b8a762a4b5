/*
 * Runs SDK start-up in up to two signed server requests. initSDKWithConfig checks the platform
 * config, shows a loading dialog, copies the app credentials into the cached user through
 * saveConfig, then calls the version endpoint. Depending on isCheckVersion and the returned
 * sdkVersion it either shows an update dialog or goes to openAgreementPage. That method calls
 * initSDK at once when the agreement was already accepted, or opens the agreement screen and
 * registers agreementEvent so initSDK can run later. userModel and sdkConfig are shared between
 * the steps, so initSDK depends on initSDKWithConfig having run first.
 */
package com.ixrebex.whlsdkcore.viwModel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.constants.ApiConstants;
import com.ixrebex.whlsdkcore.constants.SDKConstants;
import com.ixrebex.whlsdkcore.constants.WHLStatusCode;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.model.WHLSDKConfig;
import com.ixrebex.whlsdkcore.net.HttpClient;
import com.ixrebex.whlsdkcore.net.IHttpClientListener;
import com.ixrebex.whlsdkcore.net.utils.GUtils;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.tools.WHLPlugs;
import com.ixrebex.whlsdkcore.tools.WHLTool;
import com.ixrebex.whlsdkcore.view.WHLHintDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton that keeps userModel and sdkConfig between the version request and the later init
 * request.
 */
public class WHLSDKInitViewModel {
    // 私有成员
    private static WHLSDKInitViewModel sharedInstance = new WHLSDKInitViewModel();
    /**
     * Stays null until saveConfig passes its checks; both requests read their ids and appKey from
     * it and save it again after each response.
     */
    private UserModel userModel;
    /**
     * One dialog instance is reused for the update prompt.
     */
    private WHLHintDialog singleHintDialog = new WHLHintDialog();
    /**
     * Taken from the platform by initSDKWithConfig; its activity serves as the Context for device
     * queries, saving and starting activities.
     */
    private WHLSDKConfig sdkConfig = null;

    /**
     * 初始化SDK
     */
    public void initSDK() {
        // Device fields for the init request; time is the current epoch milliseconds as a string.
        final Map reqMap = new HashMap();
        reqMap.put("gameAppId", userModel.appId);
        reqMap.put("deviceID", GUtils.getUniDeviceID(sdkConfig.activity));
        reqMap.put("macAddr", GUtils.getMacAddress(sdkConfig.activity));
        reqMap.put("deviceType", android.os.Build.MODEL);
        reqMap.put("osType", "1");
        reqMap.put("dpi", GUtils.getScreenDpi(sdkConfig.activity));
        reqMap.put("time", System.currentTimeMillis() + "");
        reqMap.put("location", "unknown");
        // Signed last so the sign covers every field put above.
        reqMap.put("sign", GUtils.md5Sign(reqMap, userModel.appKey));

        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                final String url = ApiConstants.getURL(ApiConstants.FUC_SDK_INIT);
                HttpClient.getInstance().post(url, reqMap, new IHttpClientListener() {
                    @Override
                    public void onSuccess(String json) {
                        // 隐藏加载视图
                        WHLTool.getInsrance().closeAlertLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                // 加载全局配置
                                WHLTool.HiddenLoading();
                                // initComplete is set before plugin and payment setup; if one of
                                // those steps throws, the catch sets it back to false and reports
                                // OnInitFailed, and OnInitSuccess is not reached.
                                WHLSDKPlatform.getInstance().initComplete = true;
                                // The server config is read as a string, turned into a map and
                                // nested under the key config in a copy of the local SDK config,
                                // so params itself is left unchanged.
                                Map config = WHLTool.JsonToMap(jsonObject.getString("config"));
                                Map params = WHLTool.getSDKConfig(sdkConfig.activity);
                                Map finalMap = new HashMap(params);
                                finalMap.put("config", config);

                                WHLTool.NSLog("", finalMap);

                                // 进行插件初始化
                                WHLPlugs.getInstance().initPlug(finalMap);

                                // 配置支付方式
                                WHLPayManager.getInstance().setPayInfo();

                                // 保存用户信息
                                userModel.agreementUrl = (String) config.get("agreementUrl");
                                // The agreementUrl from the server config replaces the one stored
                                // by the version request before the user is saved.
                                NSUserDefault.saveObject(sdkConfig.activity, SDKConstants.FILENAME_KEY_USER, userModel);

                                WHLSDKPlatform.getInstance().initCompleteHandle.OnInitSuccess(json, code);
                            } else {
                                WHLTool.HiddenLoading();
                                // The same reason text is shown to the player and passed to
                                // OnInitFailed.
                                WHLTool.ShowMessage(jsonObject.getString("reason"));
                                WHLSDKPlatform.getInstance().initComplete = false;
                                WHLSDKPlatform.getInstance().initCompleteHandle.OnInitFailed(jsonObject.getString("reason"), code);
                            }
                        } catch (Exception ex) {
                            WHLTool.HiddenLoading();
                            WHLTool.NSLog("", ex.getMessage());
                            WHLSDKPlatform.getInstance().initComplete = false;
                            WHLSDKPlatform.getInstance().initCompleteHandle.OnInitFailed(ex.getMessage(), WHLStatusCode.SERVER_JSON_ANALYZE_FAILED);
                        }
                    }

                    @Override
                    public void onFail() {
                        WHLTool.getInsrance().closeAlertLoadingDialog();
                        WHLTool.HiddenLoading();
                        WHLSDKPlatform.getInstance().initComplete = false;
                        // Transport failure reports the fixed text Server error with
                        // SERVER_EXCEPTION.
                        WHLSDKPlatform.getInstance().initCompleteHandle.OnInitFailed("Server error", WHLStatusCode.SERVER_EXCEPTION);
                    }
                });
            }
        });
    }

    /**
     * 配置 sdk
     */
    public void initSDKWithConfig() {
        // Any null config or activity, or any empty appId, appKey or channelId, logs and returns
        // before the loading dialog, and no init callback is called.
        if (WHLSDKPlatform.getInstance().config == null || WHLSDKPlatform.getInstance().config.activity == null || WHLSDKPlatform.getInstance().config.appId.isEmpty() || WHLSDKPlatform.getInstance().config.appKey.isEmpty() || WHLSDKPlatform.getInstance().config.channelId.isEmpty()) {
            WHLTool.NSLog("必传参数不能为空", 1);
            return;
        }
        sdkConfig = WHLSDKPlatform.getInstance().config;

        // 初始化进度条
        WHLTool.getInsrance().alertLoadingDialog("初始化中...");

        // 初始化网络请求方式
        HttpClient.getInstance().init();

        // 进行初始化
        saveConfig();
        // Built after saveConfig because userModel is only assigned there.
        final Map reqMap = new HashMap();
        reqMap.put("gameAppId", userModel.appId);
        reqMap.put("subChannelID", userModel.channelId);
        reqMap.put("time", System.currentTimeMillis() + "");
        reqMap.put("deviceOS", "1");
        // The sign covers gameAppId, subChannelID, time and deviceOS.
        reqMap.put("sign", GUtils.md5Sign(reqMap, userModel.appKey));

        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                final String url = ApiConstants.getURL(ApiConstants.FUC_SDK_VERSION);
                HttpClient.getInstance().post(url, reqMap, new IHttpClientListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            WHLTool.NSLog("/user/initTwice", json);
                            JSONObject jsonObject = new JSONObject(json);

                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                // getString throws if any of these three keys is missing, which
                                // lands in the catch as a JSON failure.
                                String sdkVersion = jsonObject.getString("sdkVersion");
                                final String packageDownloadURL = jsonObject.getString("packageDownloadUrl");
                                String agreementUrl = jsonObject.getString("agreementUrl");

                                // 保存用户信息
                                userModel.agreementUrl = agreementUrl;
                                NSUserDefault.saveObject(sdkConfig.activity, SDKConstants.FILENAME_KEY_USER, userModel);

                                // With version checking off, the download URL and sdkVersion are
                                // ignored and start-up goes straight to the agreement step.
                                if (!sdkConfig.isCheckVersion) {
                                    openAgreementPage();
                                    return;
                                }

                                // An empty download URL stops start-up here after a message;
                                // neither init callback is called on this path.
                                if (packageDownloadURL.isEmpty()) {
                                    WHLTool.ShowMessage("更新地址不能为空");
                                    return;
                                }

                                // Exact string comparison with getAppVersion: a server value of
                                // 2.2.3 proceeds, while 2.2.4 or 2.3 leads to the update prompt.
                                if (sdkVersion.equals(getAppVersion())) {
                                    openAgreementPage();
                                } else {
                                    // 有新版本，需要进行强制更新
                                    WHLTool.HiddenLoading();
                                    // The dialog is built and shown through runOnUiThread, since
                                    // Android view work belongs on the main thread.
                                    sdkConfig.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            singleHintDialog.setContent("需要更新您的游戏").setIsSingleButton(true);
                                            singleHintDialog.setOnSingleClickListener(new WHLHintDialog.HintSingleCallback() {
                                                @Override
                                                public void onClick() {
                                                    // The button opens the download URL with
                                                    // ACTION_VIEW; no init callback is called on this
                                                    // path.
                                                    Intent intent = new Intent();
                                                    intent.setData(Uri.parse(packageDownloadURL));
                                                    intent.setAction(Intent.ACTION_VIEW);
                                                    sdkConfig.activity.startActivity(intent);
                                                }
                                            });

                                            // Shown through the activity's fragment manager under
                                            // the tag singleHintDialog.
                                            singleHintDialog.show(sdkConfig.activity.getFragmentManager(), "singleHintDialog");
                                        }
                                    });
                                }
                            } else {
                                // A non-zero code clears initComplete, closes the dialog and
                                // reports the server's code with a fixed message.
                                WHLSDKPlatform.getInstance().initComplete = false;
                                WHLTool.getInsrance().closeAlertLoadingDialog();
                                WHLSDKPlatform.getInstance().initCompleteHandle.OnInitFailed("初始化失败", code);
                                WHLTool.HiddenLoading();
                            }
                        } catch (Exception ex) {
                            WHLSDKPlatform.getInstance().initComplete = false;
                            WHLTool.getInsrance().closeAlertLoadingDialog();
                            WHLTool.ShowMessage(ex.getMessage());
                            WHLSDKPlatform.getInstance().initCompleteHandle.OnInitFailed("json解析异常", WHLStatusCode.SERVER_JSON_ANALYZE_FAILED);
                            WHLTool.NSLog("/user/initTwice", ex);
                            WHLTool.HiddenLoading();
                        }
                    }

                    @Override
                    public void onFail() {
                        WHLTool.HiddenLoading();
                        WHLTool.getInsrance().closeAlertLoadingDialog();
                        WHLSDKPlatform.getInstance().initComplete = false;
                        // This path reports code -1, while initSDK's transport failure uses
                        // SERVER_EXCEPTION.
                        WHLSDKPlatform.getInstance().initCompleteHandle.OnInitFailed("Server error", -1);
                        WHLTool.NSLog("/user/initTwice接口请求失败", null);
                    }
                });
            }
        });
    }

    // 跳转协议页面
    private void openAgreementPage() {
        // A true agreement status means it was accepted before, so initSDK runs without showing
        // the screen.
        if (!NSUserDefault.getAgreementStatus()) {
            // 同意注册协议之后，才进行初始化
            agreementListener();
            // agreementEvent is assigned before the screen starts; its initializationSDK calls
            // initSDK, which is how start-up continues from this branch.
            Activity activity = sdkConfig.activity;
            Intent intent = new Intent(activity, WHLPresentController.class);
            Bundle bundle =new Bundle();
            // The extra tells WHLPresentController to show the agreement view.
            bundle.putString(SDKConstants.FILENAME_KEY_SHOW_VIEW, SDKConstants.FILENAME_KEY_SHOW_VIEW_AGREEMENT);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            initSDK();
        }
    }

    // 保存配置信息
    private void saveConfig() {
        // These checks repeat those in initSDKWithConfig; if one fails, userModel keeps its
        // previous value, which is null on a first run.
        if (sdkConfig.appId.isEmpty()) {
            Log.d("SDK init", "appId 不能为空");
            return;
        }

        if (sdkConfig.appKey.isEmpty()) {
            Log.d("SDK init", "appKey 不能为空");
            return;
        }

        if (sdkConfig.channelId.isEmpty()) {
            Log.d("SDK init", "channelId 不能为空");
            return;
        }

        // The stored user is loaded, its credentials and local config are overwritten from
        // sdkConfig, and the whole object is saved back.
        userModel = NSUserDefault.getLoginUser();
        userModel.appId = sdkConfig.appId;
        userModel.appKey = sdkConfig.appKey;
        userModel.channelId = sdkConfig.channelId;
        userModel.config = WHLTool.getSDKConfig(sdkConfig.activity);
        NSUserDefault.saveObject(sdkConfig.activity, SDKConstants.FILENAME_KEY_USER, userModel);
    }

    // 静态方法
    public final static WHLSDKInitViewModel getInstance() {
        // Creates the instance only if the field is null; the field is also set when the class
        // loads.
        if (sharedInstance == null) {
            sharedInstance = new WHLSDKInitViewModel();
        }
        return sharedInstance;
    }

    /**
     * 用户否同意协议的监听
     */
    public AgreementEvent agreementEvent;

    /**
     * Each call replaces agreementEvent with a new listener.
     */
    public void agreementListener() {
        agreementEvent = new AgreementEvent() {
            @Override
            public void initializationSDK() {
                // Goes through getInstance, so it acts on the same singleton and its saved
                // userModel and sdkConfig.
                WHLSDKInitViewModel.getInstance().initSDK();
            }
        };
    }

    /**
     * 接口获取
     */
    public interface AgreementEvent {
        /**
         * Called to resume start-up once the agreement is accepted.
         */
        void initializationSDK();
    }

    /**
     * 获取当前SDK的版本号，与服务端返回的版本比较
     *
     * @return 版本号
     */
    private String getAppVersion() {
        // Fixed string compared by equals with the server's sdkVersion during the version check.
        return "2.2.3";
    }
}
