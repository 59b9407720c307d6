/*
 * Puts a bubble showing 5 in a Robolectric activity and lets the main looper settle. It then
 * checks that changing the count to 6, which has the same digit count, still invalidates the view.
 */
package com.taobao.qui.cell;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

/**
 * The unread bubble on a screen: a new count is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class CeBubbleTest {

    @Test
    public void aNewCountOfTheSameSizeIsRedrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CeBubble bubble = new CeBubble(activity);
        bubble.setUnreadNum(5);
        activity.setContentView(bubble);
        // Idling runs the pending layout and draw passes, so earlier invalidations are used up
        // before the flag is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowView shadow = shadowOf(bubble);
        // With the flag cleared after the first count, only the change to 6 can set it again.
        shadow.clearWasInvalidated();

        bubble.setUnreadNum(6);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadow.wasInvalidated());
    }
}
