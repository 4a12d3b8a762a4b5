package com.ixrebex.whlsdkcore.enmu;

/**
 * LoginTypeAutomatic is used by showView when the stored user has isLogin set.
 */
public enum WHLLoginType {
    LoginTypeOneKey,  // 用户选择一键登录
    LoginTypeWX, // 用户选择选择微信登录
    LoginTypeQQ, // 用户选择选择QQ登录
    
    LoginTypeAutomatic ,// 自动登录（登录过一次用户）
    LoginTypePassword, // 账号密码登录
    LoinTypeCode, // 获取登录验证码
}
