/*
 * Signs in, then runs AEUpgradeWrapper.startUpgrade twice on one AppCompatActivity. The first run
 * uses the shipped version and expects the no-update toast. The second sets the package's
 * versionName to "0.9" and expects an update dialog with the release's title and message. Each
 * wait polls up to 400 times, sleeping 25 ms and draining the main looper.
 */
package com.bralelix.seller.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.upgrade.core.UpgradeConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gatewayserver.LocalGateway;

/** The home screen's update check, through AEUpgradeWrapper, against the replacement gateway's releases. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Before
    public void signIn() throws Exception {
        gateway.signIn();
    }

    @Test
    public void shippedVersionIsLatestAndAnOlderOneIsOfferedTheRelease() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() because AppCompatActivity needs an AppCompat-based theme
        // by the time it is created.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();

        // The shipped version (1.0.0) is the newest release: the check says so.
        new AEUpgradeWrapper(activity).startUpgrade(new UpgradeConfig.Builder()
                .setShowErrorToast(true).setLanguageCode("en").build());
        // The expected text is read from the string resource, so the test follows that string.
        String latest = RuntimeEnvironment.getApplication().getString(R.string.upgrade_no_update);
        // The loop stops as soon as the toast matches, or after about 10 seconds.
        for (int i = 0; i < 400 && !latest.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the toast never matched, this assert reports the last toast text.
        assertEquals(latest, ShadowToast.getTextOfLatestToast());

        // A client that runs 0.9 gets the release in the update dialog.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "0.9";
        // This run does not set the error toast flag.
        new AEUpgradeWrapper(activity).startUpgrade(new UpgradeConfig.Builder().setLanguageCode("en").build());
        Dialog dialog = null;
        // The assignment in the condition keeps the latest dialog; it stays null if none appears.
        for (int i = 0; i < 400 && (dialog = ShadowDialog.getLatestDialog()) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(dialog);
        // The dialog's title names the release, "New version v1.0.0".
        assertEquals("New version v1.0.0", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Release 1.0.0 of the seller app.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
