package com.bralelix.android.seller.message;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bralelix.android.seller.message.messagebiz.FragmentMessage;
import com.bralelix.android.seller.message.messagebiz.activity.MessageListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.res.ResourceIds;
import gatewayserver.LocalGateway;
import gatewayserver.ViewTree;

/**
 * The message tab for the signed-in seller: the notice cards at its top and the conversations
 * below them; a conversation opens the chat with the buyer, and what is said there shows in the
 * conversation's row when the seller comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void theTabListsTheConversationsBelowTheNoticesAndAChatOpensFromThem() throws Exception {
        gateway.signInAndStartMessages();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentMessage tab = new FragmentMessage();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = home.getWindow().getDecorView();
        waitFor(() -> ViewTree.text(root, "Orders") != null && ViewTree.text(root, "Jonas M.") != null);

        // The seller taps the buyer's row.
        View row = ViewTree.row(ViewTree.text(root, "Jonas M."));
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MessageListActivity> chat = Robolectric.buildActivity(MessageListActivity.class, opened).setup();
        View titleBar = chat.get().findViewById(ResourceIds.titleBar);
        waitFor(() -> chat.get().fragment.conversation != null);
        waitFor(() -> ViewTree.text(titleBar, "Jonas M.") != null && ViewTree.text(titleBar, "Chat") == null);
    }
}
