/*
 * Carries one user's login session data together with app, channel, payment and SMS settings, and
 * toJson turns a chosen subset of it into a JSON string. Callers set the public fields directly.
 * toJson reads only the app and channel credentials, identity, tokens, login time, extension,
 * new-user flag and age, so every other field stays out of its output.
 */
package com.ixrebex.whlsdkcore.model;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

public class UserModel implements Serializable {
    public String name;
    public String userId;
    public String passport;
    public String nickName;
    public String realName;
    public int age;
    public String extension;
    public boolean newUser;

    public JSONObject jsonObject;
    public String code;
    // appid
    public String appId;
    // appkey
    public String appKey;
    // channelid
    public String channelId;
    // channel key
    public String channelKey;
    // 服务器secret_key
    public String secretKey;
    // 游戏服务器token
    public String gameServerLoginToken;

    // 渠道token
    public String accessToken;

    public String userMobile;
    //用户账号
    public String userName;

    public long loginTime;

    //QQ
    public String qq;
    //手机号
    public String phoneNum;

    public String phoneNo;

    public boolean isLogin;
    //OneKey
    public String oneKeyToken;

    public String idCardNo;

    public String QQ;

    // 官网
    public String website;

    public String agreementUrl;

    public String payPluginChannel;
    //短信密钥对
    public  String smsKey;
    //短信AppSecret
    public  String smsSecret;

    public String unionTestMode;

    //阿里支付
    public String alipayTestMode;

    //微信
    public String weixinAppID;
    public String weixinApiKey;
    public String weixinParterID;

    public String exitImgUrl;

    public Map config;

    public String exitUrl;

    public String coinNum;

    /**
     * Builds a new local JSONObject that shadows the jsonObject field, which it leaves untouched.
     * Two keys differ from the field names: userId goes out as userID and accessToken as token.
     * org.json drops a key whose value is null, so unset String fields are absent from the result.
     * loginTime, newUser and age are primitives, so they appear even when unset, as 0, false and
     * 0.
     */
    public String toJson(){
         JSONObject jsonObject = new JSONObject();

         try{
             jsonObject.put("appId",appId);
             jsonObject.put("appKey",appKey);
             jsonObject.put("channelId",channelId);
             jsonObject.put("channelKey",channelKey);
             jsonObject.put("userID",userId);
             jsonObject.put("userName",userName);
             jsonObject.put("nickName",nickName);
             jsonObject.put("token",accessToken);
             jsonObject.put("gameServerLoginToken",gameServerLoginToken);
             jsonObject.put("loginTime",loginTime);
             jsonObject.put("extension",extension);
             jsonObject.put("newUser",newUser);
             jsonObject.put("age",age);
         }catch (Exception e){
               e.printStackTrace();
         }

         return jsonObject.toString();
    }

}
