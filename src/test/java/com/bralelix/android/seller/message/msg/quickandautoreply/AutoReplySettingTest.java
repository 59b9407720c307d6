/*
 * Drives the auto reply settings activity against the local gateway. A first page load reads the
 * seller's settings; a click turns on the work time switch; a save is confirmed by a toast. A
 * second activity, built afterwards, reads the saved state back, so the switch can show as on only
 * if the gateway kept it between requests.
 */
package com.bralelix.android.seller.message.msg.quickandautoreply;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gatewayserver.LocalGateway;

/**
 * The auto reply settings show the seller's auto replies from the server, and a switch turned on
 * and saved is what the settings show the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoReplySettingTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    /**
     * Depth-first search, in child index order, for the first TextView whose text equals the given
     * string. It returns null when none matches, so a caller that clicks the result fails with a
     * NullPointerException.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSwitchTurnedOnAndSavedStaysOn() throws Exception {
        gateway.signInAndStartMessageSdk();

        AutoReplySettingActivity page = Robolectric.buildActivity(AutoReplySettingActivity.class).setup().get();
        // The page fetches asynchronously; waitFor polls until replyInfo is set before any field
        // is read.
        waitFor(() -> page.replyInfo != null);
        assertEquals("Thanks for your message, we reply within 24 hours.", page.welcomeText.getText().toString());
        assertFalse(page.replyInfo.isWorkTimeSwitch());

        page.workTimeItem.performClick();
        // Searches for Save only under the root layout's first child.
        findText(page.rootLayout.getChildAt(0), "Save").performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // failing on a null.
        waitFor(() -> "Saved".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // A new activity, so the switch state comes from a fresh fetch and not from the first
        // page's fields.
        AutoReplySettingActivity again = Robolectric.buildActivity(AutoReplySettingActivity.class).setup().get();
        waitFor(() -> again.replyInfo != null);
        assertTrue(again.replyInfo.isWorkTimeSwitch());
        assertEquals(View.VISIBLE, again.workTimeSection.getVisibility());
    }
}
