/*
 * Adds privacy gating and receiver bookkeeping on top of AEApp. A privacy handler is installed
 * before the base attach. onCreate stops before any base creation when the privacy flow is
 * launched. ActivityManagerFix is applied only after a normal super.onCreate. Each of the four
 * registerReceiver overloads first records the receiver and filter with ReceiverRegistry, then
 * delegates to the platform.
 */
package com.bralelix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import account.session.ActivityManagerFix;
import account.session.ReceiverRegistry;
import app.privacy.PrivacyAgreementImpl;
import app.privacy.PrivacyManager;

public class AliExpressApp extends AEApp{

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void attachBaseContext(Context base) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-39858168")) {
            surgeon.surgeon$dispatch("-39858168", new Object[]{this, base});
            return;
        }
        // Set before the superclass attach so the handler is in place for privacy checks made
        // during attach.
        PrivacyManager.setHandler(new PrivacyAgreementImpl());
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-478715818")) {
            surgeon.surgeon$dispatch("-478715818", new Object[]{this});
            return;
        }
        // When the privacy flow is launched, both super.onCreate and ActivityManagerFix are
        // skipped for this launch.
        if (PrivacyManager.launchPrivacyIfNeeded(this)){
            return;
        }

        super.onCreate();

        ActivityManagerFix.apply(this);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1417036506")) {
            return (Intent) surgeon.surgeon$dispatch("-1417036506", new Object[]{this, receiver, filter});
        }
        // Recorded before the platform call, so the entry stays in the registry even if the
        // platform registration throws.
        ReceiverRegistry.registerRemoveReceiver(receiver, filter);
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1664968451")) {
            return (Intent) surgeon.surgeon$dispatch("-1664968451", new Object[]{this, receiver, filter, flags});
        }
        // Same record-first order as the two-argument overload; flags go unchanged to the
        // platform.
        ReceiverRegistry.registerRemoveReceiver(receiver, filter);
        return super.registerReceiver(receiver, filter, flags);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler handler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-23204436")) {
            return (Intent) surgeon.surgeon$dispatch("-23204436", new Object[]{this, receiver, filter, broadcastPermission, handler});
        }
        // Same record-first order; the permission and handler are passed through to the platform
        // untouched.
        ReceiverRegistry.registerRemoveReceiver(receiver, filter);
        return super.registerReceiver(receiver, filter, broadcastPermission, handler);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler handler, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1405847241")) {
            return (Intent) surgeon.surgeon$dispatch("-1405847241", new Object[]{this, receiver, filter, broadcastPermission, handler, flags});
        }
        // Same record-first order for the overload with permission, handler and flags.
        ReceiverRegistry.registerRemoveReceiver(receiver, filter);
        return super.registerReceiver(receiver, filter, broadcastPermission, handler, flags);
    }
}
