/*
 * Opens the notice list for one category and reads the titles of the rows it shows. The test
 * installs a user info provider, signs in through the login page and runs the image start-up
 * tasks. It then builds the activity with the category code and name extras. It waits until the
 * recycler has three child views and compares their titles in order. titles reads only the
 * attached child views, so it covers the rows that are laid out, not every item in the adapter.
 */
package com.sc.lazada.notice.noticelist;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.app.init.tasks.InitPainter;
import com.bralelix.app.init.tasks.InitPhenix;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.runtime.global.AppGlobals;
import account.session.UserInfoProvider;
import gatewayserver.LocalGateway;

/** The other version's notice list shows a category's notices from the notice centre's list request, newest first. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row view is expected to contain the title TextView; the cast and the read fail
            // for a row without it.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_notice_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void aCategoryShowsItsNoticesNewestFirst() throws Exception {
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        gateway.signInThroughLoginPage();
        new InitPhenix().run(RuntimeEnvironment.getApplication(), new HashMap<>());
        new InitPainter().run(RuntimeEnvironment.getApplication(), new HashMap<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class)
                .putExtra(NoticeListActivity.CATEGORY_CODE_KEY, "1")
                .putExtra(NoticeListActivity.CATEGORY_NAME_KEY, "Orders");
        NoticeListActivity page = Robolectric.buildActivity(NoticeListActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_notice_list);
        // The rows appear only after the list request answers, so the test polls for exactly three
        // laid-out rows instead of asserting at once.
        waitFor(() -> list.getChildCount() == 3);

        // The titles are compared as an ordered list, so the order of the rows matters as well as
        // which rows appear.
        assertEquals(Arrays.asList("New order 8100000001", "New order 8100000002",
                "Cancellation request for order 8100000005"), titles(list));
    }
}
