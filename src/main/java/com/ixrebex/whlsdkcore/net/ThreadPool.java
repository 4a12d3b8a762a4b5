/*
 * Shared executor sized from the CPU count, with room for 128 waiting tasks and threads that all
 * end after one idle second.
 */
package com.ixrebex.whlsdkcore.net;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求共用的线程池。调用方自行设置拒绝策略（RejectedExecutionHandler）。
 */
public class ThreadPool {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 cores: 5 core threads and at most 9; extra threads start only once 128 tasks are
     * queued, and past that the pool's rejection handler decides.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 1;

    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(128));

    static {
        // 空闲时核心线程也会退出
        THREAD_POOL_EXECUTOR.allowCoreThreadTimeOut(true);
    }
}
