/*
 * Starts signed in, opens SellerHomeFragment in a bare AppCompatActivity, and scrolls its floors
 * until the "Orders by status" tool appears. It then builds the DXCCommonActivity that the tool's
 * click starts. The test checks the all-orders tab and the tab counts, selects the
 * awaiting-shipment tab and waits for its orders alone. Finally it refreshes a tab with a status
 * the gateway refuses, to see the error model. AppGlobals' user info provider is swapped for the
 * test and restored afterwards, because it is shared across the process.
 */
package com.global.seller.center.dx.container.ui;

import static gatewayserver.ViewTree.firstList;
import static gatewayserver.ViewTree.text;
import static gatewayserver.ViewTree.textStarting;

import static gatewayserver.MainLooper.waitForValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.home.SellerHomeFragment;
import com.google.android.material.tabs.TabLayout;
import com.taobao.android.dxcontainer.DXContainerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.session.UserInfoProvider;
import app.runtime.global.AppGlobals;
import gatewayserver.LocalGateway;

/** The home's "Orders by status" tool opens the orders' tab-list page, whose tabs load the orders of their status. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabListPageTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();
    /**
     * Captured when the test instance is made, before start() replaces it, so stop() can put it
     * back.
     */
    private final app.runtime.global.UserInfoProvider userInfoBefore = AppGlobals.getUserInfoProvider();

    @Before
    public void start() throws Exception {
        gateway.startSignedIn();
        // The signed-in seller's info, as the app's start sets it (the page's cache is kept per seller).
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
    }

    @After
    public void stop() {
        AppGlobals.setUserInfoProvider(userInfoBefore);
    }

    @Test
    public void homeToolOpensTheOrdersByStatusAndATabShowsItsOrders() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SellerHomeFragment()).commitNow();
        // The home list binds only the floors in view. Each poll scrolls to the last floor so
        // lower floors get bound, then looks for the tool's text.
        TextView tool = waitForValue(() -> {
            RecyclerView floors = firstList(host.getWindow().getDecorView());
            if (floors != null && floors.getAdapter() != null && floors.getAdapter().getItemCount() > 0) {
                floors.scrollToPosition(floors.getAdapter().getItemCount() - 1);
            }
            return text(host.getWindow().getDecorView(), "Orders by status");
        });
        assertNotNull("no orders tool on the home tab", tool);
        ((View) tool.getParent()).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);

        // visible() attaches the activity's window, so the page's lists can lay out and bind.
        DXCCommonActivity page = Robolectric.buildActivity(DXCCommonActivity.class, started).setup().visible().get();
        assertEquals("order", page.bizType);
        View content = page.engine.getContentView();
        // The first tab (all orders) and the tab bar with each status's count.
        assertNotNull(waitForValue(() -> textStarting(content, "8100000006")));
        // Shown in the all-orders tab; the awaiting-shipment tab is expected not to show it.
        assertNotNull(textStarting(content, "8100000003"));
        TabLayout tabs = waitForValue(page::getTabLayout);
        assertEquals(5, tabs.getTabCount());
        // Index 2 is the awaiting-shipment tab; its count of 2 matches the two orders it loads
        // below.
        assertEquals("Awaiting shipment (2)", tabs.getTabAt(2).getText().toString());

        // The seller picks "Awaiting shipment": the tab loads its orders alone.
        tabs.getTabAt(2).select();
        // Returns a value only once the all-orders tab's first order is gone and this tab's order
        // is shown, so stale content cannot pass the check.
        assertNotNull(waitForValue(() -> textStarting(content, "8100000006") == null ? textStarting(content, "8100000002") : null));
        assertNotNull(textStarting(content, "8100000001"));
        assertNull(textStarting(content, "8100000003"));
        assertEquals(2, page.engine.getCurrentTabIndex());
        // The tab's url is its query alone.
        assertEquals("?tab=WAIT_SELLER_SEND_GOODS", page.getTabUrl(2));

        // A tab that the gateway refuses shows the page's error rows that ship with the app.
        page.presenter.refreshTab(false, 4, "?tab=NO_SUCH_STATUS");
        // The wait returns the tab's model only once it holds the order_list_error_tip node.
        DXContainerModel errorTab = waitForValue(() -> {
            DXContainerModel tab = page.engine.getTabRootDXCModel(4);
            return tab != null && tab.getDXCModelByID("order_list_error_tip") != null ? tab : null;
        });
        assertNotNull(errorTab);
    }
}
