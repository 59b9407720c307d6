/*
 * Holds one expression entry's data as a serializable bean with paired getters and setters: ids,
 * name, key, two image URLs and a local drawable id. Each accessor first reads the static
 * $surgeonFlag and asks InstrumentAPI.support whether that hook handles the accessor's own string
 * id. If it does, the call goes to surgeon$dispatch with this and any new value, and that result
 * stands. Otherwise the field is read or written directly. No accessor validates or copies its
 * value, so nulls pass through unchanged.
 */
package com.bralelix.android.seller.message.im.opensdk.expression.beans;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/**
 * Serializing an instance writes only the seven instance fields; the static hook field belongs to
 * no instance's state.
 */
public class ExpressionInfo implements Serializable {
    // Hot-patch hook; calls are redirected through it when a patch is installed
    private static transient ISurgeon $surgeonFlag;

    private String emoticonId;
    private String imgUrl;
    private String key;
    /**
     * Being a primitive, it reads 0 until it is set, while the String fields start as null.
     */
    private int localDrawableId;
    private String name;
    private String packId;
    private String smallImgUrl;

    public String getEmoticonId() {
        // The static hook is read once into a local, so the support check and the dispatch use the
        // same reference even if the field changes between them.
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1570062294")) {
            // The patch receives this as its only argument, and its Object result is cast back to
            // String.
            return (String) surgeonFlag.surgeon$dispatch("-1570062294", new Object[]{this});
        }
        return this.emoticonId;
    }

    public String getImgUrl() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "203167765")) {
            return (String) surgeonFlag.surgeon$dispatch("203167765", new Object[]{this});
        }
        return this.imgUrl;
    }

    public String getKey() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "872826316")) {
            return (String) surgeonFlag.surgeon$dispatch("872826316", new Object[]{this});
        }
        return this.key;
    }

    public int getLocalDrawableId() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1316387742")) {
            // The dispatch returns an Object, so the cast to Integer is auto-unboxed into the int
            // return value.
            return (Integer) surgeonFlag.surgeon$dispatch("-1316387742", new Object[]{this});
        }
        return this.localDrawableId;
    }

    public String getName() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "802210292")) {
            return (String) surgeonFlag.surgeon$dispatch("802210292", new Object[]{this});
        }
        return this.name;
    }

    public String getPackId() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "1725178493")) {
            return (String) surgeonFlag.surgeon$dispatch("1725178493", new Object[]{this});
        }
        return this.packId;
    }

    public String getSmallImgUrl() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "706584064")) {
            return (String) surgeonFlag.surgeon$dispatch("706584064", new Object[]{this});
        }
        return this.smallImgUrl;
    }

    public void setEmoticonId(String emoticonId) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "757793012")) {
            surgeonFlag.surgeon$dispatch("757793012", new Object[]{this, emoticonId});
            // Returning here means this method leaves the field unassigned whenever a patch
            // handles the call.
            return;
        }
        this.emoticonId = emoticonId;
    }

    public void setImgUrl(String imgUrl) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "608141417")) {
            surgeonFlag.surgeon$dispatch("608141417", new Object[]{this, imgUrl});
            return;
        }
        this.imgUrl = imgUrl;
    }

    public void setKey(String key) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1588607190")) {
            surgeonFlag.surgeon$dispatch("-1588607190", new Object[]{this, key});
            return;
        }
        this.key = key;
    }

    public void setLocalDrawableId(int localDrawableId) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-840156184")) {
            // The int is boxed because the dispatch takes its arguments as an Object array, with
            // this first and the value second.
            surgeonFlag.surgeon$dispatch("-840156184", new Object[]{this, Integer.valueOf(localDrawableId)});
            return;
        }
        this.localDrawableId = localDrawableId;
    }

    public void setName(String name) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1194041494")) {
            surgeonFlag.surgeon$dispatch("-1194041494", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setPackId(String packId) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "545833729")) {
            surgeonFlag.surgeon$dispatch("545833729", new Object[]{this, packId});
            return;
        }
        this.packId = packId;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1870681738")) {
            surgeonFlag.surgeon$dispatch("-1870681738", new Object[]{this, smallImgUrl});
            return;
        }
        // Like every setter in this class, the value is stored exactly as given, null included,
        // with no copy or check.
        this.smallImgUrl = smallImgUrl;
    }
}
