/*
 * Stand-in for the push channel SDK's client (a push service, not rebuilt): one client a tag,
 * keeping its settings, the app's receiver and the user that is bound to it; with no push server,
 * a bind is this client's own record and is answered at once; no push connection is opened.
 */
package com.taobao.accs;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ACCSClient {
    private static final Map<String, ACCSClient> CLIENTS = new ConcurrentHashMap<>();

    private static volatile int environment;

    public final String tag;
    public volatile String boundUser;
    public volatile AccsClientConfig config;
    public volatile IAppReceiver receiver;

    ACCSClient(String tag) {
        this.tag = tag;
    }

    public static ACCSClient getAccsClient(String tag) throws AccsException {
        if (tag == null) {
            throw new AccsException("tag null");
        }
        return CLIENTS.computeIfAbsent(tag, ACCSClient::new);
    }

    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static int getEnvironment() {
        return environment;
    }

    /** Makes (or keeps) the client of the settings' tag and gives it the settings. */
    public static void init(Context context, AccsClientConfig config) throws AccsException {
        if (config == null) {
            throw new AccsException("config null");
        }
        getAccsClient(config.getTag()).config = config;
        com.taobao.accs.client.GlobalClientInfo.context = context == null ? null : context.getApplicationContext();
    }

    /** Keeps the app's receiver and tells it the app is bound. */
    public void bindApp(String ttid, IAppReceiver receiver) {
        this.receiver = receiver;
        if (receiver != null) {
            receiver.onBindApp(200);
        }
    }

    /** Binds the user and tells the receiver. */
    public void bindUser(String userId, boolean force) {
        boundUser = userId;
        IAppReceiver r = receiver;
        if (r != null) {
            r.onBindUser(userId, 200);
        }
    }

    public void unbindUser() {
        boundUser = null;
        IAppReceiver r = receiver;
        if (r != null) {
            r.onUnbindUser(200);
        }
    }
}
