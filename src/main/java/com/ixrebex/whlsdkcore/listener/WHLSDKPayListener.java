/*
 * Pay plugin contract: set up from a map, report the pay type, then pay and answer through the
 * callback.
 */
package com.ixrebex.whlsdkcore.listener;

import com.ixrebex.whlsdkcore.enmu.WHLPayType;

import java.util.Map;

public interface WHLSDKPayListener {
    void initPlug(Map<String,Object> dict);
    /**
     * 插件名称标识（例如：一键登录、微信登录、微信支付...） 由基础平台内部统一声明
     */
    WHLPayType payType();
    void payWithParams(Map<String, Object> params, WHLPayResultListener callback);
}
