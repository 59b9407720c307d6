// Stand-in for the file log SDK's message sender (over the push channel to the maker's log
// server, not to be had): the log set-up keeps it; it sends nothing.
package com.taobao.android.tlog.message;

public class TLogMessage {
}
