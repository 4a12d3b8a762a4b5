/*
 * Runs each GET or POST on the shared ThreadPool executor and hands the response text to an
 * IHttpClientListener from that worker thread. Every method follows the same path. It marks
 * isWaiting, installs a rejection handler on the executor and submits a task that performs the
 * blocking HttpGet or HttpPost. The task then clears isWaiting and calls onSuccess with null JSON
 * values rewritten to empty strings, or onFail when the request returned null. With a null
 * listener the request still runs, but nobody hears the result.
 */
package com.ixrebex.whlsdkcore.net;

import android.util.Log;

import com.ixrebex.whlsdkcore.net.metnods.HttpGet;
import com.ixrebex.whlsdkcore.net.metnods.HttpPost;
import com.ixrebex.whlsdkcore.net.metnods.IHttpEntity;
import com.ixrebex.whlsdkcore.tools.WHLTool;

import java.util.Map;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncHttpClient implements IHttpClient {
    private static String TAG = "AsyncHttpClient";

    /**
     * One flag serves the whole client and is written by both caller and worker threads, hence
     * volatile. With overlapping requests it shows whichever request last started or finished, not
     * how many are pending.
     */
    private volatile boolean isWaiting;

    @Override
    public void get(final String url, final IHttpClientListener listener) {
        isWaiting = true;
        //设置线程池异常处理器
        ThreadPool.THREAD_POOL_EXECUTOR.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Log.d(TAG, "get 线程池任务队列，任务数量超过最大值,任务被拒绝");
            }
        });

        ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                IHttpClientListener httpClientListener = listener;
                // Blocks this worker thread until the request ends; a null result is treated as
                // failure below.
                String callback = new HttpGet(url).execute();
                // Cleared before the listener runs, so a listener that checks isWaiting sees
                // false.
                isWaiting = false;
                if (httpClientListener != null) {
                    if (callback != null) {
                        // Textual rewrite of the body: {"a":null} becomes {"a":""}. Only the exact
                        // sequence colon followed by null matches, so "a": null with a space is
                        // left as it is.
                        String extra = callback.replace(":null", ":\"\"");
                        // Runs on the pool thread, not the Android main thread, so a listener must
                        // switch threads before touching views.
                        httpClientListener.onSuccess(extra);
                    } else {
                        WHLTool.ShowMessage("fail Server error");
                        httpClientListener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void get(final String url, final Map<String, String> params, final IHttpClientListener listener) {
        isWaiting = true;
        //设置线程池异常处理器
        ThreadPool.THREAD_POOL_EXECUTOR.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Log.d(TAG, "get 线程池任务队列，任务数量超过最大值,任务被拒绝");
            }
        });

        ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                // Unlike the other request methods, this task catches any exception and prints it.
                // If HttpGet throws, isWaiting stays true and neither callback runs.
                try {
                    IHttpClientListener httpClientListener = listener;
                    String callback = new HttpGet(url, params).execute();
                    isWaiting = false;
                    if (httpClientListener != null) {
                        if (callback != null) {
                            String extra = callback.replace(":null", ":\"\"");
                            httpClientListener.onSuccess(extra);
                        } else {
                            WHLTool.ShowMessage("fail Server error");
                            httpClientListener.onFail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isWaiting() {
        return this.isWaiting;
    }

    @Override
    public void post(final String url, final IHttpClientListener listener) {
        isWaiting = true;
        //设置线程池异常处理器
        ThreadPool.THREAD_POOL_EXECUTOR.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Log.d(TAG, "post 线程池任务队列，任务数量超过最大值,任务被拒绝");
            }
        });

        ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                IHttpClientListener httpClientListener = listener;
                String callback = new HttpPost(url).execute();
                isWaiting = false;
                if (httpClientListener != null) {
                    if (callback != null) {
                        String extra = callback.replace(":null", ":\"\"");
                        httpClientListener.onSuccess(extra);
                    } else {
                        WHLTool.ShowMessage("fail Server error");
                        httpClientListener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void post(final String url, final IHttpEntity params, final IHttpClientListener listener) {
        isWaiting = true;
        //设置线程池异常处理器
        ThreadPool.THREAD_POOL_EXECUTOR.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Log.d(TAG, "post 线程池任务队列，任务数量超过最大值,任务被拒绝");
            }
        });
        ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                IHttpClientListener httpClientListener = listener;
                // Same flow as the GET variants, with the IHttpEntity passed straight to HttpPost
                // as the request content.
                String callback = new HttpPost(url, params).execute();
                isWaiting = false;
                if (httpClientListener != null) {
                    if (callback != null) {
                        String extra = callback.replace(":null", ":\"\"");
                        httpClientListener.onSuccess(extra);
                    } else {
                        WHLTool.ShowMessage("fail Server error");
                        httpClientListener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void post(final String url, final Map<String, String> params, final IHttpClientListener listener) {
        isWaiting = true;
        //设置线程池异常处理器
        ThreadPool.THREAD_POOL_EXECUTOR.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Log.d(TAG, "post 线程池任务队列，任务数量超过最大值,任务被拒绝");
            }
        });
        ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                IHttpClientListener httpClientListener = listener;
                // Map form of the POST; turning params into a body is left to HttpPost, and the
                // result handling matches the other methods.
                String callback = new HttpPost(url, params).execute();
                isWaiting = false;
                if (httpClientListener != null) {
                    if (callback != null) {
                        String extra = callback.replace(":null", ":\"\"");
                        httpClientListener.onSuccess(extra);
                    } else {
                        WHLTool.ShowMessage("fail Server error");
                        httpClientListener.onFail();
                    }
                }
            }
        });
    }
}
