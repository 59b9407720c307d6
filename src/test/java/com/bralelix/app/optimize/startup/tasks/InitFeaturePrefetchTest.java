/*
 * Runs the start task for feature prefetch with the feature gate on, "ucSo" listed and one open
 * page. No install session exists until the extract-finish broadcast; after it, one session asks
 * for "ucSo". A later extract-failed broadcast adds no session. The installer marks that session
 * failed, and 61 seconds later a second session is asked for. The gate, the list and the open
 * pages are static, so reset clears them after each test.
 */
package com.bralelix.app.optimize.startup.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.aliexpress.featuremanager.FeatureManager;
import com.bralelix.app.optimize.startup.polymer.FeatureManagerPrefetchInit;
import com.bralelix.service.app.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import appcontext.AppContextHolder;
import broadcast.BroadcastHelper;
import features.FeatureGate;
import splitinstall.SessionState;
import splitinstall.SplitInstallManager;

/**
 * The start's feature prefetch: once the web kernel's library is ready it asks the installer, once,
 * for the listed features that are not installed, and asks again a minute later for one that failed.
 */
@RunWith(RobolectricTestRunner.class)
public class InitFeaturePrefetchTest {

    /**
     * Static state shared with other tests goes back to the gate off and to empty lists.
     */
    @After
    public void reset() {
        FeatureGate.setEnabled(false);
        FeatureManagerPrefetchInit.prefetchFeatureList.clear();
        BaseApplication.activities.clear();
    }

    @Test
    public void theKernelsLibraryEventPrefetchesTheMissingFeaturesOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        FeatureGate.setEnabled(true);
        // The only listed feature, so each session the test counts must be for "ucSo".
        FeatureManagerPrefetchInit.prefetchFeatureList.add("ucSo");
        // the application's lifecycle callbacks list each open page
        BaseApplication.activities.add(Robolectric.buildActivity(Activity.class).setup().get());

        new InitFeaturePrefetch().run(app, new HashMap<>());
        SplitInstallManager installer = FeatureManager.getOrCreateInstance(app).getInstallManager();
        // Running the task asks for nothing yet; the request waits for the library event.
        assertTrue(installer.getSessionStates().getResult().isEmpty());

        BroadcastHelper.get(app).sendBroadcast(new Intent("DynamicUCManager_on_uc_7z_lib_extract_finish"));
        // Idling delivers the broadcast, so the task's receiver has run before the sessions are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<SessionState> sessions = installer.getSessionStates().getResult();
        assertEquals(1, sessions.size());
        assertEquals(Collections.singletonList("ucSo"), sessions.get(0).moduleNames());

        BroadcastHelper.get(app).sendBroadcast(new Intent("DynamicUCManager_on_uc_7z_lib_extract_failed"));
        shadowOf(Looper.getMainLooper()).idle();
        // The failed broadcast adds no session, which keeps the count at 1.
        assertEquals(1, installer.getSessionStates().getResult().size());

        // the installer failed that session: the feature is asked for again a minute later
        assertEquals(SplitInstallManager.FAILED, installer.getSessionStates().getResult().get(0).status());
        // 61 seconds goes past the one-minute wait, so the failed feature is asked for again,
        // which brings the count to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, installer.getSessionStates().getResult().size());
    }
}
