/*
 * Starts the performance monitor's task on a prepared app, then moves a page through its
 * lifecycle. The test reads the app state listener's current state after each step.
 */
package com.bralelix.app.init.tasks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bralelix.app.AEApp;

import app.perflog.AppStateListener;
import appcontext.AppContextHolder;
import env.RuntimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The performance monitor's start: the app's state listener follows its moves to foreground and background. */
@RunWith(RobolectricTestRunner.class)
public class InitApmTest {

    @Test
    public void appStateFollowsTheAppsPages() {
        AEApp app = (AEApp) RuntimeEnvironment.getApplication();
        // The static instance and the app context are set, and the runtime is started, before the
        // task runs.
        AEApp.instance = app;
        AppContextHolder.setAppContext(app);
        RuntimeManager.getInstance().init(app);
        new InitApm().onExcute(app, null);

        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // Setting up the page gives state 1, and pausing and stopping it gives -1.
        assertEquals(1, AppStateListener.INSTANCE.getCurrentState());
        page.pause().stop();
        assertEquals(-1, AppStateListener.INSTANCE.getCurrentState());
    }
}
