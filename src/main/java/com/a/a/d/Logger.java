/*
 * Routes debug and error messages either to a pluggable listener or to Android's Log, tagged with
 * the caller's class, method and line. The static switches gate output per level, and tagPrefix
 * and listener are global settings shared by every caller. Tags come from
 * SystemUtils.getCallerStackTraceElement, so debug and error must call it directly for the right
 * frame to be named.
 */
package com.a.a.d;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志输出工具类
 * 
 */
public class Logger {

	public static String tagPrefix = "";// 日志TAG前缀
	/**
	 * When set, messages go only to this listener and Android's Log receives nothing.
	 */
	public static LogListener listener;// 日志监听器

	// 日志输出开关
	public static boolean debugEnabled = true;
	public static boolean errorEnabled = true;
	public static boolean warnEnabled = true;
	public static boolean infoEnabled = true;
	public static boolean verboseEnabled = true;
	public static boolean traceEnabled = true;

	/** 日志监听器 */
	public static interface LogListener {
		void onLog(String tag, String msg);

		void onLogError(String tag, String msg, Throwable tn);
	}

	/**
	 * 构建日志TAG
	 * 
	 * @param element
	 * @return
	 */
	private static String buildTag(StackTraceElement element) {
		String className = element.getClassName();
		String methodName = element.getMethodName();
		int lineNumber = element.getLineNumber();

		// Drops the package: "com.x.Foo" becomes "Foo", while a nested class keeps its
		// "Outer$Inner" form.
		className = className.substring(className.lastIndexOf(".") + 1);

		String tag = String.format("%s.%s(L:%d)", className, methodName,
				lineNumber);

		if (!TextUtils.isEmpty(tagPrefix)) {
			tag = tagPrefix + ":" + tag;
		}
		return tag;
	}

	/**
	 * 以级别为 d 的形式输出LOG
	 * 
	 * @param msg
	 */
	public static void debug(String msg) {
		if (debugEnabled) {
			StackTraceElement element = SystemUtils.getCallerStackTraceElement();
			String tag = buildTag(element);

			if (listener != null) {
				listener.onLog(tag, msg);
			} else {
				Log.d(tag, msg);
			}
		}
	}


	/**
	 * 以级别为 e 的形式输出LOG
	 * 
	 * @param msg
	 */
	public static void error(String msg, Throwable tn) {
		if (errorEnabled) {
			StackTraceElement element = SystemUtils.getCallerStackTraceElement();
			String tag = buildTag(element);
			if (listener != null) {
				listener.onLogError(tag, msg, tn);
			} else {
				Log.e(tag, msg, tn);
			}
		}
	}

}
