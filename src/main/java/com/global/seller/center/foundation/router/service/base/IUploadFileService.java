/*
 * Router-provided service contract with two upload operations, each taking the calling activity, a
 * result listener, and an untyped argument whose meaning is left to the implementation.
 */
package com.global.seller.center.foundation.router.service.base;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.foundation.router.service.ServiceResultListener;

public interface IUploadFileService extends IProvider {
    /**
     * upload file
     */
    void upload2Lzd(Activity activity, ServiceResultListener listener, Object object);

    /**
     * upload file to oss
     */
    void upload2OSS(Activity activity, ServiceResultListener listener, Object object);

}
