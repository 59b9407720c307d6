/*
 * Interface that supplies the runtime environment: the application and a local context, debug,
 * seller and background flags, page size, app key, TTID, MTOP credentials, string encryption and
 * decryption, and a map of remote APIs.
 */
package com.taobao.message.kit.provider;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

public interface EnvParamsProvider {
    @NonNull
    int getNamespace(String key);
    @NonNull
    String getAusBizType();
    int pageSize();
    boolean isDebug();
    boolean isSeller();
    boolean isAppBackGround();
    boolean isDebuggerConnected();
    long getBizCode();

    Application getApplication();
    public void setApplication(Application application);

    Context getLocalContext();

    //Encrypt and decrypt
     String encrypt(String msg);

     String decrypt(String msg);

    String getAppKey();

    String getTTID();

    String getMtopAccessToken();

    String getMtopAccessKey();


    /**
     * Declared non-null, so implementations should return an empty map rather than null.
     */
    @NonNull
    public Map<String, String> getRemoteApis();
}
