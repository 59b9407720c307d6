/*
 * Process-wide callback that forwards sync task events to the SmartHeartManager singleton and logs
 * successes and errors on the way. Start events reach the manager only for fromType 2, while
 * success and error are forwarded for every fromType.
 */
package com.taobao.message.sync.smartheart;

import com.taobao.message.kit.util.MessageLog;

/**
 * 全局监听同步状态
 */
public class GlobalSynStatusListener implements OnSyncTaskCallBack{

    private static final String TAG = "GlobalSynStatusListener";
    private static volatile GlobalSynStatusListener mInstance;

    private GlobalSynStatusListener() {
    }

    /**
     * Double-checked locking; the volatile field makes the finished instance visible to other
     * threads.
     */
    public static GlobalSynStatusListener getInstance() {
        if (mInstance == null) {
            synchronized (GlobalSynStatusListener.class) {
                if (mInstance == null) {
                    mInstance = new GlobalSynStatusListener();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onStart(int fromType) {
        if (fromType == 2) {
            SmartHeartManager.getInstance().onStart(fromType);
        }
    }

    @Override
    public void onSuccess(int fromType) {
        MessageLog.e(TAG, "onSuccess() fromType:" + fromType);
        SmartHeartManager.getInstance().onSuccess(fromType);
    }

    @Override
    public void onError(int fromType) {
        MessageLog.e(TAG, "onError()" + fromType);
        SmartHeartManager.getInstance().onError(fromType);
    }

}
