package com.taobao.qianniu.qap;

import com.taobao.qianniu.qap.adapter.IQAPLogAdapter;

/**
 * Holds what the host hands the plug-in platform: its adapters.
 */
public class QAPSDKManager {

    private static final QAPSDKManager sInstance = new QAPSDKManager();

    private IQAPLogAdapter qapLogAdapter;

    private QAPSDKManager() {
    }

    public static QAPSDKManager getInstance() {
        return sInstance;
    }

    public IQAPLogAdapter getQAPLogAdapter() {
        return qapLogAdapter;
    }

    public void setQAPLogAdapter(IQAPLogAdapter qapLogAdapter) {
        this.qapLogAdapter = qapLogAdapter;
    }
}
