/*
 * Describes a page to open, either by Intent (type TYPE_INTENT, 0) or by Uri plus Bundle (type
 * TYPE_URI, 1), with an optional request code, transition animations, a result listener and an
 * extra object. The Uri and Intent constructors set type to match. The no-argument constructor
 * leaves type at 0 with a null intent, so callers must fill in the fields themselves. setRequest
 * and setAnim each set their values together with the matching flags.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.AnimRes;

import app.message.event.ActivityResultListener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PageInfo {
    public static final int TYPE_INTENT = 0;
    public static final int TYPE_URI = 1;

    private static transient ISurgeon $surgeonFlag;
    public Object object;
    public boolean isRequest;
    public int requestCode;

    @AnimRes
    public int enterAnimRes;
    @AnimRes
    public int exitAnimRes;
    /**
     * Both animation flags start true; setAnim stores custom resources, keeps isUseBaseAnim true
     * and turns isUseDefaultBaseAnim off.
     */
    public boolean isUseBaseAnim = true;
    public boolean isUseDefaultBaseAnim = true;
    public int type;
    public Uri uri;
    public Bundle bundle;
    public Intent intent;
    public ActivityResultListener backListener;

    public PageInfo() {
    }

    public void setAnim(@AnimRes int enterAnimRes, @AnimRes int exitAnimRes) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1567115710")) {
            this.enterAnimRes = enterAnimRes;
            this.exitAnimRes = exitAnimRes;
            this.isUseBaseAnim = true;
            this.isUseDefaultBaseAnim = false;
            return;
        }
        surgeon.surgeon$dispatch("-1567115710", new Object[]{this, Integer.valueOf(enterAnimRes), Integer.valueOf(exitAnimRes)});
    }

    public void setRequest(int requestCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1848634587")) {
            this.requestCode = requestCode;
            // requestCode and isRequest are set together here; without this call requestCode stays
            // 0 and isRequest false.
            this.isRequest = true;
        } else {
            surgeon.surgeon$dispatch("1848634587", new Object[]{this, Integer.valueOf(requestCode)});
        }
    }

    public PageInfo(Uri uri, Bundle bundle) {
        // The literal 1 equals TYPE_URI, just as the 0 in the Intent constructor equals
        // TYPE_INTENT.
        this.type = 1;
        this.uri = uri;
        this.bundle = bundle;
    }

    public PageInfo(Intent intent) {
        this.type = 0;
        this.intent = intent;
    }
}
