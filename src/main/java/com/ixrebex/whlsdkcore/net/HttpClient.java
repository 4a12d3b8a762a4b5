/*
 * Single shared entry point for HTTP requests. It forwards every call to an IHttpClient delegate,
 * which init sets to a new AsyncHttpClient.
 */
package com.ixrebex.whlsdkcore.net;

import com.ixrebex.whlsdkcore.net.metnods.IHttpEntity;

import java.util.Map;

/**
 * 接口信息管理者
 */
public class HttpClient{
    private IHttpClient httpClient;
    private static HttpClient instance;

    /**
     * Lazily creates the instance on the first call, without locking.
     */
    public static HttpClient getInstance(){
        if (instance == null){
            instance = new HttpClient();
        }
        return instance;
    }


    /**
     * Dereferences the delegate directly, so init must have run first or this throws
     * NullPointerException.
     */
    public boolean isWaiting(){
        return this.httpClient.isWaiting();
    }

    /**
     * Each call replaces the delegate with a fresh client, so isWaiting then reflects only
     * requests sent after it.
     */
    public void init(){
        this.httpClient = new AsyncHttpClient();
    }

    public void post(String url, IHttpClientListener listener){
        // Before init, the request is dropped silently and the listener never hears back.
        if (httpClient != null){
            httpClient.post(url, listener);
        }
    }

    public void post(String url, Map<String, String> params, IHttpClientListener listener){
        if (httpClient != null){
            httpClient.post(url, params, listener);
        }
    }

    public void post(String url, IHttpEntity params, IHttpClientListener listener){
        if (httpClient != null){
            httpClient.post(url, params, listener);
        }
    }

    public void get(String url, IHttpClientListener listener){
        if (httpClient != null){
            httpClient.get(url, listener);
        }
    }

    public void get(String url, Map<String, String> params, IHttpClientListener listener){
        if (httpClient != null){
            httpClient.get(url, params, listener);
        }
    }

    public void destroy(){

    }
}
