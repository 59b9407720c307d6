package com.sc.lazada.fulltodo.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.home.HomepageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;
import sdk.module.app.res.R;

/** The other version's to-do flow, opened by the home page's to-do banner (HomepageUtils.startTodoActivity). */
@RunWith(RobolectricTestRunner.class)
public class TodoActivityTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void aVerifiedSellerPagesThroughTheToDoCardsAndClosesOnTheLast() throws Exception {
        gateway.startSignedIn();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment homePage = new Fragment();
        // commitNow attaches the fragment synchronously, so it is already added to the host when
        // startTodoActivity uses it.
        home.getSupportFragmentManager().beginTransaction().add(homePage, "home").commitNow();
        HomepageUtils.startTodoActivity(homePage, 1);
        // The start is only recorded on the host's shadow. The screen is built from that intent
        // below.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TodoActivity.class.getName(), LocalGateway.activityFor(intent));

        TodoActivity todo = Robolectric.buildActivity(TodoActivity.class, intent).setup().get();
        ViewPager pager = todo.findViewById(R.id.vp);
        // The adapter is set only after the seller data loads, so the test waits for it instead of
        // reading it right after setup.
        MainLooper.waitFor(() -> pager.getAdapter() != null);
        // The seller data's three to-dos, one done; a verified seller starts on the first card.
        assertEquals(3, pager.getAdapter().getCount());
        TextView pagesLeft = todo.findViewById(R.id.tv_index);
        // With 3 cards and the first one shown, the counter reads 2. One click of next brings it
        // to 1.
        assertEquals("2", pagesLeft.getText().toString());

        todo.findViewById(R.id.btn_next).performClick();
        assertEquals("1", pagesLeft.getText().toString());
        todo.findViewById(R.id.btn_next).performClick();
        // The second next reaches the last card, where the close button must be visible.
        View close = todo.findViewById(R.id.close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(todo.isFinishing());
        // The default of true makes this fail if the extra is missing, so the result must set
        // allTaskFinished to false explicitly.
        assertFalse(shadowOf(todo).getResultIntent().getBooleanExtra("allTaskFinished", true));
    }
}
