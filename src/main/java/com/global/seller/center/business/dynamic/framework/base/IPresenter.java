/*
 * Holds an API name and its params, then loads widget data, optionally from cache.
 */
package com.global.seller.center.business.dynamic.framework.base;

/**
 * 请求数据
 */
public interface IPresenter {

    void setMtopApi(String apiName);
    void setMtopParams(String apiParams);
    void loadData(boolean useCache);

}
