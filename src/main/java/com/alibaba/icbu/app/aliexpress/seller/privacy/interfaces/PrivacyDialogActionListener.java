/*
 * Callbacks a privacy dialog invokes for the user's agree or disagree choice.
 */
package com.alibaba.icbu.app.aliexpress.seller.privacy.interfaces;

public interface PrivacyDialogActionListener {
    /**
     * 按钮：同意并继续
     */
    void onAgreeAction();

    void onDisAgreeAction();
}
