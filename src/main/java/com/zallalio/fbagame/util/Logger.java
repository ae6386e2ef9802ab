/*
 * Tags each log line with the calling source file and prefixes the message with the caller's
 * method and line. These are found by creating a Throwable and reading its stack trace. The caller
 * details pass through static fields, so every logging method is synchronized, which keeps
 * recordCaller and buildMessage within one call from mixing with another thread's values. Each
 * logging method returns early when enabled is false.
 */
package com.zallalio.fbagame.util;

import android.util.Log;

/**
 * 
 * 日志工具类
 * 
 * 
 */
public class Logger {

	static String callerFile;
	static String callerMethod;
	static int callerLine;

	/**
	 * Index 0 of the stack trace is the logging method that created the Throwable, so index 1 is
	 * its caller. Calling these methods through another helper would make the tag point at that
	 * helper.
	 */
	private static final int TAG_INDEX = 1;

	public static boolean enabled = true;

	private Logger() {

	}

	/**
	 * 用于合并参数
	 */
	public static String joinParams(String... params) {
		StringBuilder result = new StringBuilder();

		if (params != null) {
			for (int index = 0; index < params.length; index++) {
				if ((index + 1) % 2 != 0) {
					result.append("(");
					result.append(params[index]);
					result.append(":");
				} else {
					result.append(params[index]);
					result.append(") ");
				}
			}
		}

		return result.toString();
	}

	private static String buildMessage(String log) {

		// Produces "[method:line]message" from the caller fields that recordCaller set just
		// before.
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		buffer.append(callerMethod);
		buffer.append(":");
		buffer.append(callerLine);
		buffer.append("]");
		buffer.append(log);

		return buffer.toString();
	}

	public static synchronized void debug(String log) {
		if (!isEnabled()) {
			return;
		}

		Throwable ex = new Throwable();
		recordCaller(ex.getStackTrace());
		Log.d(callerFile, buildMessage(log));
	}

	public static synchronized void error(String log) {
		if (!isEnabled()) {
			return;
		}

		Throwable ex = new Throwable();
		recordCaller(ex.getStackTrace());
		Log.e(callerFile, buildMessage(log));
	}

	private static void recordCaller(StackTraceElement[] traces) {
		callerFile = traces[TAG_INDEX].getFileName();
		callerMethod = traces[TAG_INDEX].getMethodName();
		callerLine = traces[TAG_INDEX].getLineNumber();
	}

	public static synchronized void info(String log) {
		if (!isEnabled()) {
			return;
		}

		Throwable ex = new Throwable();
		recordCaller(ex.getStackTrace());
		Log.i(callerFile, buildMessage(log));
	}

	public static boolean isEnabled() {
		return Logger.enabled;
	}

	public static synchronized void verbose(String log) {
		if (!isEnabled()) {
			return;
		}

		Throwable ex = new Throwable();
		recordCaller(ex.getStackTrace());
		Log.v(callerFile, buildMessage(log));
	}

	public static synchronized void warn(String log) {
		if (!isEnabled()) {
			return;
		}

		Throwable ex = new Throwable();
		recordCaller(ex.getStackTrace());
		Log.w(callerFile, buildMessage(log));
	}

	public static synchronized void logWtf(String log) {
		if (!isEnabled()) {
			return;
		}

		Throwable ex = new Throwable();
		recordCaller(ex.getStackTrace());
		Log.wtf(callerFile, buildMessage(log));
	}
}
