package com.alibaba.mobileim.channel.util;

import android.content.Context;
import android.util.Log;

/**
 * The IM channel's log, to android.util.Log, under the app id that the channel was prepared with;
 * messages below the level set are left out.
 */
public class LogUtil {

	private static int sLevel = Log.VERBOSE;
	private static int sAppId;

	/** Prepares the log of the channel's process for the app id given. */
	public static void init(Context context, int appId) {
		sAppId = appId;
	}

	/** The service's log, in a debug build: every level. */
	public static void initLogger(Context context) {
		sLevel = Log.VERBOSE;
	}

	public static void setLevel(int level) {
		sLevel = level;
	}

	private static String tag(String tag) {
		return sAppId == 0 ? tag : tag + "@" + sAppId;
	}

	public static void debug(String tag, String message) {
		if (sLevel <= Log.DEBUG) {
			Log.d(tag(tag), message);
		}
	}

	public static void debug(String tag, Throwable error) {
		debug(tag, Log.getStackTraceString(error));
	}

	public static void d(String tag, String message) {
		debug(tag, message);
	}

	public static void logDebug(String tag, String message) {
		debug(tag, message);
	}

	public static void info(String tag, String message) {
		if (sLevel <= Log.INFO) {
			Log.i(tag(tag), message);
		}
	}

	public static void i(String tag, String message) {
		info(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag(tag), message);
	}

	public static void w(String tag, String message) {
		warn(tag, message);
	}

	public static void warn(String tag, String message, Throwable error) {
		Log.w(tag(tag), message, error);
	}

	public static void e(String tag, String message) {
		error(tag, message);
	}

	public static void error(String tag, String message, Throwable error) {
		Log.e(tag(tag), message, error);
	}

	public static void error(String tag, String message) {
		Log.e(tag(tag), message);
	}

	public static void error(String tag, Throwable error) {
		Log.e(tag(tag), String.valueOf(error), error);
	}

	public static void logError(String tag, Throwable error) {
		error(tag, error);
	}

	public static void logException(String tag, Throwable error) {
		error(tag, error);
	}

	public static void logStack(String tag, String message, Throwable error) {
		error(tag, message, error);
	}

	/** The calling thread's stack, one frame a line. */
	public static String getStackInfo() {
		return Log.getStackTraceString(new Throwable());
	}
}
