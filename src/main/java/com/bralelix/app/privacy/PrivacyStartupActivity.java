/*
 * Pass-through launcher. On creation it immediately starts the privacy activity class supplied by
 * the PrivacyManager handler, attaching its own launch intent through HookUtil so that screen can
 * forward to it later, and then finishes. onDestroy calls System.exit(0), ending the process once
 * this activity goes away. Each method defers to surgeon$dispatch when InstrumentAPI supports its
 * key.
 */
package com.bralelix.app.privacy;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.privacy.HookUtil;
import app.privacy.PrivacyManager;

public class PrivacyStartupActivity extends AppCompatActivity {
    private static transient ISurgeon $surgeonFlag;

    public final void launchMainActivity() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "81433321")) {
            iSurgeon.surgeon$dispatch("81433321", new Object[]{this});
            return;
        }
        // The target class comes from the handler at run time rather than being fixed here.
        Class<?> targetActivity = PrivacyManager.getHandler().getPrivacyActivity();
        Intent intent = new Intent(getBaseContext(), targetActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The original intent is stored before startActivity so the privacy activity can recover
        // it with HookUtil.getOriginIntent.
        HookUtil.setOriginIntent(intent, getIntent());
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "298574609")) {
            iSurgeon.surgeon$dispatch("298574609", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        launchMainActivity();
    }

    @Override
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "87043729")) {
            iSurgeon.surgeon$dispatch("87043729", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Because this activity calls finish() right after launching, this exit runs soon after
        // the privacy screen is started.
        System.exit(0);
    }
}
