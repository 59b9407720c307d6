/*
 * Router-provided service contract for compressing and cropping images; each call takes the
 * calling activity, a listener for the result, and an untyped argument whose shape the
 * implementation defines.
 */
package com.global.seller.center.foundation.router.service.base;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.foundation.router.service.ServiceResultListener;

public interface IImageService extends IProvider {
    /**
     * compress image
     */
    void compressImage(Activity activity, ServiceResultListener listener, Object object);


    /**
     * crop image
     */
    void cropImage(Activity activity, ServiceResultListener listener, Object object);


}
