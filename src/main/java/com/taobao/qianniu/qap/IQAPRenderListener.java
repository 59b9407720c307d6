package com.taobao.qianniu.qap;

import android.view.View;

/**
 * Told how a QAP page's render goes: its view, progress, errors and refreshes.
 */
public interface IQAPRenderListener {

    void onViewCreated(View view, String url);

    void onProgress(int progress);

    void onError(String errorCode, String errorMsg);

    void onViewRefreshed(String url);
}
