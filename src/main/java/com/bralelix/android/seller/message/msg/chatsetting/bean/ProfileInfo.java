/*
 * Holds a user's profile data: name, country, icon, member text and icon, a numeric flag, a
 * blocked state, a session id and a user id. Every getter and setter first asks InstrumentAPI
 * whether the shared static hook supports its id. If so, it forwards this and any argument to
 * surgeon$dispatch and uses that result in place of the field. Without a hook it is a plain bean:
 * string fields start as null, blocked as false and profileFlag as 0. Values are stored exactly as
 * given, with no validation on any path.
 */
package com.bralelix.android.seller.message.msg.chatsetting.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class ProfileInfo implements Serializable {
    // Hotfix hook; calls are redirected to the patch when it supports the method id
    private transient static ISurgeon $surgeonFlag;
    /**
     * Primitive, so a fresh instance reads as not blocked until setBlocked(true) is called.
     */
    private boolean blocked;

    private String profileCountry;

    /**
     * Starts at 0 and is stored and returned unchanged; this class gives its values no meaning and
     * applies no range check.
     */
    private int profileFlag;

    private String profileIcon;

    private String profileMemberContent;

    private String profileMemberIcon;

    private String profileName;

    private String sessionId;

    private String userId;

    /**
     * Returns the stored country string as is: null if setProfileCountry was never called or was
     * given null.
     */
    public String getProfileCountry() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1406283641")) {
            return (String) surgeon.surgeon$dispatch("1406283641", new Object[]{this});
        }
        return this.profileCountry;
    }

    /**
     * The dispatched Object is cast to Integer and unboxed, so the hook must return a non-null
     * Integer here or the unboxing throws NullPointerException.
     */
    public int getProfileFlag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1188938348")) {
            return (Integer) surgeon.surgeon$dispatch("-1188938348", new Object[]{this});
        }
        return this.profileFlag;
    }

    public String getProfileIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "649970092")) {
            return (String) surgeon.surgeon$dispatch("649970092", new Object[]{this});
        }
        return this.profileIcon;
    }

    public String getProfileMemberContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "137435106")) {
            return (String) surgeon.surgeon$dispatch("137435106", new Object[]{this});
        }
        return this.profileMemberContent;
    }

    public String getProfileMemberIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1150399590")) {
            return (String) surgeon.surgeon$dispatch("1150399590", new Object[]{this});
        }
        return this.profileMemberIcon;
    }

    public String getProfileName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-638274")) {
            return (String) surgeon.surgeon$dispatch("-638274", new Object[]{this});
        }
        return this.profileName;
    }

    public String getSessionId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1051451269")) {
            return (String) surgeon.surgeon$dispatch("-1051451269", new Object[]{this});
        }
        return this.sessionId;
    }

    public String getUserId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2026028398")) {
            return (String) surgeon.surgeon$dispatch("-2026028398", new Object[]{this});
        }
        return this.userId;
    }

    /**
     * As with getProfileFlag, the dispatched result is unboxed from Boolean, so a null result
     * would throw NullPointerException rather than read as false.
     */
    public boolean isBlocked() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "662304236")) {
            return (Boolean) surgeon.surgeon$dispatch("662304236", new Object[]{this});
        }
        return this.blocked;
    }

    /**
     * The primitive argument is autoboxed into the Object array, so the hook receives this
     * followed by a Boolean.
     */
    public void setBlocked(boolean blocked) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "624390654")) {
            surgeon.surgeon$dispatch("624390654", new Object[]{this, blocked});
        } else {
            this.blocked = blocked;
        }
    }

    public void setProfileCountry(String profileCountry) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1528013189")) {
            surgeon.surgeon$dispatch("1528013189", new Object[]{this, profileCountry});
        } else {
            this.profileCountry = profileCountry;
        }
    }

    /**
     * Same shape as setBlocked: the int reaches the hook boxed as an Integer, and negative or any
     * other values are kept as passed.
     */
    public void setProfileFlag(int profileFlag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1577286922")) {
            surgeon.surgeon$dispatch("-1577286922", new Object[]{this, profileFlag});
        } else {
            this.profileFlag = profileFlag;
        }
    }

    public void setProfileIcon(String profileIcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "669252426")) {
            surgeon.surgeon$dispatch("669252426", new Object[]{this, profileIcon});
        } else {
            this.profileIcon = profileIcon;
        }
    }

    public void setProfileMemberContent(String profileMemberContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-976789700")) {
            surgeon.surgeon$dispatch("-976789700", new Object[]{this, profileMemberContent});
        } else {
            this.profileMemberContent = profileMemberContent;
        }
    }

    public void setProfileMemberIcon(String profileMemberIcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1981323568")) {
            surgeon.surgeon$dispatch("-1981323568", new Object[]{this, profileMemberIcon});
        } else {
            this.profileMemberIcon = profileMemberIcon;
        }
    }

    public void setProfileName(String profileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1975229560")) {
            surgeon.surgeon$dispatch("1975229560", new Object[]{this, profileName});
        } else {
            this.profileName = profileName;
        }
    }

    /**
     * sessionId and userId are independent fields; nothing in this class keeps them consistent
     * with each other.
     */
    public void setSessionId(String sessionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-200455845")) {
            surgeon.surgeon$dispatch("-200455845", new Object[]{this, sessionId});
        } else {
            this.sessionId = sessionId;
        }
    }

    /**
     * Like the other setters it assigns without checks, so a null or empty id is kept exactly as
     * passed.
     */
    public void setUserId(String userId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "222537100")) {
            surgeon.surgeon$dispatch("222537100", new Object[]{this, userId});
        } else {
            this.userId = userId;
        }
    }
}
