// Stand-in for the push SDK's (Agoo) device registration callback: the device token on success.
package com.taobao.agoo;

public abstract class IRegister {
    public abstract void onSuccess(String deviceToken);

    public abstract void onFailure(String errorCode, String errorMsg);
}
