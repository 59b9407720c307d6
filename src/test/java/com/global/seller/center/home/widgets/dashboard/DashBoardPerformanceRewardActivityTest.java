/*
 * Checks that tapping the reward page's button starts a share chooser whose wrapped send intent
 * carries a content URI for a non-empty image named examplemart_share.jpg. Before the activity is
 * built, the @Before step fills AppGlobals with the Robolectric application, context, main-thread
 * handler and a session UserInfoProvider. The test then opens the shared URI through the app's own
 * content resolver and reads its openable columns.
 */
package com.global.seller.center.home.widgets.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import lib.app.core.modules.home.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.session.UserInfoProvider;
import app.runtime.global.AppGlobals;

/** The reward page's button shares a picture of the reward card through the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardPerformanceRewardActivityTest {

    /** What the app's start sets before a signed-in page opens. */
    @Before
    public void start() {
        new AppGlobals.Builder().withApplication(RuntimeEnvironment.getApplication())
                .withContext(RuntimeEnvironment.getApplication())
                .withMainHandler(new Handler(Looper.getMainLooper())).apply();
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
    }

    @Test
    public void theRewardCardIsSharedAsAPictureThatTheReceiverCanRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before the page is built, so the share runs as it
        // would for a user who already allowed storage access.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DashBoardPerformanceRewardActivity page = Robolectric.buildActivity(DashBoardPerformanceRewardActivity.class).setup().get();

        // The share is triggered through the view with this id; the assertions below depend only
        // on the chooser it starts.
        page.findViewById(R.id.btn_dashboard_campaign_detail_set_target).performClick();

        // The first intent started from the page must be the chooser; the real send intent is
        // nested inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme rather than file is required, so a receiver reads the picture through a
        // provider and not a raw path.
        assertEquals("content", picture.getScheme());
        try (Cursor file = app.getContentResolver().query(picture, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("examplemart_share.jpg", file.getString(file.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // A positive size shows the image was actually written, not only that a URI was handed
            // out.
            assertTrue(file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)) > 0);
        }
    }
}
