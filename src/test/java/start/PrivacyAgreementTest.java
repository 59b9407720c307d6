/*
 * Walks one fresh-install launch. With the agreement handler set, the launch check must answer
 * true. The thread's instrumentation then has to turn a launcher intent into the privacy startup
 * page, which finishes and starts the agreement page carrying the original launch. Tapping agree
 * clears the need and starts that launch. The body runs app code that may leave another
 * instrumentation on the thread, so an After step restores the one captured here.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.app.privacy.PrivacyActivity;
import com.bralelix.app.privacy.PrivacyStartupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.privacy.HookUtil;
import app.privacy.PrivacyAgreementImpl;
import app.privacy.PrivacyManager;

/**
 * The privacy agreement that a fresh install shows first, joined as the Application joins it
 * (AliExpressApp: the handler before attach, the launch check in onCreate).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest {
    /**
     * Field initializers run when each test instance is built, before the body, so these hold the
     * activity thread and the instrumentation the harness installed.
     */
    private final ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
    private final Instrumentation harness = thread.getInstrumentation();

    @After
    public void restoreInstrumentation() {
        // Writes the harness's instrumentation back into the thread's private field, so later
        // tests do not create activities through one the app left in place.
        ReflectionHelpers.setField(thread, "mInstrumentation", harness);
    }

    @Test
    public void freshInstallShowsTheAgreementAndAgreeingForwardsTheLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyManager.setHandler(new PrivacyAgreementImpl());
        assertTrue(PrivacyManager.launchPrivacyIfNeeded(app));

        // The launcher's activity is created as the privacy startup page, which opens the agreement
        // with the launch it stands for.
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(app, "com.bralelix.app.SplashActivity");
        // Created through whatever instrumentation the thread now holds: the intent still names
        // SplashActivity, yet the object must be the privacy startup page.
        Activity created = thread.getInstrumentation().newActivity(app.getClassLoader(), "com.bralelix.app.SplashActivity", launch);
        assertTrue(created instanceof PrivacyStartupActivity);
        ActivityController.of(created, launch).create();
        // The startup page must finish during create, and the activity it started must be the
        // agreement page.
        assertTrue(created.isFinishing());
        Intent agreement = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), agreement.getComponent().getClassName());
        // HookUtil reads back the launch that the agreement intent carries, and it must still name
        // SplashActivity.
        assertEquals("com.bralelix.app.SplashActivity", HookUtil.getOriginIntent(agreement).getComponent().getClassName());

        // setup takes the page through create, start, resume and visible before its text and
        // button are read.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, agreement).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.content_tv)).getText().toString().startsWith("Before you use the app"));
        page.findViewById(R.id.agree_btn).performClick();

        assertFalse(PrivacyManager.needsPrivacyAgreement(app));
        // Agreeing must start the original launch and finish the agreement page.
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bralelix.app.SplashActivity", forwarded.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
