/*
 * Fills HistoryManager with two accounts, shows UserHistoryAccountsFragment over a bare
 * FragmentActivity and clicks the second row. It checks the row order and that the listener's
 * onAccountSelected gets the clicked account. It then checks that separate HistoryManager
 * instances read that account as the latest, with the count unchanged.
 */
package com.bralelix.seller.user.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.user.impl.ui.adapter.HistoryItemCallback;
import com.bralelix.seller.user.impl.utils.HistoryManager;
import com.bralelix.seller.user.service.pojo.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;
import launch.LaunchEngine;

/**
 * The accounts that signed in before, kept encrypted by HistoryManager, are offered newest first in
 * the history sheet; choosing one records it as the latest and tells the sheet's host.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHistoryAccountsFragmentTest {
    /**
     * User names handed to onAccountSelected, in call order; the test reads only the first.
     */
    private final List<String> chosen = new ArrayList<>();

    private static HistoryItem account(String userName, String accountName) {
        HistoryItem item = new HistoryItem();
        item.userName = userName;
        item.accountName = accountName;
        return item;
    }

    @Test
    public void theKeptAccountsAreOfferedAndTheChosenOneBecomesTheLatest() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        LaunchEngine.getInstance().setApplication(app);
        HistoryManager history = new HistoryManager();
        // The cache outlives a test in this process.
        history.saveHistory(null);
        // Added first, so it is the older entry and is expected in row 1, below the one added
        // next.
        history.addItem(account("first@example.com", "First shop"));
        history.addItem(account("second@example.com", "Second shop"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserHistoryAccountsFragment sheet = new UserHistoryAccountsFragment();
        // The sheet lists this instance's entries, so they must be added before showNow builds the
        // list.
        sheet.setHistoryManager(history);
        sheet.setListener(new HistoryItemCallback() {
            @Override
            public void onItemClick(HistoryItem item) {
            }

            @Override
            public void onAccountSelected(HistoryItem item) {
                chosen.add(item.userName);
            }
        });
        // showNow commits at once; idle() then runs whatever the fragment posted to the main
        // looper.
        sheet.showNow(host.getSupportFragmentManager(), "history_fragment_tag");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = sheet.requireView().findViewById(R.id.recycler_view);
        // A RecyclerView has no child rows until measured and laid out. An exact 1080 width and an
        // AT_MOST 1920 height make the rows, so getChildAt works.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("second@example.com",
                ((TextView) list.getChildAt(0).findViewById(R.id.account_name)).getText().toString());
        list.getChildAt(1).performClick();

        assertEquals("first@example.com", chosen.get(0));
        // A fresh HistoryManager reads back what the sheet recorded, not state held by the
        // instance the sheet used.
        assertEquals("first@example.com", new HistoryManager().getLatestItem().userName);
        // Still two entries: choosing a kept account makes it the latest without adding a
        // duplicate.
        assertEquals(2, new HistoryManager().loadHistory().size());
    }
}
