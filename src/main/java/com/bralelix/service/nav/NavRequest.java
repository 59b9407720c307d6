/*
 * Holds one navigation request, made of the Nav that runs it, the target Uri and an optional
 * Intent. Callers may set flags and a resolved activity before navigate hands the request to
 * Nav.execute. The query methods read that state back.
 */
package com.bralelix.service.nav;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class NavRequest {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final Nav nav;

    @NonNull
    public final Uri uri;

    @Nullable
    public final Intent intent;

    /**
     * Starts at 0, so hasNoFlags is true until setFlags is called; setFlags replaces the value
     * rather than OR-ing, so setFlags(2) then setFlags(4) leaves 4.
     */
    public int flags = 0;

    /**
     * Stays null until setResolveInfo; while null, hasResolveInfo and isActivityNamed both return
     * false.
     */
    @Nullable
    public ResolveInfo resolveInfo;

    public NavRequest(@NonNull Nav nav, @NonNull Uri uri, @Nullable Intent intent) {
        this.nav = nav;
        this.uri = uri;
        this.intent = intent;
    }

    public boolean navigate() {
        // The result is whatever nav.execute returns for this request.
        return InstrumentAPI.support($surgeonFlag,"358814555")?(Boolean) $surgeonFlag.surgeon$dispatch("358814555",new Object[]{this}):nav.execute(this);
    }

    public boolean hasResolveInfo() {
        return InstrumentAPI.support($surgeonFlag,"1767739547")?(Boolean) $surgeonFlag.surgeon$dispatch("1767739547",new Object[]{this}):resolveInfo != null;
    }

    public boolean isActivity(@NonNull Class<?> cls) {
        // Compares the fully qualified class name, as returned by Class.getName.
        return InstrumentAPI.support($surgeonFlag,"-345107348")?(Boolean) $surgeonFlag.surgeon$dispatch("-345107348",new Object[]{this,cls}):isActivityNamed(cls.getName());
    }

    public boolean isActivityNamed(@NonNull String str) {
        // Exact, case-sensitive equality with the resolved activity's class name.
        return InstrumentAPI.support($surgeonFlag,"2007765507")?(Boolean) $surgeonFlag.surgeon$dispatch("2007765507",new Object[]{this,str}):resolveInfo != null && resolveInfo.activityInfo.name.equals(str);
    }

    public boolean hasNoFlags() {
        return InstrumentAPI.support($surgeonFlag,"-987224793")?(Boolean) $surgeonFlag.surgeon$dispatch("-987224793",new Object[]{this}):flags == 0;
    }

    public void setResolveInfo(@Nullable ResolveInfo resolveInfo) {
        if (InstrumentAPI.support($surgeonFlag,"1360847568")) {
            $surgeonFlag.surgeon$dispatch("1360847568",new Object[]{this,resolveInfo});
            return;
        }
        this.resolveInfo = resolveInfo;
    }

    /**
     * Returns this so calls can be chained, e.g. setFlags(f).navigate().
     */
    public NavRequest setFlags(int flags) {
        if (InstrumentAPI.support($surgeonFlag,"2042263502")) {
            return (NavRequest) $surgeonFlag.surgeon$dispatch("2042263502",new Object[]{this,flags});
        }
        this.flags = flags;
        return this;
    }
}
