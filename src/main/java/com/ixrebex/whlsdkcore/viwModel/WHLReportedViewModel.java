/*
 * Reports the logged-in player's role data to the server and hands the outcome to the platform's
 * submit callback. submitExtraData builds a parameter map from the stored login user and the given
 * data model, signs it with the user's app key, then posts it on the thread started by
 * runInThread. The response's code field decides between the success and failure callbacks on
 * submitCompleteHandle.
 */
package com.ixrebex.whlsdkcore.viwModel;

import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.constants.ApiConstants;
import com.ixrebex.whlsdkcore.constants.WHLStatusCode;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.model.WHLDataModel;
import com.ixrebex.whlsdkcore.net.HttpClient;
import com.ixrebex.whlsdkcore.net.IHttpClientListener;
import com.ixrebex.whlsdkcore.net.utils.GUtils;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stateless singleton; each call to submitExtraData reads the login user afresh.
 */
public class WHLReportedViewModel {
    // 静态变量
    private static final WHLReportedViewModel sharedInstance = new WHLReportedViewModel();

    // 静态函数
    public static WHLReportedViewModel getInstance() {
        return sharedInstance;
    }

    /**
     * @param dataModel 游戏数据
     */
    public void submitExtraData(WHLDataModel dataModel) {
        // The stored login user supplies the ids and token sent below, and its appKey signs the
        // request.
        final UserModel userModel = NSUserDefault.getLoginUser();
        final Map params = new HashMap();
        params.put("gameAppId", userModel.appId);
        params.put("uid", userModel.userId);
        params.put("accessToken", userModel.accessToken);
        params.put("opType", dataModel.opType + "");
        params.put("serverID", dataModel.serverID);
        params.put("serverName", dataModel.serverName);
        params.put("roleID", dataModel.roleID);
        params.put("roleName", dataModel.roleName);
        params.put("roleLevel", dataModel.roleLevel);
        params.put("vip", dataModel.vip);
        params.put("deviceID", GUtils.getUniDeviceID(WHLSDKPlatform.getInstance().config.activity));
        params.put("location", "unknown");
        // md5Sign receives the map as filled so far, so any field meant to be signed has to be put
        // before this line.
        params.put("sign", GUtils.md5Sign(params, userModel.appKey));

        // 上报游戏数据
        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                final String url = ApiConstants.getURL(ApiConstants.FUC_SDK_SUBMIT);
                HttpClient.getInstance().post(url, params, new IHttpClientListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            final int code = jsonObject.getInt("code");
                            // Code 0 is success and the raw JSON is passed on; any other code
                            // passes the server's reason text with that code.
                            if (code == 0) {
                                WHLSDKPlatform.getInstance().submitCompleteHandle.OnSubmitGameDataSuccess(json, code);
                            } else {
                                // If reason is absent, getString throws and the catch reports
                                // SERVER_JSON_ANALYZE_FAILED instead.
                                WHLSDKPlatform.getInstance().submitCompleteHandle.OnSubmitGameDataFailed(jsonObject.getString("reason"), code);
                            }
                        } catch (Exception ex) {
                            WHLSDKPlatform.getInstance().submitCompleteHandle.OnSubmitGameDataFailed(ex.getMessage(), WHLStatusCode.SERVER_JSON_ANALYZE_FAILED);
                        }
                    }

                    @Override
                    public void onFail() {
                        // Transport failure carries the fixed message submitExtraData with
                        // SERVER_EXCEPTION.
                        WHLSDKPlatform.getInstance().submitCompleteHandle.OnSubmitGameDataFailed("submitExtraData", WHLStatusCode.SERVER_EXCEPTION);
                    }
                });
            }
        });
    }
}
