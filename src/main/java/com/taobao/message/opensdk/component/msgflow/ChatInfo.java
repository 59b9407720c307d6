/*
 * Base for conversation info that must be prepared once, asynchronously, before use, and that
 * keeps the conversation's type, code, data source type and a map of contacts. prepareData
 * coalesces callers: the first one starts the subclass's onPrepareData with a shared proxy
 * listener, later callers queue behind it, and the proxy fans the result out to every queued
 * listener. A success sets the prepared flag so later calls answer at once, while an error clears
 * the queue and the proxy so the next call retries. invalidate clears the flag and notifies the
 * invalidate listeners.
 */
package com.taobao.message.opensdk.component.msgflow;

import androidx.annotation.CallSuper;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.model.ChatElement;
import com.taobao.message.uicommon.type.ConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 会话信息
 */

public abstract class ChatInfo<T> {
    private static final String TAG = "ChatInfo";
    /**
     * Set by a successful preparation or by setPrepareData, and cleared by invalidate; while it is
     * true, prepareData answers at once.
     */
    private boolean mPrepareFlag = false;
    /**
     * Non-null only while a preparation is in flight; while it is set, a second onPrepareData
     * cannot start.
     */
    private GetResultListener mProxyListener = null;
    /**
     * Callers waiting for the in-flight preparation, guarded by this object's lock.
     */
    private List<GetResultListener> mListeners = new ArrayList<>();
    private List<GetResultListener> mInvalidateListeners = new ArrayList<>();
    private ConversationType mConversationType;
    private HashMap<Long, ChatElement> mChatElements = new HashMap<>();
    private String mDataSourceType;
    private Code mConversationCode;

    /**
     *
     * 构造函数
     *
     * 将必要构建会话信息所需要的参数传进来
     *
     * @param type
     */
    public ChatInfo(ConversationType type, Code code){
        this(type, code, null);
    }

    public ChatInfo(ConversationType type, Code code, String dataSourceType){
        mConversationType = type;
        mConversationCode = code;
        mDataSourceType = dataSourceType;
    }

    /**
     * 获取聊天Object
     * @return
     */
    public abstract T getChatInfo();

    /**
     * 获取页面名
     * @return
     */
    public abstract String getPageName();

    /**
     *
     * 执行实体获取操作
     *
     * @param participants 参数都以Map传递
     * @param listener
     */
    public abstract void doGetChatElements(Map<String, List<String>> participants, GetResultListener listener);

    /**
     *
     * 某些会话可能需要准备阶段，重写该方法
     *
     * @param listener
     */
    public abstract void onPrepareData(GetResultListener listener);

    /**
     *
     * 某些会话可能已经准备好了数据，那么调用此方法，设置该值为准备好了数据
     * @param data
     */
    public void setPrepareData(T data){
        // Only the flag is recorded and the data argument is not kept, so the next prepareData
        // succeeds at once with result true and onPrepareData is not called.
        mPrepareFlag = true;
    }

    /**
     * 准备数据，准备完成后回调监听器
     * @param listener
     */
    public final void prepareData(GetResultListener listener){
        MessageLog.d(TAG,"prepareData time:"+System.currentTimeMillis());
        synchronized (this){
            //已经准备好直接返回
            if(mPrepareFlag){
                if(listener != null) {
                    listener.onSuccess(true, null);
                }
                return;
            }
            // A null listener is not queued, but it still starts a preparation if none is running.
            if(listener != null) {
                mListeners.add(listener);
            }
            //代理，进行consume
            if(mProxyListener == null) {
                mProxyListener = new GetResultListener() {
                    @Override
                    public void onError(String errorCode, String errorMessage, Object extra) {
                        // The queue is copied and cleared and the proxy is dropped before
                        // notifying, so a listener that calls prepareData from onError starts a
                        // fresh preparation instead of changing the list being iterated.
                        synchronized (ChatInfo.this) {
                            List<GetResultListener> listeners = new ArrayList<>(mListeners);
                            mListeners.clear();
                            mProxyListener = null;
                            Iterator<GetResultListener> iter = listeners.iterator();
                            while (iter.hasNext()) {
                                iter.next().onError(errorCode, errorMessage, extra);
                            }
                        }
                    }
                    @Override
                    public void onSuccess(Object result, Object nextCursor) {
                        synchronized (ChatInfo.this) {
                            MessageLog.d(TAG,"onDataSuccess time:"+System.currentTimeMillis());
                            // The flag is set before any listener runs, so a listener that calls
                            // prepareData again on this thread re-enters the lock and gets an
                            // immediate success rather than being added to mListeners
                            // mid-iteration.
                            mPrepareFlag = true;
                            for (GetResultListener item : mListeners) {
                                MessageLog.d(TAG,"onDataSuccess listener name:"+item.getClass().getName()+"time:"+System.currentTimeMillis());
                                item.onSuccess(result, nextCursor);
                                MessageLog.d(TAG,"onDataSuccess listener name:"+item.getClass().getName()+"time:"+System.currentTimeMillis());
                            }
                            mListeners.clear();
                            mProxyListener = null;
                        }
                    }
                };
                MessageLog.d(TAG,"onPrepareData time:"+System.currentTimeMillis());
                // Called while holding the lock; a subclass that answers synchronously re-enters
                // the lock on the same thread, since Java monitors are reentrant.
                onPrepareData(mProxyListener);
            }
        }
    }

    @CallSuper
    public void invalidate() {
        // After this, the next prepareData runs onPrepareData again; each invalidate listener
        // receives onSuccess(null, null) as the signal.
        mPrepareFlag = false;

        for(GetResultListener item : mInvalidateListeners) {
            MessageLog.d(TAG,"onDataSuccess listener name:"+item.getClass().getName()+"time:"+System.currentTimeMillis());
            item.onSuccess(null, null);

            MessageLog.d(TAG,"onDataSuccess listener name:"+item.getClass().getName()+"time:"+System.currentTimeMillis());
        }
    }

    /**
     * 添加无效掉的监听器
     */
    public void addInvalidateListener(GetResultListener listener) {
        mInvalidateListeners.add(listener);
    }

    /**
     * 移除无效的监听器
     */
    public void removeInvalidateListener(GetResultListener listener) {
        mInvalidateListeners.remove(listener);
    }

    /**
     * 获取联系人名单
     */
    public Map<Long, ChatElement> getContactMap() {
        // Returns the field itself, so any change a caller makes to the map is seen here.
        return mChatElements;
    }

    /**
     * 加入联系人
     * @param result 联系人
     */
    public void putContacts(HashMap<Long, ChatElement> result) {
        // Merges into the existing contacts; an entry with the same id replaces the older one.
        mChatElements.putAll(result);
    }

    /**
     * 获取会话类型
     */
    public ConversationType getConversationType() {
        return this.mConversationType;
    }

    public final String getDataSourceType(){return mDataSourceType;}

    public Code getConversationCode() {
        return mConversationCode;
    }

}
