/*
 * Holds two process-wide ManagedThreadPool instances, each created once under double-checked
 * locking: a cached pool with core size 3 and maximum size 256, and a fixed pool of 5, both with a
 * 2000 ms keep-alive. shutdown only purges cancelled tasks from the cached pool when it exists;
 * neither pool is shut down.
 */
package com.zallalio.fbagame.common.thread;

public class ThreadPools {
	static volatile ManagedThreadPool fixedPool;
	static volatile ManagedThreadPool cachedPool;

	/**
	 * 获取一个缓存线程池
	 */
	public static ManagedThreadPool getCachedPool() {
		if (cachedPool == null) {
			synchronized (ThreadPools.class) {
				if (cachedPool == null) {
					cachedPool = new ManagedThreadPool(3, 256, 2000l);
				}
			}
		}
		return cachedPool;
	}

	/**
	 * 获取一个固定的线程池
	 */
	public static ManagedThreadPool getFixedPool() {
		if (fixedPool == null) {
			synchronized (ThreadPools.class) {
				if (fixedPool == null) {
					fixedPool = new ManagedThreadPool(5, 5, 2000l);
				}
			}
		}
		return fixedPool;
	}

	/**
	 * 清理缓存线程池中已取消的任务
	 */
	public static void shutdown(){
		if(cachedPool!=null){
			cachedPool.purge();
		}
	}
}
