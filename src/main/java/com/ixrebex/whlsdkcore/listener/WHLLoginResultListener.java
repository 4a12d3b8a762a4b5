/*
 * Callback through which a login plugin hands back its result map.
 */
package com.ixrebex.whlsdkcore.listener;

import java.util.Map;

public interface WHLLoginResultListener {
    /**
     * 登录结果回调
     */
    void LoginBackHandler(Map<String, String> result);
}
