/*
 * Bundles the engine config, engine context and bizType for subclasses, building a config with
 * "default_bizType" when the constructor argument is null.
 */
package com.taobao.android.dinamicx;

import androidx.annotation.NonNull;

/**
 * @desc: dx 常用的基础对象捆绑
 */
public class DXBaseClass {

    protected DXEngineConfig config;

    protected DXEngineContext engineContext;

    protected String bizType;


    public DXBaseClass(@NonNull DXEngineContext engineContext){
        // A null context gets a new default config plus a new context wrapping it, so all three
        // fields end up set.
        if(engineContext == null){
            config = new DXEngineConfig("default_bizType");
            bizType = config.bizType;
            this.engineContext = new DXEngineContext(config);
        }else {
            this.engineContext = engineContext;
            config = engineContext.config;
            bizType = config.bizType;
        }
    }

    /**
     * This constructor never assigns engineContext, so getEngineContext returns null for objects
     * built from a config.
     */
    public DXBaseClass(@NonNull DXEngineConfig config){
        if(config == null){
            this.config = new DXEngineConfig("default_bizType");
            this.bizType = this.config.bizType;
        }else {
            this.config = config;
            this.bizType = config.bizType;
        }
    }

    public String getBizType() {
        return bizType;
    }

    public DXEngineConfig getConfig(){
        return config;
    }

    public DXEngineContext getEngineContext() {
        return engineContext;
    }
}
