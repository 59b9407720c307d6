/*
 * Serializable pair of an item identifier and its type tag; ReachClientEvent collects these and
 * they are reported as JSON.
 */
package com.taobao.message.sync.statis.pojo;

import java.io.Serializable;

public class ReachClientItem implements Serializable {

    public String id;

    // envelopeId or msgId or other
    public String type;

    public ReachClientItem() {
    }

    public ReachClientItem(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
