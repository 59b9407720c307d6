package com.taobao.message.sync.sdk.pushandpullv2;

/**
 * The queue of pushed sync commands: closed while a pull runs, opened again after it.
 */
public interface IAccsDataCmdHandler {
    void close();

    void open();

    boolean isOpen();
}
