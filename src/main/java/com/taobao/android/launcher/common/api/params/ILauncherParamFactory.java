package com.taobao.android.launcher.common.api.params;

import java.util.HashMap;

/**
 * The parameters handed to each launch task, by task id.
 */
public interface ILauncherParamFactory {
    HashMap<String, Object> getParams(String key);

    Object getParamOrDefault(String key, Object defaultValue);
}
