package com.alibaba.icbu.app.aliexpress.seller.atm.callback;

/** The answer to a profile asked of the older IM (AtmLoginManager.fetchProfile). */
public interface ProfileCallback {
    void onSuccess(Object profile);

    void onError(int code, String info);
}
