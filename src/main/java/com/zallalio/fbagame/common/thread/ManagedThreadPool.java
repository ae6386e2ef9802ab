/*
 * Wraps a ThreadPoolExecutor built lazily from the constructor's core size, maximum size and
 * keep-alive time. Each public operation first calls ensureExecutor, which creates the executor on
 * first use and builds a new one whenever the current one is shut down or terminated, so the
 * wrapper keeps accepting work afterwards. Tasks wait in an unbounded LinkedBlockingQueue, and
 * tasks the executor rejects are dropped silently by DiscardPolicy.
 */
package com.zallalio.fbagame.common.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 一个线程池的管理类
 */
public class ManagedThreadPool {
    /**
     * Null until the first call to ensureExecutor.
     */
    ThreadPoolExecutor executor = null;
    private int corePoolSize;// 线程池维护线程的最少数量
    private int maxPoolSize;// 线程池维护线程的最大数量
    /**
     * Interpreted as milliseconds when the executor is built.
     */
    private long keepAliveTime;// 线程池维护线程所允许的空闲时间

    public ManagedThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    /**
     * 执行任务
     */
    public void execute(Runnable run) {
        ensureExecutor();
        executor.execute(run);
    }

    /**
     * 从线程池中移除任务
     */
    public void remove(Runnable task) {
        ensureExecutor();
        executor.remove(task);
    }

    /**
     * 清除已取消的任务
     */
    public void purge() {
        ensureExecutor();
        executor.purge();
    }

    /**
     * 提交一个任务
     */
    public Future<?> submit(Runnable task) {
        ensureExecutor();
        return executor.submit(task);
    }

    public void ensureExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            synchronized (ManagedThreadPool.class) {
                // Checked again under the lock so threads that passed the first check together
                // build only one executor.
                if (executor == null || executor.isShutdown()
                        || executor.isTerminated()) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
                    //配置线程池
                    executor = new ThreadPoolExecutor(
                            corePoolSize,
                            maxPoolSize,
                            keepAliveTime,
                            unit,
                            workQueue,
                            threadFactory,
                            handler);
                }
            }
        }
    }
}
