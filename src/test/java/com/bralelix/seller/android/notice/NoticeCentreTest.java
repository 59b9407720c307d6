/*
 * Drives the notice centre through the app's navigation and through its service lookup, with the
 * LocalGateway rule supplying the signed-in session and the server's answers. The first test
 * follows a category link into NoticeActivity and reads its three RecyclerViews (category tabs,
 * sub-category tabs, notice list) through the texts helper. It then switches to the first category
 * and confirms that marking all read clears every visible unread dot. The second test takes the
 * notice fragment from INoticeService and hosts it in a bare activity. Both tests read only rows
 * that are laid out, so each check comes after a waitFor on the expected row count.
 */
package com.bralelix.seller.android.notice;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.notice.service.INoticeService;
import com.bralelix.seller.android.notice.ui.NoticeActivity;
import com.bralelix.service.nav.Nav;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gatewayserver.LocalGateway;
import launch.BaseService;
import launch.LaunchEngine;

/** A notice card's link opens the notice centre on its category; the seller switches category and marks a kind read. */
@RunWith(RobolectricTestRunner.class)
public class NoticeCentreTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    /**
     * Collects the text of the view with the given id from each laid-out row, in child order. A
     * row without that view is skipped, so the result can be shorter than the child count, and it
     * covers no rows the adapter has not bound.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Counts the rows whose unread dot exists and is VISIBLE; a row without the dot, or with it
     * hidden or gone, adds nothing.
     */
    private static int unreadDots(RecyclerView list) {
        int dots = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View dot = list.getChildAt(i).findViewById(R.id.notice_unread_dot);
            if (dot != null && dot.getVisibility() == View.VISIBLE) {
                dots++;
            }
        }
        return dots;
    }

    @Test
    public void aCategoryLinkShowsItsNoticesAndMarkAllReadClearsTheUnreadOnes() throws Exception {
        gateway.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // The link carries categoryId=2, and the asserts that follow expect the Platform
        // category's single sub-category and notice. toUri must return true and leave a started
        // activity behind, and that Intent is built into the page so its extras reach
        // NoticeActivity.
        assertTrue(Nav.from(app).toUri("https://m.aliexpress.seller.com/notice.html?categoryId=2"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        NoticeActivity page = Robolectric.buildActivity(NoticeActivity.class, started).setup().get();
        RecyclerView categories = page.findViewById(R.id.notice_category_tabs);
        RecyclerView subCategories = page.findViewById(R.id.notice_sub_category_tabs);
        RecyclerView list = page.findViewById(R.id.notice_list);
        waitFor(() -> texts(list, R.id.notice_title).size() == 1);

        assertEquals(Arrays.asList("Orders", "Platform"), texts(categories, R.id.notice_tab_title));
        assertEquals(Arrays.asList("Announcements"), texts(subCategories, R.id.notice_tab_title));
        assertEquals(Arrays.asList("Shipping rules update"), texts(list, R.id.notice_title));

        // Tapping the first tab, Orders, reloads both the sub-category tabs and the list; the wait
        // is for two titles because the Platform list had one.
        categories.getChildAt(0).performClick();
        waitFor(() -> texts(list, R.id.notice_title).size() == 2);
        assertEquals(Arrays.asList("New orders", "Disputes"), texts(subCategories, R.id.notice_tab_title));
        assertEquals(Arrays.asList("New order 8100000001", "New order 8100000002"), texts(list, R.id.notice_title));
        assertEquals(2, unreadDots(list));

        // The mark-all-read control sits in the first row, and its tap raises a confirmation
        // dialog. The request goes out only when the dialog's positive button is clicked, after
        // which every dot must go while both titles stay.
        list.getChildAt(0).findViewById(R.id.notice_mark_all_read).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> unreadDots(list) == 0);
        assertEquals(0, unreadDots(list));
        assertEquals(Arrays.asList("New order 8100000001", "New order 8100000002"), texts(list, R.id.notice_title));
    }

    @Test
    public void theMessageTabGetsTheNoticePageFromTheNoticeService() throws Exception {
        gateway.signIn();
        LaunchEngine.getInstance().setApplication(RuntimeEnvironment.getApplication());
        Fragment page = BaseService.getServiceInstance(INoticeService.class).getNoticeFragment(new Bundle());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its notice_list is already in the host's
        // view tree when findViewById runs on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = host.findViewById(R.id.notice_list);
        waitFor(() -> texts(list, R.id.notice_title).size() == 2);

        assertEquals(Arrays.asList("New order 8100000001", "New order 8100000002"), texts(list, R.id.notice_title));
    }
}
