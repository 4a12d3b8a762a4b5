/*
 * Lists the plugin kinds; statistics is the only one defined.
 */
package com.ixrebex.whlsdkcore.enmu;

public enum WHLPlugType {
    PlugTypeStatics // 统计插件
}
