/*
 * Tests the sales pages against the local gateway, with the app started signed in before each
 * test. The first test opens the list by its link and picks a filter from a popup. It then opens
 * an item's detail through the captured intent and an SKU's price dialog. The second test opens
 * the search from the list's menu and searches by item id. Each step waits with waitForValue for
 * text in the window, a popup or a dialog.
 */
package com.bralelix.seller.product;

import static gatewayserver.MainLooper.waitForValue;
import static gatewayserver.ViewTree.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.seller.product.view.activity.SaleActivity;
import com.bralelix.seller.product.view.activity.SaleDetailActivity;
import com.bralelix.seller.product.view.activity.SaleSearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gatewayserver.LocalGateway;

/** The sales pages: the list opened by its link, filtered, its row opening the item's SKUs and their prices; the search. */
@RunWith(RobolectricTestRunner.class)
public class SalesScreensTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Before
    public void start() throws Exception {
        gateway.startSignedIn();
    }

    @Test
    public void salesLinkOpensTheListWhoseFilterAndRowShowAnItemsSkusAndTheirCountryPrices() {
        // The link that the home page's sales tool carries, as the app's navigation hands it on.
        Intent intent = LocalGateway.linkTo("https://m.aliexpress.seller.com/product/sales.html", SaleActivity.class);
        SaleActivity list = Robolectric.buildActivity(SaleActivity.class, intent).setup().get();
        View screen = list.getWindow().getDecorView();
        // The wait for "Bamboo cutting board" makes sure the list has loaded before the filter is
        // touched.
        assertNotNull("no sales listed", waitForValue(() -> text(screen, "Bamboo cutting board")));

        // Only the mug sold in the last 7 days.
        TextView sort = waitForValue(() -> text(screen, "All sales"));
        ((View) sort.getParent()).performClick();
        // The filter options are in a PopupWindow taken from the application's shadow. Until one
        // exists the lambda returns null, so the wait goes on.
        TextView sold = waitForValue(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup == null ? null : text(popup.getContentView(), "Sold in 7 days");
        });
        assertNotNull("the filters are not offered", sold);
        sold.performClick();
        // The lambda returns the mug only once the board is gone, so a list that still shows the
        // board keeps the wait going.
        assertNotNull("the filter keeps the board", waitForValue(() ->
                text(screen, "Bamboo cutting board") == null ? text(screen, "Ceramic coffee mug 350 ml") : null));
        TextView mug = text(screen, "Ceramic coffee mug 350 ml");
        // The mug's sales line shows 9 sold in 7 days, matched as one exact string.
        assertNotNull(text(screen, "Sold today 2 · 7 days 9 · 30 days 31 · total 240"));

        ((View) mug.getParent().getParent()).performClick();
        // Clicking the row's grandparent starts the detail page, and Robolectric only records that
        // start.
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        SaleDetailActivity detail = Robolectric.buildActivity(SaleDetailActivity.class, detailIntent).setup().get();
        // The SKU's text is matched exactly, with the two spaces between the colour and the price.
        TextView black = waitForValue(() -> text(detail.getWindow().getDecorView(), "Black  USD 9.49"));
        assertNotNull("the item's SKUs are not shown", black);
        ((View) black.getParent().getParent()).performClick();
        // Idling lets the price dialog opened by the SKU click be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prices = ShadowDialog.getLatestDialog();
        View dialog = prices.getWindow().getDecorView();
        assertNotNull("no price in Spain", waitForValue(() -> text(dialog, "Spain")));
        // Spain's price in that dialog is 10.43.
        assertNotNull(text(dialog, "10.43"));
    }

    @Test
    public void searchByItemIdFindsThatItemsSales() {
        // This list is built without an intent, unlike the one opened by its link.
        SaleActivity list = Robolectric.buildActivity(SaleActivity.class).setup().get();
        // The search action is clicked as a menu item on the shadow, with its id from resid.R.
        shadowOf(list).clickMenuItem(resid.R.id.action_search);
        Intent searchIntent = shadowOf(list).getNextStartedActivity();
        SaleSearchActivity search = Robolectric.buildActivity(SaleSearchActivity.class, searchIntent).setup().get();
        TextView input = search.getViewBinding().textInput;
        input.setText("1005002");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View screen = search.getWindow().getDecorView();
        assertNotNull("the item is not found", waitForValue(() -> text(screen, "Bamboo cutting board")));
        RecyclerView results = search.getViewBinding().recyclerView;
        // Searching by the id 1005002 gives exactly one result, the cutting board.
        assertEquals(1, results.getAdapter().getItemCount());
    }
}
