/*
 * Contract for asynchronous GET and POST clients: each result goes to the given
 * IHttpClientListener, and isWaiting reports whether a request is outstanding.
 */
package com.caldevia.sdklibrary.net;

import com.ixrebex.whlsdkcore.net.metnods.IHttpEntity;

import java.util.Map;

public interface IHttpClient {

    public void post(String url, IHttpClientListener listener);

    public void post(String url, Map<String, String> params,
                     IHttpClientListener listener);

    public void post(String url, IHttpEntity params,
                     IHttpClientListener listener);

    public void get(String url, IHttpClientListener listener);

    public boolean isWaiting();

    public void get(String url, Map<String, String> params,
                    IHttpClientListener listener);
}
