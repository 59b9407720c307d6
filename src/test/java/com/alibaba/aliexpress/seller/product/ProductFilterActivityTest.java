/*
 * Opens the product management page signed in, with an event bus listener that records every local
 * message. The filter page is driven by hand: the filter image on the title bar starts it for a
 * result, the test builds the filter activity from that intent, clicks choices and confirm, and
 * hands the result back to the management page. The new list query shows up as a local message of
 * type 10000 whose JSON holds the chosen values. The event bus is a shared singleton, so the
 * listener is registered before each test and removed after.
 */
package com.alibaba.aliexpress.seller.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.middleware.core.event.LocalMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import account.session.NoOpCallback;
import account.session.UserInfoProvider;
import app.runtime.global.AppGlobals;
import eventbus.EventBusManager;
import eventbus.LocalEventListener;
import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;

/** The other version's product management page opens its filter page by link; the stock chosen there comes back as the list's new query. */
@RunWith(RobolectricTestRunner.class)
public class ProductFilterActivityTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    /** The local messages that the pages post. */
    private final List<LocalMessage> heard = new ArrayList<>();
    /**
     * A method reference kept in a field, so the same instance is registered and later
     * unregistered.
     */
    private final LocalEventListener listener = heard::add;
    private ProductManagementActivity page;

    @Before
    public void openTheProductManagementPage() throws Exception {
        gateway.startSignedIn();
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        EventBusManager.getInstance().register(listener);
        page = Robolectric.buildActivity(ProductManagementActivity.class).setup().get();
    }

    @After
    public void stopListening() {
        EventBusManager.getInstance().unregister(listener);
    }

    @Test
    public void theFilterChosenOnTheFilterPageIsPostedAsTheListsNewQuery() throws Exception {
        imageOf(page.findViewById(R.id.title_bar), R.drawable.product_mng_filter_btn).performClick();
        // getNextStartedActivityForResult returns the intent the page started, instead of
        // launching anything.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // activityFor maps the started intent to the name of the activity it resolves to.
        assertEquals(ProductFilterActivity.class.getName(), LocalGateway.activityFor(request.intent));

        // The filter gets a copy of the intent, so the recorded request intent stays as it was for
        // receiveResult.
        ProductFilterActivity filter = Robolectric.buildActivity(ProductFilterActivity.class, new Intent(request.intent)).setup().get();
        filter.findViewById(R.id.stock_yes).performClick();
        filter.findViewById(R.id.confirm_btn).performClick();
        // Handing the filter's result code and intent back runs the page's result handling as if
        // the filter had closed.
        shadowOf(page).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // The message may arrive later, so the test waits for the first one of type 10000.
        LocalMessage query = MainLooper.waitForValue(() -> heard.stream().filter(m -> m.getType() == 10000).findFirst().orElse(null));
        // stock_yes gives hasStock 1, and with no category chosen categoryId is 0.
        assertEquals(1, query.getJsonValue().getIntValue("hasStock"));
        assertEquals(0L, query.getJsonValue().getLongValue("categoryId"));
    }

    @Test
    public void theChosenPromotionIsShownAgainAndKeptWhenTheFilterPageIsReopened() throws Exception {
        View filterButton = imageOf(page.findViewById(R.id.title_bar), R.drawable.product_mng_filter_btn);
        filterButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        ProductFilterActivity filter = Robolectric.buildActivity(ProductFilterActivity.class, new Intent(request.intent)).setup().get();
        filter.findViewById(R.id.stock_yes).performClick();
        filter.findViewById(R.id.promotion_yes).performClick();
        filter.findViewById(R.id.confirm_btn).performClick();
        shadowOf(page).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // Reopened, the page shows the promotion in force; changing only the stock keeps it.
        filterButton.performClick();
        request = shadowOf(page).getNextStartedActivityForResult();
        filter = Robolectric.buildActivity(ProductFilterActivity.class, new Intent(request.intent)).setup().get();
        // The reopened filter must show promotion_yes checked in the promo group, from the first
        // round.
        assertEquals(R.id.promotion_yes, ((RadioGroup) filter.findViewById(R.id.promo_group)).getCheckedRadioButtonId());
        // stock_no gives hasStock -1, which the wait below uses to tell this second query from the
        // first.
        filter.findViewById(R.id.stock_no).performClick();
        filter.findViewById(R.id.confirm_btn).performClick();
        shadowOf(page).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        LocalMessage query = MainLooper.waitForValue(() -> heard.stream()
                .filter(m -> m.getType() == 10000 && m.getJsonValue().getIntValue("hasStock") == -1).findFirst().orElse(null));
        // promo 1 shows that the promotion chosen in the first round was kept through the second.
        assertEquals(1, query.getJsonValue().getIntValue("promo"));
    }

    @Test
    public void aCategoryLevelIsShownAgainAfterTheFilterPageIsRecreated() throws Exception {
        // What the app's start gives the pages' bases to hear of a page that ends.
        AppGlobals.setEventListener(new NoOpCallback());
        // The filter page is built with no intent and made visible before its category container
        // is clicked.
        ActivityController<ProductFilterActivity> filter = Robolectric.buildActivity(ProductFilterActivity.class).setup().visible();
        filter.get().findViewById(R.id.select_category_container).performClick();
        // gotoNextPage(7) shows the level under category 7. Idling the looper lets the fragment
        // change finish before the re-creation.
        filter.get().gotoNextPage(7);
        shadowOf(Looper.getMainLooper()).idle();

        // Turning the device re-creates the page and the category level that it shows.
        filter.recreate();
        // categoryId is private in the fragment, so reflection reads it. A value of 7 means the
        // re-created fragment kept its parent category.
        Fragment level = filter.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Field parent = ProductFilterFragment.class.getDeclaredField("categoryId");
        parent.setAccessible(true);
        assertEquals(7L, parent.getLong(level));
    }

    /**
     * Depth-first search for an ImageView whose drawable was created from the given resource,
     * returning null if none matches. The loop condition also does the ViewGroup check, so a
     * non-matching leaf skips the loop and returns null.
     */
    static View imageOf(View view, int drawable) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = imageOf(((ViewGroup) view).getChildAt(i), drawable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
