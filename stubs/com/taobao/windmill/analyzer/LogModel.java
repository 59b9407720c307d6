/* Stand-in for the mini-app analyzer's log entry (the maker's debugging tool, which no file holds): what WMLAnalyzer's log lines hold. */
package com.taobao.windmill.analyzer;

public class LogModel {
    public String type;
    public String tag;
    public LogStatus status;
    public Object[] data;
}
