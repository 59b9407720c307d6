/*
 * Response wrapper for the settings query. It extends the MTOP SDK's BaseOutDo and narrows getData
 * to the settings data type, which is stored through setData.
 */
package com.taobao.message.ripple.network.getconfig;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopImSettingServiceGetSettingsResponse extends BaseOutDo {
    private MtopImSettingServiceGetSettingsResponseData data;


    /**
     * get settings data
     */
    @Override
    public MtopImSettingServiceGetSettingsResponseData getData() {
        return this.data;
    }


    /**
     * set settings data
     */
    public void setData(MtopImSettingServiceGetSettingsResponseData data) {
        this.data = data;
    }

}
