/*
 * Contract for reporting plugin outcomes: a login success carries message, token and the isPtdf
 * flag, while fail and cancel carry only a message.
 */
package com.caldevia.sdklibrary.Inter;

/**
 * Receives the plugins' results; the type is a ServiceType name.
 */
public interface ISDKCallback {
    void LoginCompleteHandleSuccess(String msg, String aToken, String type, Boolean isPtdf);

    void completeHandleFail(String msg, String type);

    void completeHandleCancel(String msg, String type);

    void submitDataCompleteHandle(String dialogMsg, String jsonData);
}
