/*
 * Receives login, failure, cancel and role-data results from the SDK and passes them to the game,
 * either as Unity messages to the "SDK_Object" game object or through native methods. A
 * third-party login first goes through a signed post to the login-auth endpoint. That reply sets
 * PluginManager's uID and accessToken before the game hears of success. Role-data submission reads
 * that accessToken, so it only posts after such a login has succeeded. Every message to the game
 * goes through SendToGameMessage, which picks the channel from isUnity.
 */
package com.caldevia.sdklibrary.manager;

import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.caldevia.sdklibrary.Inter.ISDKCallback;
import com.caldevia.sdklibrary.ServiceType;
import com.caldevia.sdklibrary.net.Network;
import com.ixrebex.whlsdkcore.net.utils.GUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKServiceReturn implements ISDKCallback {
    /**
     * Lazily created single instance; the static SendToGameMessage reaches isUnity and the native
     * methods through it.
     */
    private static SDKServiceReturn instance = null;
    private static final String TAG = "SDKServiceReturn";
    protected static final String SDK_OBJECT = "SDK_Object";

    /**
     * Picks the delivery channel in SendToGameMessage: true sends Unity messages, false calls the
     * native methods, and it starts out false.
     */
    private boolean isUnity = false;

    public static SDKServiceReturn getInstance() {
        if (instance == null) {
            instance = new SDKServiceReturn();
        }
        return instance;
    }



    // SDK完成回调接口实现
    @Override
    public void LoginCompleteHandleSuccess(String msg, String aToken,String type,Boolean isPtdf) {
        // With isPtdf set, the SDK token is exchanged with the game server for an account before
        // the game is told; otherwise msg goes to the game unchanged under type.
        if(isPtdf){//去到自己的服务器做二次登陆
            Log.d(TAG,"=====================第三方登陆成功走内部授权登录=============");
            final Map<String, String> map = new HashMap<String, String>();
            try {
                map.put("gameAppId", PluginManager.getInstance().getGameAppId());
                map.put("token", aToken);
                map.put("time", System.currentTimeMillis() + "");
                map.put("channelId", PluginManager.getInstance().getChannelId());
                map.put("extension",msg);
                // The sign covers the five entries above plus the app key, and is added only
                // afterwards, so it is not part of its own input.
                String sign = GUtils.md5Sign(map, PluginManager.getInstance().getAppKey());
                map.put("sign", sign);
            } catch (Exception e) {
                Log.d(TAG,e.getMessage());
            }
            Network.getInstance().post(Network.pot_login_auth,
                    map, new Network.ReqCompleteHandler() {
                        @Override
                        public void completeHandler(String jsonData) {
                            // This runs on a network pool thread (see Network.post); a null
                            // response means the request failed.
                            if (jsonData != null) {
                                Log.d(TAG,"pot_login_auth === " + jsonData);
                                try {
                                    JSONObject jo = new JSONObject(jsonData);
                                    // code arrives as a string; only "0" counts as accepted, and
                                    // any other or non-numeric code ends in LoginFail with the raw
                                    // reply.
                                    int code = Integer.parseInt(jo.getString("code"));
                                    if (code == 0) {
                                        // These two values are the login state that
                                        // submitDataCompleteHandle checks and sends back later.
                                        PluginManager.getInstance().uID = jo.getString("id");
                                        PluginManager.getInstance().accessToken = jo.getString("accessToken");
                                        // 登录成功的数据
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("appId", PluginManager.getInstance().getGameAppId());
                                        map.put("appKey",PluginManager.getInstance().getAppKey());
                                        map.put("channelId",PluginManager.getInstance().getChannelId());
                                        map.put("channelKey",PluginManager.getInstance().getChannelName());
                                        map.put("userID",jo.getString("id"));  //uid
                                        map.put("loginTime",jo.getString("loginTime"));
                                        map.put("userName",jo.getString("realName"));
                                        map.put("token",jo.getString("accessToken"));
                                        map.put("nickName",jo.getString("name"));
                                        // Each key read here must exist in the reply; a missing
                                        // one throws, and the outer catch reports LoginFail with
                                        // the raw reply.
                                        map.put("gameServerLoginToken", jo.getString("gameServerLoginToken"));
                                        JSONObject responseData = null;
                                        try {
                                            responseData = new JSONObject(map);
                                            // Sent under the caller's type rather than a fixed
                                            // success name, so the game sees whatever message name
                                            // the SDK passed in.
                                            SendToGameMessage(type, responseData.toString());
                                        } catch (Exception e) {
                                            SendToGameMessage(ServiceType.LoginFail, jsonData);
                                        }
                                    } else {
                                        // 登录失败
                                        SendToGameMessage(ServiceType.LoginFail, jsonData);
                                    }
                                } catch (Exception e) {
                                    SendToGameMessage(ServiceType.LoginFail, jsonData);
                                }
                            } else {
                                SendToGameMessage(ServiceType.LoginFail, jsonData);
                            }
                        }
                    });
        }else{
            SendToGameMessage(type,msg);
        }

    }

    // SDK完成回调接口实现
    @Override
    public void completeHandleFail(String msg,String type) {
        // Failures and cancels are forwarded as given; type names the game-side message.
        SendToGameMessage(type,msg);
    }

    // SDK完成回调接口实现
    @Override
    public void completeHandleCancel(String msg,String type) {
        SendToGameMessage(type,msg);
    }

    @Override
    public void submitDataCompleteHandle(String dialogMsg, String jsonData) {
        // accessToken is set only by a successful server login above; before that the player sees
        // a toast and nothing is posted.
        if (PluginManager.getInstance().accessToken == null) {
            // A toast must be shown on the UI thread, and this callback may arrive on another one.
            PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PluginManager.getInstance().activity, "请先登录游戏", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
            final Map<String, String> map = new HashMap<String, String>();
            try {
                // dialogMsg must be JSON holding an integer OpType plus ServerID, ServerName,
                // RoleID, RoleName, RoleLevel and Vip; getString also accepts numbers, so
                // RoleLevel 30 becomes "30".
                JSONObject jo = new JSONObject(dialogMsg);
                map.put("gameAppId", PluginManager.getInstance().getGameAppId());
                map.put("uid", PluginManager.getInstance().uID);
                map.put("accessToken", PluginManager.getInstance().accessToken);
                Log.d(TAG,"PluginManager.getInstance().getGameAppId() === " + PluginManager.getInstance().getGameAppId());
                Log.d(TAG,"PluginManager.getInstance().uID === " + PluginManager.getInstance().uID);
                Log.d(TAG,"PluginManager.getInstance().accessToken === " + (PluginManager.getInstance().accessToken != null ? "***" : null));
                map.put("opType", jo.getInt("OpType") + "");
                map.put("serverID", jo.getString("ServerID"));
                map.put("serverName", jo.getString("ServerName"));
                map.put("roleID", jo.getString("RoleID"));
                map.put("roleName", jo.getString("RoleName"));
                map.put("roleLevel", jo.getString("RoleLevel"));
                map.put("vip", jo.getString("Vip"));
                map.put("deviceID", GUtils.getUniDeviceID(PluginManager.getInstance().activity));
                map.put("location", "unknown");
                // Signs all twelve entries above with the app key before "sign" itself is added.
                String sign = GUtils.md5Sign(map, PluginManager.getInstance().getAppKey());
                map.put("sign", sign);
            } catch (Exception e) {
                // Unreadable role data: nothing unsigned is posted.
                e.printStackTrace();
                return;
            }
            Network.getInstance().post(Network.pot_ksd_submit,
                    map, new Network.ReqCompleteHandler() {
                        @Override
                        public void completeHandler(String jsonData) {
                            Log.d("submitData","completeHandler");
                            // The reply is parsed on the UI thread, but its code is read and
                            // discarded and nothing goes back to the game; a null or malformed
                            // reply is caught and ignored.
                            PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jo = new JSONObject(jsonData);
                                        Integer.parseInt(jo.getString("code"));
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    });
    }

    /**
     * JNI entry points used by SendToGameMessage on the non-Unity route; the Fail variants take no
     * argument, so the text meant for them is dropped.
     */
    private native void nativeOnLoginSuccess(String loginData);

    private native void nativeOnLoginFail();

    private native void nativeOnInitSuccess(String s);

    private native void nativeOnInitFail();

    private native void nativeOnLogoutSuccess(String s);

    private native void nativeOnLogoutFail();

    /**
     * On the Unity route any method name becomes the message name, with paramString as its
     * argument. On the native route only the six ServiceType names below are matched, and any
     * other name is logged and then dropped. That route calls equals on method, so method must not
     * be null there.
     */
    static void SendToGameMessage(String method, String paramString) {
        Log.d(TAG, method + ": " + paramString);
        if (getInstance().isUnity) {
            UnityPlayer.UnitySendMessage(SDK_OBJECT, method, paramString);
        } else {

            if(method.equals(ServiceType.LoginSuccess)){
                getInstance().nativeOnLoginSuccess(paramString);
            }
            else if(method.equals(ServiceType.LoginFail)){
                getInstance().nativeOnLoginFail();
            }
            else if(method.equals(ServiceType.InitSuccess)){
                getInstance().nativeOnInitSuccess(paramString);
            }
            else if(method.equals(ServiceType.InitFail)){
                getInstance().nativeOnInitFail();
            } else if(method.equals(ServiceType.LogoutSuccess)) {
                getInstance().nativeOnLogoutSuccess(paramString);
            } else if(method.equals(ServiceType.LogoutFail)) {
                getInstance().nativeOnLogoutFail();
            }

        }
    }

    /**
     * Always uses Unity, whatever isUnity holds, and sends an empty string as the argument.
     */
    static void SendToUnityMessage(String method) {
        Log.d(TAG, method);
        UnityPlayer.UnitySendMessage(SDK_OBJECT, method, "");
    }
}
