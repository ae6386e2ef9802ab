/*
 * Delegates to ThreadPools.getFixedPool on every call; keeps no state.
 */
package com.zallalio.fbagame.common.thread;

/**
 * 线程池的入口，与ThreadPools共用同一个固定线程池
 */
public class ThreadPoolManager {

	public static ManagedThreadPool getInstance() {
		return ThreadPools.getFixedPool();
	}
}
