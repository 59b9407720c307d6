package com.bralelix.app.optimize.startup.tasks;

import static org.junit.Assert.assertEquals;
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
import java.util.HashMap;

import appcontext.AppContextHolder;
import broadcast.BroadcastHelper;
import features.FeatureGate;
import splitinstall.SplitInstallManager;

/**
 * The start's feature prefetch when the installer fails the download: the failed feature is asked
 * for again a minute later. (A class of its own: the feature manager and the installer are
 * process-wide, so the sessions of InitFeaturePrefetchTest would count here.)
 */
@RunWith(RobolectricTestRunner.class)
public class InitFeaturePrefetchRetryTest {

    @After
    public void reset() {
        FeatureGate.setEnabled(false);
        FeatureManagerPrefetchInit.prefetchFeatureList.clear();
        BaseApplication.activities.clear();
    }

    @Test
    public void aFailedPrefetchIsRetriedAMinuteLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        FeatureGate.setEnabled(true);
        FeatureManagerPrefetchInit.prefetchFeatureList.add("ucSo");
        BaseApplication.activities.add(Robolectric.buildActivity(Activity.class).setup().get());

        new InitFeaturePrefetch().run(app, new HashMap<>());
        SplitInstallManager installer = FeatureManager.getOrCreateInstance(app).getInstallManager();
        BroadcastHelper.get(app).sendBroadcast(new Intent("DynamicUCManager_on_uc_7z_lib_extract_finish"));
        shadowOf(Looper.getMainLooper()).idle();
        // the installer opened a session and failed it
        assertEquals(1, installer.getSessionStates().getResult().size());
        assertEquals(SplitInstallManager.FAILED, installer.getSessionStates().getResult().get(0).status());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, installer.getSessionStates().getResult().size());
    }
}
