/*
 * Receives a request's outcome: the response text on success, or a bare failure signal.
 */
package com.ixrebex.whlsdkcore.net;

public interface IHttpClientListener {
    public void onSuccess(String response);
    public void onFail();
}
