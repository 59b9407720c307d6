// Stand-in for the log levels of the maker's log SDK (com.taobao.tao.log), which no registry serves:
// from the most verbose to the most severe.
package com.taobao.tao.log;

public enum LogLevel {
    V, D, I, W, E
}
