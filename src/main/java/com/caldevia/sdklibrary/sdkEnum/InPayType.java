/*
 * Payment channels the SDK can select; PayTypeUndefined means none is stored.
 */
package com.caldevia.sdklibrary.sdkEnum;

public enum InPayType {
    PayTypeAliPay,
    PayTypeWXPay,
    PayTypeWXH5,
    PayTypeAliPayH5,
    PayTypeGooglePay,
    PayTypeUndefined,
}
