/*
 * Mutable request object for the download-token call. It carries the API name and version, two
 * boolean flags, the access key and token, and the object key with optional width, height and
 * rotation. Every getter and setter first offers the call to the class-wide instrumentation hook.
 * When the hook supports that method, a getter returns the hook's result and a setter skips the
 * assignment. Otherwise each accessor reads or writes its field directly.
 */
package com.bralelix.android.seller.message.im.opensdk.aus.downloadtoken;

import network.MtopRequest2;
import app.account.UserSession;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.util.Env;

public class GetDownloadTokenRequest implements MtopRequest2 {

    private static transient ISurgeon $surgeonFlag;
    private String API_NAME;
    private String VERSION = "1.0";
    /**
     * Both flags start as true, and GetDownloadToken never changes them, so its requests always go
     * out with both set.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String accessKey;
    private String accessToken;
    private String objectKey;
    /**
     * Boxed so that an unset width stays null; GetDownloadToken calls setWidth only when the
     * caller passed a width.
     */
    private Integer width;
    /**
     * Null unless setHeigth was called; GetDownloadToken calls it only for a non-null height
     * argument.
     */
    private Integer heigth;
    /**
     * Primitive, unlike width and height, so an unset rotation reads as 0 rather than null.
     */
    private int rotation;

    /**
     * The access key and token are read once, here. Later changes to the environment or the
     * session do not reach this object unless setAccessKey or setAccessToken is called.
     */
    public GetDownloadTokenRequest() {
        accessKey = Env.getMtopAccessKey();
        accessToken = UserSession.getAccessToken();
    }

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        // Under a supporting hook the value comes from the hook, not the field, so it may differ
        // from what setAPI_NAME stored.
        if (InstrumentAPI.support(surgeon, "2122686040")) {
            return (String) surgeon.surgeon$dispatch("2122686040", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        // Under a supporting hook the assignment is skipped, so a later getAPI_NAME without the
        // hook returns the previous value, null by default.
        if (InstrumentAPI.support(surgeon, "1496429958")) {
            surgeon.surgeon$dispatch("1496429958", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-901745658")) {
            return (String) surgeon.surgeon$dispatch("-901745658", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "494402096")) {
            surgeon.surgeon$dispatch("494402096", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-793161299")) {
            // The hook's Object result is cast to Boolean and unboxed to boolean, so a null result
            // from the hook would throw NullPointerException here.
            return (Boolean) surgeon.surgeon$dispatch("-793161299", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1383922161")) {
            surgeon.surgeon$dispatch("1383922161", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-834410775")) {
            return (Boolean) surgeon.surgeon$dispatch("-834410775", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "821738165")) {
            surgeon.surgeon$dispatch("821738165", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getAccessKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11173193")) {
            return (String) surgeon.surgeon$dispatch("11173193", new Object[]{this});
        }
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1618835891")) {
            surgeon.surgeon$dispatch("-1618835891", new Object[]{this, accessKey});
            return;
        }
        this.accessKey = accessKey;
    }

    public String getAccessToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "587570211")) {
            return (String) surgeon.surgeon$dispatch("587570211", new Object[]{this});
        }
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1265143885")) {
            surgeon.surgeon$dispatch("-1265143885", new Object[]{this, accessToken});
            return;
        }
        this.accessToken = accessToken;
    }

    public String getObjectKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1670633202")) {
            return (String) surgeon.surgeon$dispatch("-1670633202", new Object[]{this});
        }
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        // GetDownloadToken sets the object key right after the API name and before any optional
        // dimension, always with the caller's non-null key.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2079740712")) {
            surgeon.surgeon$dispatch("2079740712", new Object[]{this, objectKey});
            return;
        }
        this.objectKey = objectKey;
    }

    public Integer getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2096073619")) {
            return (Integer) surgeon.surgeon$dispatch("2096073619", new Object[]{this});
        }
        return width;
    }

    public void setWidth(Integer width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-545044737")) {
            surgeon.surgeon$dispatch("-545044737", new Object[]{this, width});
            return;
        }
        this.width = width;
    }

    public Integer getHeigth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2138849680")) {
            return (Integer) surgeon.surgeon$dispatch("2138849680", new Object[]{this});
        }
        return heigth;
    }

    public void setHeigth(Integer heigth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "559851578")) {
            surgeon.surgeon$dispatch("559851578", new Object[]{this, heigth});
            return;
        }
        this.heigth = heigth;
    }

    public int getRotation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1649817971")) {
            // The hook's result is cast to Integer and unboxed to the primitive return type, so it
            // must be a non-null Integer.
            return (Integer) surgeon.surgeon$dispatch("-1649817971", new Object[]{this});
        }
        return rotation;
    }

    public void setRotation(int rotation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1306032821")) {
            surgeon.surgeon$dispatch("1306032821", new Object[]{this, rotation});
            return;
        }
        this.rotation = rotation;
    }
}
