/*
 * Wraps a TaskObserver so that callbacks after the first onCompleted or onError are dropped. In
 * debug builds with the finish check enabled, such late callbacks throw a RuntimeException
 * instead. With a null inner observer, every call only updates that bookkeeping.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.kit.util.Env;

public class SafeTaskObserver<T> implements TaskObserver<T> {
    private TaskObserver<T> observer;
    private volatile boolean finishFlag = false;
    private volatile boolean needCheckFinish = true;


    public SafeTaskObserver() {
    }

    public SafeTaskObserver(TaskObserver observer) {
        this.observer = observer;
    }

    public void enableCheckFinish(boolean needCheckFinish){
        this.needCheckFinish = needCheckFinish;
    }

    @Override
    public void onCompleted() {
        if (finishFlag) {

            if(needCheckFinish && Env.isDebug()){
                throw new RuntimeException("finish!!!");
            }
            return;
        }
        finishFlag = true;
        if (observer != null) {
            observer.onCompleted();
        }
    }

    @Override
    public void onData(T t, DataInfo dataInfo) {
        // onData does not end the stream; it is refused only after a terminal callback has run.
        if (finishFlag) {
            if(needCheckFinish && Env.isDebug()){
                throw new RuntimeException("finish!!! onData");
            }
            return;
        }
        if (observer != null) {
            observer.onData(t, dataInfo);
        }
    }

    @Override
    public void onError(String code, String message, Object object) {
        if (finishFlag) {
            if(needCheckFinish && Env.isDebug()){
                throw new RuntimeException("finish!!!");
            }
            return;
        }
        // The flag is set before forwarding, so a callback made from inside the inner observer's
        // onError is already treated as late.
        finishFlag = true;
        if (observer != null) {
            observer.onError(code, message, object);
        }
    }

    public TaskObserver<T> getObserver() {
        return observer;
    }
}
