/*
 * Serializable bean holding an account id, an account type, a session id and a string-to-string
 * map of session data. Each getter and setter first offers the call to the $surgeonFlag hook. When
 * the hook supports the key, a getter returns the hook's result instead of the field, and a setter
 * leaves the field unchanged.
 */
package com.bralelix.android.seller.message.msg.bases;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.Map;

public class CommonIntentData implements Serializable {
    /**
     * Static, so it is not part of any instance's serialized state.
     */
    private static transient ISurgeon $surgeonFlag;
    private String accountId;
    private String accountType;
    /**
     * Serializing an instance needs the stored map object itself to be Serializable, because the
     * Map type does not guarantee it; otherwise writeObject fails with NotSerializableException.
     */
    private Map<String, String> sessionData;
    private String sessionId;

    public String getAccountId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1489132864")) {
            return (String) surgeon.surgeon$dispatch("-1489132864", new Object[]{this});
        }
        return accountId;
    }

    public String getAccountType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1121611999")) {
            return (String) surgeon.surgeon$dispatch("1121611999", new Object[]{this});
        }
        return accountType;
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getSessionData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "473970461")) {
            // Unchecked cast, so a hook result with other entry types passes here and fails only
            // when an entry is read as a String.
            return (Map<String, String>) surgeon.surgeon$dispatch("473970461", new Object[]{this});
        }
        return sessionData;
    }

    public String getSessionId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "428373609")) {
            return (String) surgeon.surgeon$dispatch("428373609", new Object[]{this});
        }
        return sessionId;
    }

    public void setAccountId(String accountId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-883683402")) {
            surgeon.surgeon$dispatch("-883683402", new Object[]{this, accountId});
            return;
        }
        this.accountId = accountId;
    }

    public void setAccountType(String accountType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1889717641")) {
            surgeon.surgeon$dispatch("-1889717641", new Object[]{this, accountType});
            return;
        }
        this.accountType = accountType;
    }

    public void setSessionData(Map<String, String> sessionData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-976530927")) {
            surgeon.surgeon$dispatch("-976530927", new Object[]{this, sessionData});
            return;
        }
        // Keeps the caller's map reference, so later changes to that map are visible through
        // getSessionData.
        this.sessionData = sessionData;
    }

    public void setSessionId(String sessionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1570524883")) {
            surgeon.surgeon$dispatch("-1570524883", new Object[]{this, sessionId});
            return;
        }
        this.sessionId = sessionId;
    }
}
