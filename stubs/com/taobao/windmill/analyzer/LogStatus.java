/* Stand-in for the mini-app analyzer's log status (the maker's runtime, which no file holds). */
package com.taobao.windmill.analyzer;

public enum LogStatus {
    NORMAL, SUCCESS, ERROR
}
