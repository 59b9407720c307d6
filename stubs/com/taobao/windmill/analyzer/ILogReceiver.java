/* Stand-in for the mini-app analyzer's log receiver (the maker's debugging tool, which no file holds): where a mini app's log entries are handed. */
package com.taobao.windmill.analyzer;

public interface ILogReceiver {
    void onReceived(int transactionId, LogModel data, boolean multi);
}
