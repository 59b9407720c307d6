/*
 * Command sync envelope carrying a CommandSyncMsgBody. It adds where the trigger came from: a
 * nullable source, an optional origin task id and a fromType number.
 */
package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;

public class CommandSyncModel extends BaseSyncModel<CommandSyncMsgBody> {
    private Integer source;
    private String fromTaskId;
    /**
     * Stays 0 when the no-arg constructor is used.
     */
    private int fromType = 0;

    public CommandSyncModel() {
    }

    /**
     * fromTaskId is not taken here and stays null until setFromTaskId is called.
     */
    public CommandSyncModel(int version, int serializeType, int syncMsgType, CommandSyncMsgBody syncBody, Integer source, int fromType) {
        super(version, serializeType, syncMsgType, syncBody);
        this.source = source;
        this.fromType = fromType;
    }

    public String getFromTaskId() {
        return fromTaskId;
    }

    public int getFromType() {
        return fromType;
    }

    public Integer getSource() {
        return source;
    }

    public void setFromTaskId(String fromTaskId) {
        this.fromTaskId = fromTaskId;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setSource(Integer source){
        this.source =  source ;
    }
}
