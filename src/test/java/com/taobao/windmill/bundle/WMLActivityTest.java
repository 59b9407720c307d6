package com.taobao.windmill.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.global.seller.center.foundation.plugin.QAPInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;

/**
 * The plug-in host's openPage with a mini app's url opens the mini-app screen through the route
 * /mini_app/activity, with the url; with the mini-app runtime not started, the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WMLActivityTest {

    @Test
    public void aMiniAppsUrlOpensTheMiniAppScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "https://bundle.example/3000000001/index.html?_wml_code=abc";

        QAPInstance.getInstance().openPage(app, url);

        Intent started = MainLooper.waitForValue(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(WMLActivity.class.getName(), LocalGateway.activityFor(started));
        assertEquals(url, started.getStringExtra("mini_original_url"));

        started.setClassName(app, WMLActivity.class.getName());
        WMLActivity screen = Robolectric.buildActivity(WMLActivity.class, started).create().get();
        assertTrue(screen.isFinishing());
    }
}
