/*
 * Stand-in for the mini-app runtime's app service interface (the maker's runtime, which no file
 * holds): an app's information asked of its server, its package downloaded, its cache's records;
 * and an answer's form.
 */
package com.taobao.windmill.service;

import android.content.Context;

import com.taobao.windmill.bundle.container.core.AppInfoModel;

import java.io.File;

public interface IWMLAppService {
    CommonResponse<AppInfoModel> getAppCodeInfo(String appCode);

    CommonResponse<AppInfoModel> getPreViewAppCodeInfo(String appCode);

    CommonResponse<File> downLoadApp(Context context, String appId, String zCacheKey, String downloadUrl, String packageId);

    void closeApp(String appId, String zCacheKey);

    void setDamage(String appId, String zCacheKey, String packageId);

    void commitVisit(String appId, String zCacheKey);

    class CommonResponse<T> {
        public boolean success;
        public String errorCode;
        public String errorMsg;
        public String storageType;
        public T data;
    }
}
