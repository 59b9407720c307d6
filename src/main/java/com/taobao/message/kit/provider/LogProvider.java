package com.taobao.message.kit.provider;

/**
 * The app's log for the message SDK: level 1 debug, 2 info, 3 warn, 4 error.
 */
public interface LogProvider {

    void log(int level, String tag, String msg);
}
