package com.ixrebex.whlsdkcore.net;

import com.ixrebex.whlsdkcore.net.metnods.IHttpEntity;

import java.util.Map;

/**
 * Nothing is returned by the request methods; results arrive only through IHttpClientListener.
 */
public interface IHttpClient {
    /**
     * 是否处于等待状态
     */
    public abstract boolean isWaiting();

    /**
     * Post with no request parameters.
     */
    public abstract void post(String url, IHttpClientListener listener);

    /**
     * post请求
     * @param url 接口地址
     * @param params 请求参数
     */
    public abstract void post(String url, IHttpEntity params, IHttpClientListener listener);

    /**
     * Post with the map as request parameters.
     */
    public abstract void post(String url, Map<String, String> params, IHttpClientListener listener);

    /**
     * get请求
     * @param url 接口地址
     */
    public abstract void get(String url, IHttpClientListener listener);

    /**
     * get请求
     * @param url 接口地址
     * @param params 请求参数
     */
    public abstract void get(String url, Map<String, String> params, IHttpClientListener listener);
}
