// Stand-in for the multi-process interaction SDK's log service (outside code): the levels that
// the SDK's log helper calls.
package com.taobao.process.interaction.api;

public interface ILogger {
    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
