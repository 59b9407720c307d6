/*
 * Drives the seller's ads pages against a local gateway, which each test starts with a seller
 * signed in. The first test goes from the home tab's ads tool to the ads home, then through its
 * plans card to the plans page, and edits one plan's budget through two dialogs. The second test
 * opens the coupons page by link and reads the rules toast. The third test checks how the recharge
 * view model builds request args from its own args and the page state. The row helper finds rows
 * by text prefix, and each test clicks the button at child 1 of such a row.
 */
package com.bralelix.android.seller.p4p;

import static gatewayserver.ViewTree.firstList;
import static gatewayserver.ViewTree.text;

import static gatewayserver.MainLooper.waitForValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.home.SellerHomeFragment;
import com.bralelix.android.seller.p4p.business.DXP4PCouponActivity;
import com.bralelix.android.seller.p4p.business.DXP4PHomeActivity;
import com.bralelix.android.seller.p4p.business.DXP4PPlanActivity;
import com.bralelix.android.seller.p4p.business.viewmodel.RechargeViewModel;
import com.bralelix.service.nav.Nav;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gatewayserver.LocalGateway;

/** The ads pages load from the gateway, open each other through their cards, and edit a plan. */
@RunWith(RobolectricTestRunner.class)
public class P4PPageTest {
    /**
     * A JUnit rule field, so every test instance gets its own gateway, which the pages under test
     * read their data from.
     */
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Before
    public void start() throws Exception {
        // The gateway is started and signed in before any page is built, since the pages load from
        // it as soon as they are set up.
        gateway.startSignedIn();
    }

    @Test
    public void homeToolOpensAdsHomeWhosePlansCardOpensThePlansAndANewBudgetIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        // The home tab's ads tool sends the seller to the ads home by its link.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views are in the decor view before the wait
        // below starts searching it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SellerHomeFragment()).commitNow();
        // The seller scrolls the floors down to the tools (the floors above may fill the screen).
        TextView adsTool = waitForValue(() -> {
            RecyclerView floors = firstList(host.getWindow().getDecorView());
            // With no list, no adapter or zero items, nothing is scrolled; this keeps
            // scrollToPosition from getting -1 when the list is empty.
            if (floors != null && floors.getAdapter() != null && floors.getAdapter().getItemCount() > 0) {
                floors.scrollToPosition(floors.getAdapter().getItemCount() - 1);
            }
            return text(host.getWindow().getDecorView(), "Ads");
        });
        assertNotNull("no ads tool on the home tab", adsTool);
        ((View) adsTool.getParent()).performClick();
        // The click only records the started intent, so the test builds the next activity itself
        // from that intent.
        Intent homeIntent = shadowOf(host).getNextStartedActivity();
        // The ads tool sends a link, so the target is read through the gateway's activityFor
        // helper rather than compared with a set component.
        assertEquals(DXP4PHomeActivity.class.getName(), LocalGateway.activityFor(homeIntent));
        DXP4PHomeActivity home = Robolectric.buildActivity(DXP4PHomeActivity.class, homeIntent).setup().get();
        // Both rows come from the gateway's ads home data; row() returns null until a matching row
        // is shown.
        ViewGroup plansRow = waitForValue(() -> row(home.engine.getContentView(), "Plans"));
        assertNotNull("no ads home shown", plansRow);
        assertNotNull(row(home.engine.getContentView(), "Balance: USD 120.00"));

        // Child 1 is the row's first button, because row() only accepts a group whose child 1 is a
        // Button.
        plansRow.getChildAt(1).performClick();
        Intent planIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(DXP4PPlanActivity.class.getName(), LocalGateway.activityFor(planIntent));
        DXP4PPlanActivity plans = Robolectric.buildActivity(DXP4PPlanActivity.class, planIntent).setup().get();
        assertEquals(3, plans.tabLayout.getTabCount());
        // The plans are looked up under the view pager, where the tab pages put their rows.
        ViewGroup plan = waitForValue(() -> row(plans.viewPager, "Summer dresses"));
        assertNotNull("no plans shown", plan);

