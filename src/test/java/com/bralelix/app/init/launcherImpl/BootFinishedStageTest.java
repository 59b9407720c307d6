package com.bralelix.app.init.launcherImpl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralelix.app.AliExpressApp;
import com.taobao.phenix.intf.Phenix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.privacy.PrivacyAgreementImpl;
import start.PastAgreement;

/**
 * A launch after the privacy agreement: once no first page has shown within its wait, the start
 * finishes booting, and the boot-finished stage runs the tasks that the main generator gives it,
 * among them the image engine's (which the chat's pictures need).
 */
@RunWith(RobolectricTestRunner.class)
public class BootFinishedStageTest {

    @Test
    public void theBootFinishedStageRunsItsTasks() {
        AliExpressApp app = (AliExpressApp) RuntimeEnvironment.getApplication();
        new PrivacyAgreementImpl().markAgreed(app);
        PastAgreement.apply();
        app.onAttachBaseContext();
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(AELauncherController.INSTANCE.getBootFinishExecutedMark().get());
        assertNotNull(Phenix.instance().load("http://localhost/picture.png"));
    }
}
