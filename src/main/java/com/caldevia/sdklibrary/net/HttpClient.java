/*
 * Process-wide facade that forwards each request to the IHttpClient made by init(); until init()
 * runs, requests are silently skipped.
 */
package com.caldevia.sdklibrary.net;

import com.ixrebex.whlsdkcore.net.metnods.IHttpEntity;

import java.util.Map;

public class HttpClient {
	
	private static HttpClient instance = null;
	/**
	 * Replaced by each init(); every Network.getInstance() call installs a fresh AsyncHttpClient
	 * here.
	 */
	private IHttpClient httpClient;
	
	public static HttpClient getInstance()
	{
		if (instance == null)
			instance = new HttpClient();
		return instance;
	}
	
	public boolean isWaiting()
	{
		
		// Unlike the request methods this has no null check, so it needs init() first.
		return httpClient.isWaiting();
	}
	
	/**
	 * 执行该方法以初始化http请求客户端
	 */
	public void init() {
			
		httpClient = new AsyncHttpClient();
	}

	public void destroy() {
		
	}
	
	public void post(String url, IHttpClientListener listener)
	{
		if (httpClient != null)
		{
			httpClient.post(url, listener);
		}
	}
	public void post(String url, Map<String, String> params,
			IHttpClientListener listener)
	{
		if (httpClient != null)
		{
			httpClient.post(url, params, listener);
		}
	}
	public void post(String url, IHttpEntity params,
			IHttpClientListener listener)
	{
		if (httpClient != null)
		{
			httpClient.post(url, params, listener);
		}
	}
	public void get(String url, IHttpClientListener listener)
	{
		if (httpClient != null)
		{
			httpClient.get(url, listener);
		}
	}
	public void get(String url,  Map<String, String> params,
			IHttpClientListener listener)
	{
		if (httpClient != null)
		{
			httpClient.get(url, params, listener);
		}
	}

}
