/*
 * Extends the base body with a map from data type name to sync id; the ACCS queue reads the entry
 * under key "im" to order incoming commands and check that they are continuous.
 */
package com.taobao.message.sync.sdk.model.body;

import java.util.Map;

/**
 * CMD消息 sync message body，携带各数据类型对应的同步id
 */
public class CommandSyncMsgBody extends  BaseSyncMsgBody{

    /**
     * Null after the no-arg constructor; the map passed in is stored as the same reference, not
     * copied.
     */
    private Map<String,Long> typeAndIdMap;

    public CommandSyncMsgBody(){

    }


    public CommandSyncMsgBody(int namespace, String accountId, int accountType,Map<String,Long> typeAndIdMap) {
        super(namespace,accountId,accountType);
        this.typeAndIdMap = typeAndIdMap;
    }

    public Map<String, Long> getTypeAndIdMap() {
        return typeAndIdMap;
    }

    public void setTypeAndIdMap(Map<String, Long> typeAndIdMap) {
        this.typeAndIdMap = typeAndIdMap;
    }

    /**
     * Prints the map under the label syncIds, appended directly after the base string with no
     * separator.
     */
    @Override
    public String toString() {
        return super.toString()+"CommandSyncMsgBody{" +
                "syncIds=" + typeAndIdMap +
                '}';
    }
}
