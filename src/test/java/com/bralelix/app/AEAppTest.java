package com.bralelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.global.seller.center.middleware.kit.env.EnvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.privacy.PrivacyAgreementImpl;
import start.PastAgreement;

/**
 * The start of the app's main process once the privacy agreement is agreed: the app runs as a
 * release build, out of test mode.
 */
@RunWith(RobolectricTestRunner.class)
public class AEAppTest {

    @Test
    public void theMainProcessStartsOutOfTestModeSoItKeepsToTheOnlineEnvironment() {
        AliExpressApp app = (AliExpressApp) RuntimeEnvironment.getApplication();
        new PrivacyAgreementImpl().markAgreed(app);
        PastAgreement.apply();
        // The environment that a debug build's switch left kept: daily.
        app.getSharedPreferences("env_preferences", Context.MODE_PRIVATE).edit().putInt("envconfig", 2).commit();

        app.onAttachBaseContext();

        assertTrue(app.isMainProcess());
        // The seller web pages (the terms, the registration) open on the online domain.
        assertEquals("https://m.aliexpress.seller.com", EnvConfig.getEnvProperties().getLazadaDomain());
    }
}
