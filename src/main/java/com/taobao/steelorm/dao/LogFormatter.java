/*
 * Builds single-line log records for database monitoring, written in a JSON-like form that ends
 * with a semicolon. One record kind, an access trace, carries a table name and a state. The other
 * kind, a time trace, carries the table, the operation and its cost. Both take their time stamp
 * from the local Calendar.
 */
package com.taobao.steelorm.dao;

import java.util.Calendar;

class LogFormatter {

	/**
	 * Emits time, type, name and state in that order, for example
	 * {"time":"…","type":"access_trace","name":"user","state":"begin"}; with every value quoted.
	 */
	public static String formatAccessLog(String tableName, String state) {
		StringBuilder sb = new StringBuilder();
		sb.append("{").append("\"").append(KEY_TIME).append("\":").append("\"").append(formatTime()).append("\",");
		sb.append("\"").append(KEY_TYPE).append("\":").append("\"").append(TYPE_ACCESS).append("\"").append(",");
		sb.append("\"").append(KEY_NAME).append("\":").append("\"").append(tableName).append("\"").append(",");
		sb.append("\"").append(KEY_STATE).append("\":").append("\"").append(state).append("\"");
		sb.append("}").append(";");
		return sb.toString();
	}

	public static String formatTimeLog(String tableName, String operation, int cost) {
		// A null or empty table name is logged as "unknown".
		String table = TABLE_UNKNOWN;
		if (tableName != null && tableName.length() > 0) {
			table = tableName;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("{").append("\"").append(KEY_TIME).append("\":").append("\"").append(formatTime()).append("\",");
		sb.append("\"").append(KEY_TYPE).append("\":").append("\"").append(TYPE_TIME).append("\"").append(",");
		sb.append("\"").append(KEY_TABLE).append("\":").append("\"").append(table).append("\"").append(",");
		sb.append("\"").append(KEY_OPERATION).append("\":").append("\"").append(operation).append("\"").append(",");
		// The int cost is written as a quoted string, for example "cost":"15".
		sb.append("\"").append(KEY_COST).append("\":").append("\"").append(cost).append("\"");
		sb.append("}").append(";");
		return sb.toString();
	}

	/**
	 * Fields are not zero-padded, so hour 9, minute 5, second 7 and millisecond 42 give
	 * "9:5:7.42".
	 */
	private static String formatTime() {
		Calendar calendar = Calendar.getInstance();
		StringBuilder sb = new StringBuilder();
		// Calendar.MONTH is zero-based
		sb.append(calendar.get(Calendar.YEAR)).append("-").append(calendar.get(Calendar.MONTH) + 1).append("-")
				.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ").append(calendar.get(Calendar.HOUR_OF_DAY))
				.append(":").append(calendar.get(Calendar.MINUTE)).append(":").append(calendar.get(Calendar.SECOND))
				.append(".").append(calendar.get(Calendar.MILLISECOND));
		return sb.toString();
	}

	static final String TABLE_UNKNOWN = "unknown";

	static final String TYPE_ACCESS = "access_trace";
	static final String TYPE_TIME = "time_trace";

	static final String KEY_TIME = "time";
	static final String KEY_TYPE = "type";
	static final String KEY_NAME = "name";
	static final String KEY_STATE = "state";
	static final String KEY_TABLE = "table";
	static final String KEY_OPERATION = "operation";
	static final String KEY_COST = "cost";

	static final String OPT_INSERT = "insert";
	static final String OPT_DELETE = "delete";
	static final String OPT_QUERY = "query";
	static final String OPT_UPDATE = "update";
	static final String OPT_OTHER = "other";

	static final String ACCESS_BEGIN = "begin";
	static final String ACCESS_END = "end";
}
