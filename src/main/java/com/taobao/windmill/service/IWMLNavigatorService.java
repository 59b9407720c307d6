package com.taobao.windmill.service;

import android.content.Context;

import com.taobao.windmill.bundle.container.common.IWMLCallback;

import java.util.Map;

/** Opening another mini app from this one, and going back to the one that opened it with data. */
public interface IWMLNavigatorService {
    void navigateToMiniProgram(Context context, String bizCode, Map<String, Object> params, IWMLCallback<Boolean> callback);

    boolean navigateBackMiniProgram(Context context, Map<String, Object> pageResultMap);
}
