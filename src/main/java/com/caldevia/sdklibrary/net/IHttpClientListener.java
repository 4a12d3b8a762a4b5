/*
 * Receives the response body of a request on success, or a bare failure signal.
 */
package com.caldevia.sdklibrary.net;

public interface IHttpClientListener {

	public void onSuccess(String result);

	public void onFail();

}
