/*
 * Holds what the caller supplies at start-up: app and channel credentials, the host Activity, an
 * agreement Activity, and a version-check flag that defaults to false.
 */
package com.ixrebex.whlsdkcore.model;

import android.app.Activity;

public class WHLSDKConfig {
    //开发者申请的appId
    public String appId;
    //开发者申请的appKey
    public String appKey;
    //开发者申请的channelId
    public String channelId;
    //开发者申请的channelKey
    public String channelKey;
    //activity
    public Activity activity;
    //协议页面
    public Activity agreementActivity;
    //sdk版本更新检测
    public Boolean isCheckVersion = false;
}
