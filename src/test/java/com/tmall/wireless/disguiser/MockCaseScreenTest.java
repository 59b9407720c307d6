package com.tmall.wireless.disguiser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.tmall.wireless.disguiser.main.MockCaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The mock case screen: a new link to the open screen applies its own parameters. */
@RunWith(RobolectricTestRunner.class)
public class MockCaseScreenTest {

    @Test
    public void newLinkToTheOpenMockCaseScreenAppliesItsParameters() {
        Application app = RuntimeEnvironment.getApplication();
        TMDisguiser.init(app);
        Intent stop = new Intent(Intent.ACTION_VIEW, Uri.parse("easymock://mock/disguiser?stopGlobalFuzz=1"));
        ActivityController<MockCaseActivity> controller =
                Robolectric.buildActivity(MockCaseActivity.class, stop.setClass(app, MockCaseActivity.class)).setup();
        assertFalse(controller.get().globalFuzz);

        Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse("easymock://mock/disguiser?startGlobalFuzz=1"));
        controller.newIntent(start.setClass(app, MockCaseActivity.class));

        assertTrue(controller.get().globalFuzz);
    }
}
