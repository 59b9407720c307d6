/*
 * Stand-in for the push channel SDK's client (a push service, not rebuilt): one client a tag,
 * keeping the user that is bound to it; no push connection is opened.
 */
package com.taobao.accs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ACCSClient {
    private static final Map<String, ACCSClient> CLIENTS = new ConcurrentHashMap<>();

    public final String tag;
    public volatile String boundUser;

    ACCSClient(String tag) {
        this.tag = tag;
    }

    public static ACCSClient getAccsClient(String tag) throws AccsException {
        if (tag == null) {
            throw new AccsException("tag null");
        }
        return CLIENTS.computeIfAbsent(tag, ACCSClient::new);
    }

    public void unbindUser() {
        boundUser = null;
    }
}
