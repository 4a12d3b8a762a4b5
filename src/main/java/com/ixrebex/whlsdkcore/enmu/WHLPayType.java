package com.ixrebex.whlsdkcore.enmu;

/**
 * Each pay plugin reports one of these values through WHLSDKPayListener.payType().
 */
public enum WHLPayType {
    PayTypeAliPay, // 支付宝支付
    PayTypeWXPay, // 微信支付
    PayTypeWXH5, // 微信H5支付
    PayTypeAliPayH5, // 支付宝H5支付
    PayTypeGooglePay, // 谷歌内购
    PayTypeUndefined, // 支付类型不明
}