        // The plan's button opens the budget dialog; idling the main looper lets it show before
        // getLatestDialog reads it.
        plan.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog budget = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) budget.findViewById(resources.R.id.p4p_budget_input)).setText("15.50");
        // Saving posts a second dialog, so the looper is idled again before that dialog's positive
        // button confirms the change.
        budget.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The match is by prefix: the plan name, two spaces, then "budget USD 15.50", so the row
        // only matches once the saved value is shown.
        assertNotNull("the new budget is not shown", waitForValue(() -> row(plans.viewPager, "Summer dresses  budget USD 15.50")));
    }

    @Test
    public void couponsPageListsTheCouponsAndShowsTheRulesFromTheGateway() {
        Application app = RuntimeEnvironment.getApplication();
        // navigate returns true once it has started a page, and the application's shadow records
        // that page's intent for the build below.
        assertTrue(Nav.from(app).navigate("https://m.aliexpress.seller.com/p4p/coupon.html"));
        DXP4PCouponActivity coupons = Robolectric.buildActivity(DXP4PCouponActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup rules = waitForValue(() -> row(coupons.engine.getContentView(), "How coupons work"));
        assertNotNull("no coupons shown", rules);
        assertNotNull(row(coupons.engine.getContentView(), "New advertiser coupon"));

        // The rules button shows a toast; the wait returns the toast's text, and only its start is
        // compared.
        rules.getChildAt(1).performClick();
        String shown = waitForValue(() -> ShadowToast.getTextOfLatestToast());
        assertTrue(shown, shown.startsWith("A coupon pays for ad clicks"));
    }

    @Test
    public void nextPageMergesThePageStateOverTheArgsWhileFirstPageSendsArgsOnly() {
        RechargeViewModel model = new RechargeViewModel(RuntimeEnvironment.getApplication());
        // Args page 1 and status "all", against a page state with hasMore true, filterArgs status
        // "paid" and nextPageArgs page 2.
        model.setArgs(JSON.parseObject("{\"page\":1,\"status\":\"all\"}"));
        DMContext context = new DMContext(true);
        context.setGlobal(JSON.parseObject("{\"recharge_record_list_page_GMDXPages_AE_Seller_P4P\":"
                + "{\"hasMore\":true,\"filterArgs\":{\"status\":\"paid\"},\"nextPageArgs\":{\"page\":2}}}"));
        model.attachContext(context);

        assertTrue(model.hasMore());
        // Type 3 merges the page state over the args: page 2 comes from nextPageArgs and status
        // "paid" from filterArgs, replacing page 1 and "all".
        JSONObject next = model.buildArgsForType(3);
        assertEquals(2, next.getIntValue("page"));
        assertEquals("paid", next.getString("status"));
        // Type 1 returns the args alone, so page 1 and "all" are left as set.
        JSONObject first = model.buildArgsForType(1);
        assertEquals(1, first.getIntValue("page"));
        assertEquals("all", first.getString("status"));
    }

    /** The shown row (text, then its buttons) whose text starts with the given text. */
    private static ViewGroup row(View view, String text) {
        // Searches depth first: a group is checked itself before its children, and children in
        // index order, so the first match in that order wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Button extends TextView, so child 0 must be a text view that is not a button, and
            // child 1 must be a button.
            if (group.getChildCount() > 1 && group.getChildAt(0) instanceof TextView
                    && !(group.getChildAt(0) instanceof Button) && group.getChildAt(1) instanceof Button
                    && ((TextView) group.getChildAt(0)).getText().toString().startsWith(text)) {
                return group;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = row(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof TextView && !(view instanceof Button)
                && ((TextView) view).getText().toString().startsWith(text) && view.getParent() instanceof ViewGroup) {
            // A matching text view found on its own returns its parent, even if that parent holds
            // no button.
            return (ViewGroup) view.getParent();
        }
        // Callers take null to mean the row is not shown yet.
        return null;
    }
}
