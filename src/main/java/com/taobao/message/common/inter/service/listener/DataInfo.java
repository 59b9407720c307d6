/*
 * Holds one int telling where data came from, one of three SOURCE_ constants, defaulting to
 * SOURCE_LOCAL; the setter returns this so calls can be chained.
 */
package com.taobao.message.common.inter.service.listener;

@Deprecated
public class DataInfo {
    
    /**
     * 加载本地缓存的数据
     */
    public static final int SOURCE_LOCAL = 0;
    /**
     * 加载云端数据
     */
    public static final int SOURCE_REMOTE = 1;

    public static final int SOURCE_UPDATE = 2;
    
    private int source = SOURCE_LOCAL;
    
    public DataInfo() {
    }
    
    /**
     * No range check is done, so any int is stored as given.
     */
    public DataInfo(int source) {
        this.source = source;
    }
    
    public int getSource() {
        return source;
    }
    
    public DataInfo setSource(int source) {
        this.source = source;
        return this;
    }

    @Override
    public String toString() {
        return "DataInfo{" +
                "source=" + source +
                '}';
    }
}
