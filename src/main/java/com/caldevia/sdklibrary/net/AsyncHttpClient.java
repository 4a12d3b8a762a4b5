/*
 * Runs HTTP GET and POST requests on the shared ThreadPool executor and hands the response to an
 * IHttpClientListener on that pool thread. Each method follows the same steps: set isWaiting,
 * install a rejection handler, and queue a task. That task executes the request, clears isWaiting,
 * then calls onSuccess with the body, or onFail when the body is null.
 */
package com.caldevia.sdklibrary.net;

import android.util.Log;

import com.ixrebex.whlsdkcore.net.metnods.HttpGet;
import com.ixrebex.whlsdkcore.net.metnods.HttpPost;
import com.ixrebex.whlsdkcore.net.metnods.IHttpEntity;
import com.ixrebex.whlsdkcore.net.ThreadPool;

import java.util.Map;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncHttpClient implements IHttpClient {
	private static String TAG = "AsyncHttpClient";

	/**
	 * volatile because pool threads write it while isWaiting() reads it from the caller's thread;
	 * all requests on this client share this one flag.
	 */
	private volatile boolean isWaiting;
	@Override
	public void post(final String url, final IHttpEntity params,
			final IHttpClientListener listener) {
		isWaiting = true;
		// Installed on the shared executor on every call, replacing the earlier handler; a task
		// rejected because the queue is full is only logged, and its listener gets neither
		// onSuccess nor onFail.
		ThreadPool.THREAD_POOL_EXECUTOR.setRejectedExecutionHandler(new RejectedExecutionHandler() {  
            @Override  
            public void rejectedExecution(Runnable r,  
                    ThreadPoolExecutor e) {  
            	
                Log.d(TAG,"post 线程池任务队列，任务数量超过最大值,任务被拒绝");
            }  
        }); 
		ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// execute() runs synchronously on this pool thread, and a null result stands for a
				// failed request.
				HttpPost request = new HttpPost(url, params);
				String result = request.execute();
				isWaiting = false;
				if (listener != null)
				{
					if (result != null)
					{
						// Turns JSON null values into empty strings so that getString returns
						// text, e.g. {"id":null} becomes {"id":""}; only the exact sequence
						// ":null" matches, so ": null" with a space is left as it is.
						result = result.replace(":null", ":\"\"");
						//3.执行回调
						listener.onSuccess(result);
					}else {
						// onFail carries no detail; Network turns it into a null response for its
						// handler.
						listener.onFail();
					}
				}
			}
		});
	}

	@Override
	public void post(final String url, final Map<String, String> params,
			final IHttpClientListener listener) {
		isWaiting = true;
		ThreadPool.THREAD_POOL_EXECUTOR.setRejectedExecutionHandler(new RejectedExecutionHandler() {  
            @Override  
            public void rejectedExecution(Runnable r,  
                    ThreadPoolExecutor e) {  
                Log.d(TAG,"post 线程池任务队列，任务数量超过最大值,任务被拒绝");
            }  
        }); 
		ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpPost request = new HttpPost(url, params);
				String result = request.execute();
				isWaiting = false;
				if (listener != null)
				{
					if (result != null)
					{
						result = result.replace(":null", ":\"\"");
						//3.执行回调
						listener.onSuccess(result);
					}else {
						listener.onFail();
					}
				}
			}
		});
	}

	@Override
	public void post(final String url,
			final IHttpClientListener listener) {
		isWaiting = true;
		ThreadPool.THREAD_POOL_EXECUTOR.setRejectedExecutionHandler(new RejectedExecutionHandler() {  
            @Override  
            public void rejectedExecution(Runnable r,  
                    ThreadPoolExecutor e) {  
                Log.d(TAG,"post 线程池任务队列，任务数量超过最大值,任务被拒绝");
            }  
        }); 
		ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Same steps as the other posts, with no body parameters.
				HttpPost request = new HttpPost(url);
				String result = request.execute();
				isWaiting = false;
				if (listener != null)
				{
					if (result != null)
					{
						result = result.replace(":null", ":\"\"");
						//3.执行回调
						listener.onSuccess(result);
					}else {
						listener.onFail();
					}
				}
			}
		});
	}

	@Override
	public void get(final String url, final IHttpClientListener listener) {
		isWaiting = true;
		ThreadPool.THREAD_POOL_EXECUTOR.setRejectedExecutionHandler(new RejectedExecutionHandler() {  
            @Override  
            public void rejectedExecution(Runnable r,  
                    ThreadPoolExecutor e) {  
                Log.d(TAG,"get 线程池任务队列，任务数量超过最大值,任务被拒绝");
            }  
        }); 
		ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpGet request = new HttpGet(url);
				String result = request.execute();
				isWaiting = false;
				if (listener != null)
				{
					if (result != null)
					{
						result = result.replace(":null", ":\"\"");
						//3.执行回调
						listener.onSuccess(result);
					}else {
						listener.onFail();
					}
				}
			}
		});
	}

	@Override
	public boolean isWaiting() {
		return isWaiting;
	}

	@Override
	public void get(final String url, final Map<String, String> params,
			final IHttpClientListener listener) {
		isWaiting = true;
		ThreadPool.THREAD_POOL_EXECUTOR.setRejectedExecutionHandler(new RejectedExecutionHandler() {  
            @Override  
            public void rejectedExecution(Runnable r,  
                    ThreadPoolExecutor e) {  
                Log.d(TAG,"get 线程池任务队列，任务数量超过最大值,任务被拒绝");
            }  
        }); 
		ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable(){
					@Override
					public void run() {
						// Only this variant catches exceptions; one thrown here, including from a
						// listener callback, is printed and no further callback follows.
						try
						{
							HttpGet request = new HttpGet(url, params);
							String result = request.execute();
							isWaiting = false;
							if (listener != null)
							{
								if (result != null)
								{
									result = result.replace(":null", ":\"\"");
									//3.执行回调
									listener.onSuccess(result);
								}else {
									listener.onFail();
								}

							}
									
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
     		});
	}


}
