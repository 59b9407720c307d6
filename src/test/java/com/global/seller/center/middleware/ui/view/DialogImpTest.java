/*
 * Builds a DialogImp on a Robolectric activity with content and a cancel button whose listener is
 * null, shows it, and checks that clicking the cancel view still dismisses it.
 */
package com.global.seller.center.middleware.ui.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.runtime.global.AppGlobals;

/** The alert dialog's buttons close it as the user expects. */
@RunWith(RobolectricTestRunner.class)
public class DialogImpTest {

    @Test
    public void cancelWithoutListenerClosesTheDialog() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppGlobals.setApplication(host.getApplication());
        // The null listener passed to setCancel is the case under test; closing must not depend on
        // a listener being supplied.
        DialogImp dialog = new DialogImp.DialogBuilder()
                .setContent("Discard the draft?")
                .setCancel("Cancel", null)
                .create(host);
        dialog.show();
        assertTrue(dialog.isShowing());

        dialog.getCancelView().performClick();

        assertFalse(dialog.isShowing());
    }
}
