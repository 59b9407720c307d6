// Stand-in for the cloud messaging library's entry (a Google push service, not rebuilt): the
// token is the one that the service was last given; before that, asking for it fails.
package com.google.firebase.messaging;

import tasks.GlobalContext;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    volatile String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public GlobalContext<String> getToken() {
        String current = token;
        if (current == null) {
            return GlobalContext.failed(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
        }
        return GlobalContext.succeeded(current);
    }
}
