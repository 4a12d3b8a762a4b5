/*
 * Contract for a login plugin: it is set up with an activity and a settings map, and gets its
 * result callback through plugParamsBack. It reports its login type and SIM support, and is told
 * when to close loading and windows.
 */
package com.ixrebex.whlsdkcore.listener;

import android.app.Activity;

import com.ixrebex.whlsdkcore.enmu.WHLLoginType;

import java.util.Map;

public interface WHLSDKLoginListener {
    /**
     * 注册插件登录结果回调
     */
    void plugParamsBack(WHLLoginResultListener callback);

    /**
     * 初始化插件
     */
    void initPlug(Activity activity, Map<String, Object> dict);

    /**
     * 第三方插件登录时，不需要关闭常规登录UI，由插件内部去管理页面的显示隐藏
     * 第三方插件登录成功后，常规登录的各种loading需要关闭
     */
    void closeLoading();

    /**
     * 第三方插件登录成功后,插件内需要控制页面关闭
     */
    void closeWindow();

    /**
     * 插件对应的登录类型
     */
    public WHLLoginType loginType();

    /**
     * 获取手机卡的支持状态，仅限一键登录时使用
     *
     */
    public boolean simSupportedSIM();
}
