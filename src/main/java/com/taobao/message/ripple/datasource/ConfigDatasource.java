package com.taobao.message.ripple.datasource;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.orm_common.model.ConfigModel;

/**
 * An account's message settings in the local store, fetched from the server when missing.
 */
public interface ConfigDatasource {

    boolean addConfig(ConfigModel configModel);

    boolean updateConfig(ConfigModel configModel);

    ConfigModel getConfig(String settingType, String type, String subType, String country, int version);

    void getConfig(String settingType, String type, String subType, String country, int version,
                   GetResultListener<ConfigModel, Object> resultListener);
}
