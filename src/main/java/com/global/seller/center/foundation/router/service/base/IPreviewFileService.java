/*
 * Router-provided service contract for previewing a file from an activity, reporting through a
 * result listener and taking an untyped argument the implementation interprets.
 */
package com.global.seller.center.foundation.router.service.base;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.foundation.router.service.ServiceResultListener;

public interface IPreviewFileService extends IProvider {
    /**
     * preview file
     */
    void preview(Activity activity, ServiceResultListener listener, Object object);

}
