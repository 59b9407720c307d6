/*
 * Shows the privacy policy and waits for the user to agree or reject. onCreate recovers, via
 * HookUtil, the intent that was originally meant to start, renders the HTML policy text with
 * tappable links and wires the two buttons. Agreeing calls ProcessKiller.killAppProcess, records
 * agreement through the PrivacyManager handler, then starts the forwarded intent in a fresh task.
 * Rejecting calls killAppProcess and finishes. attachBaseContext applies the SellerLanguageManager
 * locale before the views inflate, onDestroy ends the process with System.exit(0), and every
 * method defers to surgeon$dispatch when InstrumentAPI supports its key.
 */
package com.bralelix.app.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import app.privacy.HookUtil;
import app.privacy.PrivacyManager;
import app.language.SellerLanguageManager;
import app.velvarex.ProcessKiller;
import androidx.core.text.HtmlCompat;

import java.util.Locale;

public class PrivacyActivity extends AppCompatActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set in onCreate from the original launch intent. proceedToApp dereferences it, so it must be
     * non-null by the time the agree button is tapped.
     */
    public Intent forwardIntent;

    public final void proceedToApp() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1330301390")) {
            iSurgeon.surgeon$dispatch("1330301390", new Object[]{this});
            return;
        }
        ProcessKiller.killAppProcess(this);
        PrivacyManager.getHandler().markAgreed(getApplicationContext());
        // NEW_TASK combined with CLEAR_TASK starts the forwarded target in a new task and clears
        // the existing one, so the privacy screen does not remain in the back stack.
        this.forwardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(this.forwardIntent);
        finishAfterTransition();
    }

    /**
     * Unlike proceedToApp, it records nothing, so the policy is not marked as agreed.
     */
    public final void rejectPrivacy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-72618095")) {
            iSurgeon.surgeon$dispatch("-72618095", new Object[]{this});
            return;
        }
        ProcessKiller.killAppProcess(this);
        finishAfterTransition();
    }

    @Override
    public void attachBaseContext(Context base) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1255385414")) {
            iSurgeon.surgeon$dispatch("1255385414", new Object[]{this, base});
            return;
        }
        // Runs before onCreate, so the inflated layout and getString already see the chosen
        // locale.
        try {
            Locale activeLocale = SellerLanguageManager.getInstance().getLocale();
            Configuration configuration = base.getResources().getConfiguration();
            // On API 24 (N) and later, the locale is set through a LocaleList for both the default
            // and the configuration; older versions set a single Locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList newLocaleList = new LocaleList(activeLocale);
                LocaleList.setDefault(newLocaleList);
                configuration.setLocales(newLocaleList);
            } else {
                Locale.setDefault(activeLocale);
                configuration.setLocale(activeLocale);
            }
            // Updates the existing resources and also wraps base in a configuration context. If
            // anything throws, the exception is printed and super receives the unchanged base.
            base.getResources().updateConfiguration(configuration, base.getResources().getDisplayMetrics());
            base = base.createConfigurationContext(configuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1450613568")) {
            iSurgeon.surgeon$dispatch("1450613568", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Reads back the intent that PrivacyStartupActivity stored with HookUtil.setOriginIntent;
        // this is the intent proceedToApp later restarts.
        this.forwardIntent = HookUtil.getOriginIntent(getIntent());
        View root = getLayoutInflater().inflate(R.layout.activity_privacy, null);
        // SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        root.setSystemUiVisibility(1280);
        setContentView(root);
        TextView content = (MaterialTextView) root.findViewById(R.id.content_tv);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod makes links in the HTML policy text respond to taps; flag 0 is
        // HtmlCompat's legacy parsing mode.
        content.setText(HtmlCompat.fromHtml(getString(R.string.privacy_policy_content), 0));
        findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyActivity.this.proceedToApp();
            }
        });
        findViewById(R.id.reject_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyActivity.this.rejectPrivacy();
            }
        });
    }

    @Override
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-139664256")) {
            iSurgeon.surgeon$dispatch("-139664256", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Runs after super.onDestroy and terminates the whole process whenever this activity is
        // destroyed: after agreeing, after rejecting, or when the system destroys it.
        System.exit(0);
    }
}
