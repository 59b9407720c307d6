package com.taobao.message.ripple.network.getconfig;

/**
 * The server's answer to a message settings request: the settings' content as JSON.
 */
public class MtopImSettingServiceGetSettingsResponseData {

    public String result;
}
