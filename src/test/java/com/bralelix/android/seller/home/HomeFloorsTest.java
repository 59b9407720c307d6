/*
 * Runs the seller home fragment inside a bare AppCompatActivity against the LocalGateway rule and
 * checks three of its floors: the AI to-do floor's tabs and its ignore action, the order floor's
 * status count and where a click leads, and the banner's downloaded picture and link. The @Before
 * method runs the start-up steps in order and then commits the fragment, so each test begins with
 * a signed-in host showing the home tab. The helper shown finds a text by scrolling the floor list
 * one position at a time, and floorOf climbs from a view to the floor that holds it. Checks poll
 * through waitForValue, so a view that appears only after later looper turns is still found.
 */
package com.bralelix.android.seller.home;

import static gatewayserver.MainLooper.waitForValue;
import static gatewayserver.ViewTree.firstList;
import static gatewayserver.ViewTree.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aliexpress.uikit.widget.tabs.AETabLayout;
import com.bralelix.android.seller.home.widget.DetailItemView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gatewayserver.LocalGateway;
import gatewayserver.Pictures;

/** The home tab's floors as the seller sees them: the AI to-dos with their tabs and actions, the order counts. */
@RunWith(RobolectricTestRunner.class)
public class HomeFloorsTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    /**
     * The activity that hosts the fragment; its decor view is where the floor list is looked up,
     * and its shadow records the activities that clicks start.
     */
    private AppCompatActivity host;

    @Before
    public void openHomeTab() throws Exception {
        // The app's start: its runtime's providers, the sign-in, then the launcher's image task,
        // which the app's Glide module reads.
        app.config.endpoints.AppInitializer.init(org.robolectric.RuntimeEnvironment.getApplication());
        gateway.startSignedIn();
        new com.bralelix.app.init.tasks.InitPainter().run(org.robolectric.RuntimeEnvironment.getApplication(), new java.util.HashMap<>());
        // setup() takes the activity through create, start and resume, so the fragment can be
        // added with commitNow straight away.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment before the method returns, so the tests can search its
        // views without first idling the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SellerHomeFragment()).commitNow();
    }

    @Test
    public void ignoringATabsToDosAfterConfirmingDropsThemFromTheFloor() {
        // shown keeps polling until the text appears, so a null here means no floor ever showed
        // it.
        TextView todo = shown("2 products are out of stock");
        assertNotNull("no AI to-do floor", todo);
        View floor = floorOf(todo);
        AETabLayout tabs = floor.findViewById(R.id.tab_layout);
        // The to-do floor has two tabs, and the first tab's label carries its count of to-dos.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Products 2", tabs.getTabAt(0).getText().toString());
        assertEquals("(+1)", text(floor, "(+1)").getText().toString());

        // Ignore opens a confirm dialog, and idling the main looper lets that dialog show before
        // getLatestDialog reads it.
        text(floor, "Ignore").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the floor is found again by the other tab's to-do, because the ignored
        // text no longer exists to find it by; the wait passes only once a single tab is left and
        // the ignored to-do is gone.
        assertNotNull("the ignored tab stays", waitForValue(() -> {
            View shown = floorOf(shown("Reply to buyers within 24 hours"));
            AETabLayout left = shown == null ? null : shown.findViewById(R.id.tab_layout);
            // The tab layout is returned only as a non-null marker, and null keeps waitForValue
            // polling.
            return left != null && left.getTabCount() == 1 && text(shown, "2 products are out of stock") == null ? left : null;
        }));
    }

    @Test
    public void orderFloorCountsOrdersByStatusAndACountOpensTheOrders() {
        TextView awaiting = shown("Awaiting shipment");
        assertNotNull("no order floor", awaiting);
        // The label's parent is the DetailItemView cell, whose value view holds the count of
        // orders awaiting shipment.
        DetailItemView cell = (DetailItemView) awaiting.getParent();
        assertEquals("2", cell.getValueTextView().getText().toString());
        cell.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        // The started intent's query is compared in its encoded form, so the space in the title
        // appears as %20.
        assertEquals("bizType=order&name=order_list&title=Orders%20by%20status", started.getData().getEncodedQuery());
    }

    @Test
    public void bannerShowsItsPictureAndOpensItsPage() {
        // Uses the same scrolling search as shown, but it looks for a view by its id rather than
        // by its text.
        View banner = waitForValue(() -> {
            RecyclerView floors = firstList(host.getWindow().getDecorView());
            for (int i = 0; floors != null && floors.getAdapter() != null && i < floors.getAdapter().getItemCount(); i++) {
                // RecyclerView only holds views for items that are laid out, so each position is
                // scrolled to and the looper idled before findViewById can reach it.
                floors.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                View found = floors.findViewById(R.id.banner_image);
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
        assertNotNull("no banner", banner);
        // The server's picture (solid orange), not the placeholder.
        assertNotNull("the banner's picture is not shown", waitForValue(() -> {
            android.graphics.Bitmap shown = Pictures.bitmapOf(((android.widget.ImageView) banner).getDrawable());
            // Reads one pixel of the bitmap and compares it with the server picture's colour;
            // while the placeholder or no bitmap is shown, the lambda returns null and the wait
            // continues.
            return shown != null && shown.getPixel(1, 1) == 0xFFE65C1E ? shown : null;
        }));
        banner.performClick();
        // Clicking the banner starts an activity, and only the path of its data is checked.
        assertEquals("/p4p/home.html", shadowOf(host).getNextStartedActivity().getData().getPath());
    }

    /** Scrolls the floors one by one until a view shows the text. */
    private TextView shown(String wanted) {
        // Each poll scans again from position 0, so a floor that is added later is still reached.
        // A missing list or adapter ends the loop with null, which makes waitForValue retry.
        return waitForValue(() -> {
            RecyclerView floors = firstList(host.getWindow().getDecorView());
            for (int i = 0; floors != null && floors.getAdapter() != null && i < floors.getAdapter().getItemCount(); i++) {
                floors.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                // text searches only the list's current child views, which is why each position is
                // scrolled into view first.
                TextView found = text(floors, wanted);
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
    }

    /** The floor (a child of the floor list) that holds the view. */
    private View floorOf(View view) {
        RecyclerView floors = firstList(host.getWindow().getDecorView());
        // Stops at the view whose parent is the floor list. If the walk reaches a parent that is
        // not a View, or the input is null, the result is null, and the lambda in the first test
        // relies on this.
        while (view != null && view.getParent() != floors) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
