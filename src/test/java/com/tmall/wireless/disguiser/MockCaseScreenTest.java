/*
 * Drives MockCaseActivity with easymock links. The first test opens the screen with a
 * stopGlobalFuzz link, then delivers a startGlobalFuzz link through `newIntent`, and checks that
 * globalFuzz follows the newer link. The second seeds one mock config in the disguiser's
 * preferences and opens the screen twice. On each pass it taps the config's checkbox and lets the
 * screen pause and stop. It then reads the preferences file from disk to check what was kept.
 */
package com.tmall.wireless.disguiser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.tmall.wireless.disguiser.main.MockCaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The mock case screen: a new link to the open screen applies its own parameters, and the mock
 * configs switched on or off on it are kept on disk.
 */
@RunWith(RobolectricTestRunner.class)
public class MockCaseScreenTest {

    @Test
    public void newLinkToTheOpenMockCaseScreenAppliesItsParameters() {
        Application app = RuntimeEnvironment.getApplication();
        TMDisguiser.init(app);
        Intent stop = new Intent(Intent.ACTION_VIEW, Uri.parse("easymock://mock/disguiser?stopGlobalFuzz=1"));
        // The link is pinned to the activity class, and `setup()` runs create, start and resume on
        // it.
        ActivityController<MockCaseActivity> controller =
                Robolectric.buildActivity(MockCaseActivity.class, stop.setClass(app, MockCaseActivity.class)).setup();
        assertFalse(controller.get().globalFuzz);

        Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse("easymock://mock/disguiser?startGlobalFuzz=1"));
        // `newIntent` delivers the second link to the same instance, not a new screen.
        controller.newIntent(start.setClass(app, MockCaseActivity.class));

        assertTrue(controller.get().globalFuzz);
    }

    @Test
    public void aMockConfigSwitchedOffStaysOffOnDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The preference file name and key are the ones the disguiser reads, seeded with one
        // config whose errCode is 0.
        app.getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE).edit()
                .putString("key_mock_configurations", "{\"errCode\":0,\"model\":[{\"id\":\"c1\","
                        + "\"api\":\"mtop.seller.order.list\",\"comment\":\"orders\"}]}")
                .commit();
        // Init runs after the synchronous commit, so it sees the seeded config.
        TMDisguiser.init(app);

        tapMockConfigAndLeave(app);
        // Each pass opens a fresh screen, so the second tap starts from what the first pass left.
        tapMockConfigAndLeave(app);

        // QueuedWork.waitToFinish flushes pending `apply()` writes so the XML file is current; it
        // is reached by reflection because it is not public API.
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        File file = new File(app.getDataDir(), "shared_prefs/com.tmall.wireless_disguiser_preference.xml");
        String onDisk = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The config itself, with its "orders" comment, is still stored.
        assertTrue(onDisk.contains("orders"));
        // In the preferences XML a bare `<string>` element is a string-set member, so these checks
        // say that neither the id nor the api is left in any saved set.
        assertFalse(onDisk.contains("<string>c1</string>"));
        assertFalse(onDisk.contains("<string>mtop.seller.order.list</string>"));
    }

    private static void tapMockConfigAndLeave(Application app) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("easymock://mock/disguiser?stopGlobalFuzz=1"));
        ActivityController<MockCaseActivity> controller =
                Robolectric.buildActivity(MockCaseActivity.class, intent.setClass(app, MockCaseActivity.class)).setup();
        MockCaseActivity screen = controller.get();
        // `getView` builds the row at position 1 directly, with the list as parent, without laying
        // the list out.
        ViewGroup row = (ViewGroup) screen.adapter.getView(1, null, screen.findViewById(R.id.mock_configuration_list));
        row.findViewById(R.id.mock_configuration_checkbox).performClick();
        // Pause and stop are driven so anything the screen saves on leaving happens before the
        // next pass.
        controller.pause().stop();
    }
}
