package com.alibaba.icbu.app.aliexpress.seller.privacy.interfaces;

/**
 * 弹窗接口
 */
public interface PrivacyDialogInterface {

    /**
     * 显示弹窗
     *
     * @param listener 弹窗actions监听器。
     */
    void show(PrivacyDialogActionListener listener);
}
