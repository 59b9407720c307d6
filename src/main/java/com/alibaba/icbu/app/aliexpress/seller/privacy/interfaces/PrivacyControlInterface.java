package com.alibaba.icbu.app.aliexpress.seller.privacy.interfaces;

import android.content.Context;

/**
 * 隐私保护功能和弹窗相关的接口集合
 */
public interface PrivacyControlInterface {

    /**
     * 获取默认首页activity的class
     */
    Class<?> getDefaultMainActivityClass();

    /**
     * 获取隐私弹窗的Activity类
     */
    Class<?> getPrivacyDialogActivityClass();

    /**
     * 获取隐私弹窗之前的Startup Activity类
     */
    Class<?> getPrivacyStartupActivityClass();

    /**
     * 是否需要显示隐私弹窗
     */
    boolean isNeedShowPrivacyDialog(Context context);

    /**
     * 用户同意隐私协议后需要执行的操作
     */
    void agreePrivacy(Context context);
}
