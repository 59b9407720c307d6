/*
 * Sets AppManager to use AppProxyActivity as the proxy and three WMLActivityX subclasses as slots,
 * then opens two mini apps through proxies and checks which slot each one starts. The lower proxy
 * is stopped, saved and destroyed, then recreated from its bundle while the upper proxy is on top.
 * It starts nothing until the upper proxy is backed out and the recreated one resumes. At that
 * point it starts ThirdApp carrying the first app's code.
 */
package com.taobao.windmill.bundle.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.core.AppCodeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The blank proxy that stands for a mini app in the app stack, as AppManager keeps it. */
@RunWith(RobolectricTestRunner.class)
public class AppProxyActivityTest {

    /**
     * Empty subclasses give AppManager three distinct activity classes to hand out, in the order
     * given to setActivityTask.
     */
    public static class FirstApp extends WMLActivityX {
    }

    public static class SecondApp extends WMLActivityX {
    }

    public static class ThirdApp extends WMLActivityX {
    }

    /**
     * Builds an ACTION_VIEW intent aimed at the proxy, with the mini app's url as its data.
     */
    private static Intent proxyFor(Application app, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(app, AppProxyActivity.class);
    }

    @Test
    public void recreatedLowerProxyReopensItsAppWhenItComesBackToFront() {
        Application app = RuntimeEnvironment.getApplication();
        // WML is initialised with the application before any proxy is built.
        WML.getInstance().init(app);
        AppManager.getInstance().setActivityTask(AppProxyActivity.class, FirstApp.class, SecondApp.class, ThirdApp.class);
        Intent first = proxyFor(app, "https://bundle.example/first/index.html?_wml_debug=true");
        Intent second = proxyFor(app, "https://bundle.example/second/index.html?_wml_debug=true");

        ActivityController<AppProxyActivity> lower = Robolectric.buildActivity(AppProxyActivity.class, first).setup();
        // Kept so it can be compared with the app code carried by the reopened screen.
        AppCodeModel firstApp = lower.get().getAppCode();
        // getNextStartedActivity also takes the intent off the shadow's queue, so later checks see
        // only later starts.
        assertEquals(FirstApp.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ActivityController<AppProxyActivity> upper = Robolectric.buildActivity(AppProxyActivity.class, second).setup();
        assertEquals(SecondApp.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Pause and stop come before saving, the order a covered activity goes through.
        lower.pause().stop();
        Bundle saved = new Bundle();
        lower.saveInstanceState(saved).destroy();

        // The lower proxy comes back from its saved state while the second app's proxy is on top.
        ActivityController<AppProxyActivity> recreated =
                Robolectric.buildActivity(AppProxyActivity.class, first).create(saved);
        // Creation alone starts nothing while the upper proxy is on top.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The second app's proxy goes away, and the first app's proxy is in front again.
        upper.get().onBackPressed();
        recreated.start().resume();

        // On resume the recreated proxy starts its app again, in ThirdApp, the one class not yet
        // used.
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertNotNull(reopened);
        assertEquals(ThirdApp.class.getName(), reopened.getComponent().getClassName());
        // Only the appCode field is compared, not the whole model.
        assertEquals(firstApp.appCode, ((AppCodeModel) reopened.getSerializableExtra("appCode")).appCode);
    }
}
