/*
 * Callback through which a pay plugin hands back its result map.
 */
package com.ixrebex.whlsdkcore.listener;

import java.util.Map;

public interface WHLPayResultListener {
    void PayBackHandler(Map<String, String> resultDict);
}
