/*
 * Holds a list of user entries, each with a name, id, email and status string, plus an error code
 * and message; Item.isOnline turns the status string into a boolean.
 */
package com.bralelix.android.seller.message.msg.chatsetting.bean;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

public class ChatDispatchPojo implements Serializable {
    public List<Item> result;

    public String errorCode;

    public String errorMessage;

    public static class Item implements Serializable {
        public String userName;

        public String userId;

        public String email;

        // Hotfix hook; calls are redirected to the patch when it supports the method id
        private transient static ISurgeon $surgeonFlag;
        public static final String STATUS_ONLINE = "ONLINE";
        public static final String STATUS_OFFLINE = "OFFLINE";

        public String status = "OFFLINE";

        public boolean isOnline() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1977631357")) {
                return (Boolean) surgeon.surgeon$dispatch("1977631357", new Object[]{this});
            }
            // Lowercases both sides before comparing, so "online" or "Online" counts as online. A
            // null status, the default "OFFLINE", or any other text such as "ONLINE " with a
            // trailing space gives false.
            return this.status != null && TextUtils.equals(this.status.toLowerCase(), STATUS_ONLINE.toLowerCase());
        }
    }
}
