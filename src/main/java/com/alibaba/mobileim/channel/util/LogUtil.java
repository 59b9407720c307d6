package com.alibaba.mobileim.channel.util;

import android.util.Log;

/** The IM channel's log, to android.util.Log. */
public class LogUtil {

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void error(String tag, String message, Throwable error) {
		Log.e(tag, message, error);
	}

	public static void error(String tag, Throwable error) {
		Log.e(tag, String.valueOf(error), error);
	}
}
