/*
 * Reports the host's environment by reading the MTOP instance's env mode and mapping ONLINE,
 * PREPARE and TEST to ONLINE, PREVIEW and DAILY. getUpdateUrl returns null.
 */
package com.taobao.windmill.service;

import com.taobao.windmill.WMLServiceManager;

import mtopsdk.mtop.domain.EnvModeEnum;

public class WMLHostEnvServiceImpl implements IWMLEnvService {

    @Override
    public EnvType getEnv() {
        EnvModeEnum envModeEnum = WMLServiceManager.getService(IWMLMtopService.class).getMtopInstance("").h().a_15;
        if(envModeEnum== EnvModeEnum.ONLINE){
            return EnvType.ONLINE;
        }else if(envModeEnum==EnvModeEnum.PREPARE){
            return EnvType.PREVIEW;
        }else if(envModeEnum==EnvModeEnum.TEST){
            return EnvType.DAILY;
        }
        // Any other mode falls back to ONLINE.
        return EnvType.ONLINE;
    }

    @Override
    public String getUpdateUrl() {
        return null;
    }
}
