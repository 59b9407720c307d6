/*
 * Checks PermissionHelper's flow for the camera permission. request() builds a host activity,
 * starts a request with a rationale and granted and denied callbacks, and builds
 * PermissionActivity from the intent the request started. Each test feeds
 * onRequestPermissionsResult directly with a grant, a denial or empty arrays, then checks which
 * callback ran and that the screen finished. On denial a dialog comes first, and onDenied runs
 * after its negative button is clicked.
 */
package com.global.seller.center.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.global.seller.center.middleware.core.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.permission.PermissionHelper;

/** A runtime-permission request goes through PermissionActivity and ends in the request's callback. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * One-element arrays let the lambdas set flags, because captured locals must be effectively
     * final. JUnit makes a new instance per test, so both flags start false each time.
     */
    private final boolean[] granted = new boolean[1];
    private final boolean[] denied = new boolean[1];

    private PermissionActivity request() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.requestPermissions(host, Manifest.permission.CAMERA)
                .setRationale("The camera takes the product photo")
                .onGranted(() -> granted[0] = true)
                .onDenied(() -> denied[0] = true)
                .start();
        // The request is expected to start PermissionActivity from the host. That same intent
        // builds the screen under test, so the screen gets the request's extras.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, opened).setup().get();
    }

    @Test
    public void grantedRequestRunsOnGranted() {
        PermissionActivity screen = request();
        // The result is delivered by calling the callback directly instead of through a system
        // prompt.
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(granted[0]);
        assertFalse(denied[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deniedRequestPointsToSettingsThenRunsOnDenied() {
        PermissionActivity screen = request();
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial doesn't run onDenied at once: the latest AlertDialog must be showing, and its
        // negative button leads to onDenied once the looper is idled.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(denied[0]);
        assertFalse(granted[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void interruptedRequestRunsOnDenied() {
        PermissionActivity screen = request();
        // Empty arrays, which the platform passes when a request is interrupted, must count as a
        // denial and still finish the screen.
        screen.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertTrue(denied[0]);
        assertFalse(granted[0]);
        assertTrue(screen.isFinishing());
    }
}
