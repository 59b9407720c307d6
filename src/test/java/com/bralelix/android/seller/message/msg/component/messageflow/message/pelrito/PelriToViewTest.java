/*
 * Checks that a touch down and up on a PelriToView reaches the listener set with
 * setExtraOnClickListener, passing the card itself. The card is made in a Robolectric activity but
 * never added to a layout. The local gateway rule supplies the signed-in session that the test
 * starts first.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gatewayserver.LocalGateway;

/** A chat message's card, which the chat listens to for taps and long presses. */
@RunWith(RobolectricTestRunner.class)
public class PelriToViewTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void aTapOnTheCardReachesTheExtraClickListener() throws Exception {
        // The message SDK's start, which sets up the card engine's settings.
        gateway.signInAndStartMessageSdk();
        AppCompatActivity chat = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PelriToView card = new PelriToView(chat, null);
        List<View> clicked = new ArrayList<>();
        // Every view passed to the listener is collected, so a second delivery of the same tap
        // would fail the singleton comparison.
        card.setExtraOnClickListener(clicked::add);

        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The up comes 50 ms after the down at the same point (5, 5), which makes a short tap
        // rather than a long press.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        assertEquals(Collections.<View>singletonList(card), clicked);
    }
}
