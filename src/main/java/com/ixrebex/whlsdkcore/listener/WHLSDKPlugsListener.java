/*
 * General plugin contract: set up from a map, report the plugin type, and hand back a parameter
 * map.
 */
package com.ixrebex.whlsdkcore.listener;

import com.ixrebex.whlsdkcore.enmu.WHLPlugType;

import java.util.Map;

public interface WHLSDKPlugsListener {
    void initPlug(Map<String,Object> dict);
    /**
     * 插件名称标识（例如：一键登录、微信登录、微信支付...）
     */
    WHLPlugType plugType();
    /**
     * 插件需会自己处理事件，无需基础平台
     */
    Map<String, Object> plugParamsBack();
}
