/*
 * Serialises pipeline runs through one ReentrantLock per handler instance. execute takes the lock
 * before passing control on through ExecuteContext.next. The observer it installs releases the
 * lock only when downstream work reports completion or an error. A second execute on the same
 * instance therefore blocks until the first run ends.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.SafeTaskObserver;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;

import java.util.concurrent.locks.ReentrantLock;

public class SynchronizedHandler implements TaskHandler {

    private final static String TAG = "SynchronizedHandler";
    private ReentrantLock mLock;

    public SynchronizedHandler() {
        mLock = new ReentrantLock();
    }

    @Override
    public void execute(Task item, TaskObserver observer, ExecuteContext dataStore, CallContext context) {
        mLock.lock();
        dataStore.next(new SafeTaskObserver(observer) {
            @Override
            public void onCompleted() {
                mLock.unlock();
                super.onCompleted();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object ext) {
                mLock.unlock();
                super.onError(errorCode, errorMsg, ext);
            }

            // Data events leave the lock held; only a terminal callback ends the critical section.
            @Override
            public void onData(Object srcData, DataInfo dataInfo) {
                super.onData(srcData, dataInfo);
            }
        });


    }


}
