/*
 * Static logging helpers gated by one shared logLevel, where each method returns early once
 * logLevel is above its threshold; only logError writes to the Android log.
 */
package app.log3;

import android.util.Log;

public class Logger2 {
	
	/**
	 * Lower values let more calls through: 0 passes verbose, while 3 stops verbose, debug and info
	 * but still lets errors through.
	 */
	public static int logLevel;
	
	public static void logDebug(String tag, String msgFormat, Object... formatArgs) {
		if(logLevel > 1)
			return;
		
		// Formats only when arguments are given, so a message with a literal % and no arguments is
		// never run through String.format.
		if(formatArgs.length > 0)
			msgFormat = String.format(msgFormat, formatArgs);
	}
	
	public static void logError(String tag, String message) {
		if(logLevel > 4)
			return;
		
		Log.e(tag, message);
	}
	
	public static void logInfo(String tag, String msgFormat, Object... formatArgs) {
		if(logLevel > 2)
			return;
		
		if(formatArgs.length > 0)
			msgFormat = String.format(msgFormat, formatArgs);
	}
	
	public static void logVerbose(String tag, String msgFormat, Object... formatArgs) {
		if(logLevel > 0)
			return;
		
		if(formatArgs.length > 0)
			msgFormat = String.format(msgFormat, formatArgs);
	}
	
	public static void logWarn(String tag, String message) {
	}
	
	public static void logTrace(String tag, String msg) {
	}
}
