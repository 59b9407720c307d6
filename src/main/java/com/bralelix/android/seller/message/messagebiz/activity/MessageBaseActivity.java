/*
 * Base activity that registers each created page on the shared page-track stack and removes it
 * again when the page is destroyed.
 */
package com.bralelix.android.seller.message.messagebiz.activity;

import com.bralelix.android.seller.message.msg.bases.AbsBaseActivity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.msgcenter.ui.PageTrackStack;

public class MessageBaseActivity extends AbsBaseActivity {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "207646477")) {
            surgeon.surgeon$dispatch("207646477", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Pushed only after super.onCreate returns. When the hook takes over onCreate the push is
        // skipped, and the same holds for the removal in onDestroy.
        PageTrackStack.INSTANCE.pushTrack(this);
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1524433293")) {
            surgeon.surgeon$dispatch("1524433293", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Removal follows super.onDestroy, keeping push and remove paired over the activity's
        // life.
        PageTrackStack.INSTANCE.removeTrack(this);
    }
}
