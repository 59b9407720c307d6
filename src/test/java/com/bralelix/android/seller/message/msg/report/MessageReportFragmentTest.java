package com.bralelix.android.seller.message.msg.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;
import gatewayserver.ViewTree;

/** The report form of a chat message: its submit button takes a tap only once a reason is chosen. */
@RunWith(RobolectricTestRunner.class)
public class MessageReportFragmentTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    /** A finger's tap on the view; whether the view took it. */
    private static boolean tap(View view) {
        long now = SystemClock.uptimeMillis();
        boolean taken = view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        return taken;
    }

    @Test
    public void submitTakesATapOnlyOnceAReasonIsChosen() throws Exception {
        gateway.signInAndStartMessageSdk();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageReportFragment form = new MessageReportFragment();
        Bundle arguments = new Bundle();
        arguments.putString("messageId", "m-1");
        arguments.putString("reportedUserId", "3000001");
        arguments.putString("reportUserId", "2000001");
        arguments.putString("conversationId", "s-5100001");
        form.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();

        // The seller taps submit before choosing a reason: the button does not take the tap.
        assertFalse(tap(form.submitButton));
        ViewTree.layOut(form.reasonRecyclerView);
        ViewTree.row(ViewTree.text(form.reasonRecyclerView, "Spam or advertising")).performClick();
        assertTrue(form.submitButton.isClickable());
    }
}
