/*
 * Codes sent with server and payment outcomes: 0 for success, 1 for a failed operation, 40000 when
 * a request fails, 3840 when a response can't be parsed, and 10001 or 10002 for pay events.
 */
package com.ixrebex.whlsdkcore.constants;

public class WHLStatusCode {

    public static final int SERVER_EXCEPTION = 40000;    //服务器异常
    public static final int SERVER_JSON_ANALYZE_FAILED = 3840;    //JSON解析失败
    public static final int SERVER_OPERATION_SUCCESS = 0;    //操作成功
    public static final int SERVER_OPERATION_RETURN_FAILED = 1;    //操作失败
    public static final int CLICK_EVENT_AGREEMENT = 1000; //协议点击

    public static final int PAY_EVENT_CANCEL = 10001;    //支付事件 . 取消
    public static final int PAY_EVENT_SUCCESS = 10002;    //支付事件 . 成功

    /**
     * A String, unlike the other codes, so it must be compared as text.
     */
    public static final String LOGIN_VIEW_CODE = "1008612";


}
