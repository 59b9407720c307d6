// Stand-in for the maker's test-verification SDK that the mock tool switches on: it keeps the app
// and user facts that it is given for the verification session.
package com.fliggy.darts;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class FliggyDarts {
    private static FliggyDarts instance;
    private final Map<String, String> facts = new HashMap<>();

    private FliggyDarts() {
    }

    public static synchronized FliggyDarts getInstance(Context context) {
        if (instance == null) {
            instance = new FliggyDarts();
        }
        return instance;
    }

    public synchronized void openVerify(boolean open, String tag) {
        facts.put("verify", String.valueOf(open));
        facts.put("tag", tag);
    }

    public synchronized void setAppID(String id) {
        facts.put("appId", id);
    }

    public synchronized void setUtDid(String id) {
        facts.put("utdid", id);
    }

    public synchronized void setAppVersion(String version) {
        facts.put("appVersion", version);
    }

    public synchronized void setUserID(String id) {
        facts.put("userId", id);
    }

    public synchronized void setUserNick(String nick) {
        facts.put("userNick", nick);
    }


}
