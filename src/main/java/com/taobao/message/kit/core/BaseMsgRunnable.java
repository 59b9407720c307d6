package com.taobao.message.kit.core;

import com.taobao.message.kit.util.MessageLog;

/**
 * A unit of the message SDK's background work: an error that escapes it is logged and handed to
 * the coordinator's exception listener, so that it never ends the worker thread.
 */
public abstract class BaseMsgRunnable implements Runnable {

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable t) {
            MessageLog.e("BaseMsgRunnable", t);
            Coordinator.ExceptionListener listener = Coordinator.getExceptionListener();
            if (listener != null) {
                listener.onException(t);
            }
        }
    }
}
