/*
 * Runs the order pages against the LocalGateway, which starts signed in before each test. The list
 * tests open OrderActivity from the orders link, tap a row into OrderDetailActivity, check that
 * the tab counts survive a refused reload, and rebuild the tab and list views by detaching and
 * attaching their fragments. The detail tests open an order by id and check the extend-receipt
 * dialog and the countdown text. The search tests drive the search form's fields and button, then
 * follow the started Intent to the result list. Views are found by their text through ViewTree,
 * and the local texts helper dumps a screen's text for failure messages.
 */
package com.bralelix.seller.android.order;

import static gatewayserver.MainLooper.waitForValue;
import static gatewayserver.ViewTree.text;
import static gatewayserver.ViewTree.textStarting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.aliexpress.seller.view.order.OrderStatusListCache;
import com.alibaba.aliexpress.seller.view.order.OrderTabFragment;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.pojo.MobileAeOrderDetailVO;

import java.time.Duration;

import gatewayserver.LocalGateway;
import gatewayserver.ViewTree;
import mtopsdk.mtop.intf.Mtop;

/** The order pages: the list opened by the home page's orders tool (its tabs' counts kept), its row opening the detail; the search form and its results. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Before
    public void start() throws Exception {
        gateway.startSignedIn();
    }

    @Test
    public void ordersToolOpensTheListWhoseRowOpensTheDetail() {
        // The link that the home page's orders tool carries, as the app's navigation hands it on.
        Intent listIntent = LocalGateway.linkTo("https://m.aliexpress.seller.com/order/list.html", OrderActivity.class);

        OrderActivity list = Robolectric.buildActivity(OrderActivity.class, listIntent).setup().visible().get();
        // text gives null until the order id shows, so waitForValue hands back the matching view,
        // or null, which the next assert reports along with every text on the screen.
        View orderId = waitForValue(() -> text(list.getWindow().getDecorView(), "8100000006"));
        assertNotNull("the gateway's orders are not listed: " + texts(list.getWindow().getDecorView()), orderId);
        // The click goes to the view ViewTree.row gives for the order id's text and must start the
        // detail. The recorded Intent is then built into OrderDetailActivity, so the detail
        // receives the same extras.
        ViewTree.row(orderId).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        assertNotNull("the detail does not show the tapped order",
                waitForValue(() -> text(detail.getWindow().getDecorView(), "8100000006")));
    }

    @Test
    public void theTabsCountsSavedWithAnAnswerShowWhenTheNextIsRefused() {
        Intent listIntent = LocalGateway.linkTo("https://m.aliexpress.seller.com/order/list.html", OrderActivity.class);
        OrderActivity first = Robolectric.buildActivity(OrderActivity.class, listIntent).setup().visible().get();
        // The whole tab label beginning with "All(" is kept, count included, so the second page
        // must show exactly the same text.
        String counted = waitForValue(() -> textStarting(first.getWindow().getDecorView(), "All(")).getText().toString();

        // The app started again (nothing in memory), its session no longer taken.
        OrderStatusListCache.setOrderStatusList(null);
        // With the in-memory status list cleared and an unknown token in place, the second page
        // can only show the counts saved with the first answer.
        Mtop.instance("INNER", RuntimeEnvironment.getApplication()).registerSessionInfo("an-expired-token", "2000001");
        OrderActivity next = Robolectric.buildActivity(OrderActivity.class, listIntent).setup().visible().get();
        assertNotNull("the saved counts are not shown", waitForValue(() -> text(next.getWindow().getDecorView(), counted)));
    }

    @Test
    public void theStatusTabsShowAgainWhenTheListsViewIsMadeAgain() {
        Intent listIntent = LocalGateway.linkTo("https://m.aliexpress.seller.com/order/list.html", OrderActivity.class);
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class, listIntent).setup().visible().get();
        assertNotNull(waitForValue(() -> textStarting(list.getWindow().getDecorView(), "All(")));

        // The page keeps its fragment while the view goes and comes again, as on a return from the back stack.
        Fragment tabs = list.getSupportFragmentManager().findFragmentByTag(OrderTabFragment.class.getName());
        // Detaching and then attaching with commitNow destroys the fragment's view and
        // synchronously makes a new one from the same instance, so the status tabs must be built
        // again from the state the fragment kept.
        list.getSupportFragmentManager().beginTransaction().detach(tabs).commitNow();
        list.getSupportFragmentManager().beginTransaction().attach(tabs).commitNow();
        assertNotNull("the new view shows no status tabs",
                waitForValue(() -> textStarting(list.getWindow().getDecorView(), "All(")));
    }

    @Test
    public void theOrdersShowAgainWhenTheListsOwnViewIsMadeAgain() {
        Intent listIntent = LocalGateway.linkTo("https://m.aliexpress.seller.com/order/list.html", OrderActivity.class);
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class, listIntent).setup().visible().get();
        assertNotNull(waitForValue(() -> text(list.getWindow().getDecorView(), "8100000006")));

        // The shown tab's list keeps its fragment while its view goes and comes again.
        FragmentManager pages = list.getSupportFragmentManager()
                .findFragmentByTag(OrderTabFragment.class.getName()).getChildFragmentManager();
        // The visible tab is the child fragment whose user-visible hint is set; get() throws if no
        // fragment has it, failing the test at this line.
        Fragment shown = pages.getFragments().stream().filter(Fragment::getUserVisibleHint).findFirst().get();
        pages.beginTransaction().detach(shown).commitNow();
        pages.beginTransaction().attach(shown).commitNow();
        // The search goes through shown.getView(), the view made after the attach, rather than
        // through the activity's window.
        assertNotNull("the list's new view shows no orders", waitForValue(() -> text(shown.getView(), "8100000006")));
    }

    @Test
    public void theDetailsExtendReceiptTimeOffersTheOrdersDaysLeft() {
        // The detail is opened directly with only an orderId extra, without any link.
        Intent intent = new Intent().putExtra("orderId", "8100000003");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().visible().get();
        View extend = waitForValue(() -> text(detail.getWindow().getDecorView(), "Extend receipt time"));
        assertNotNull("the detail offers no extension: " + texts(detail.getWindow().getDecorView()), extend);
        ((View) extend.getParent()).performClick();
        // The tap goes to the label's parent view, and the dialog it raises must state the
        // fifteen-day limit.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(text(dialog.getWindow().getDecorView(), "You can extend by at most 15 days"));
    }

    @Test
    public void theDetailCountsDownTheTimeLeftOfAnOrderAnsweredWithoutItsContactPerson() {
        Intent intent = new Intent().putExtra("orderId", "8100000003");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().visible().get();
        assertNotNull(waitForValue(() -> text(detail.getWindow().getDecorView(), "8100000003")));
        OrderDetailFragment page = (OrderDetailFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(OrderDetailFragment.class.getName());

        // The order answered again with one minute left (its deadline 32 hours past the time left) and no contact person.
        MobileAeOrderDetailVO answer = page.orderDetail;
        // Worked through: 32 * 3600 * 1000 is 115,200,000 ms, and one minute adds 60,000 for
        // 115,260,000. Less the 32 hours, that leaves 60,000 ms, which shows as zero days, zero
        // hours, one minute and zero seconds.
        answer.gmtOverTime = String.valueOf(32 * 3600 * 1000L + 60 * 1000L);
        answer.contactPerson = null;
        // The fragment's own callback is called with the altered detail, as if the server had
        // answered again. Idling the main looper runs whatever that posts before the time-limit
        // text is read.
        page.detailCallback.onSuccess(answer, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("00天 00小时 01分 00秒",
                ((android.widget.TextView) detail.findViewById(R.id.tv_orderdetail_time_limit)).getText().toString());
    }

    @Test
    public void theSearchFormFindsAnOrderByItsNumber() {
        // The list's search action opens the search form.
        OrderSearchInputActivity form = Robolectric.buildActivity(OrderSearchInputActivity.class).setup().visible().get();
        EditText number = waitForValue(() -> form.findViewById(R.id.et_ordernum));
        assertNotNull(text(form.getWindow().getDecorView(), form.getString(R.string.order_search_title)));
        number.setText("8100000003");
        // Idling the main looper for 50 ms of simulated time lets any delayed work queued by the
        // text change run before the button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        form.findViewById(R.id.btn_ordersearch).performClick();
        Intent resultIntent = shadowOf(form).getNextStartedActivity();
        // The name LocalGateway.activityFor gives for the started Intent must be the result list's
        // class.
        assertEquals(OrderSearchResultListActivity.class.getName(), LocalGateway.activityFor(resultIntent));

        OrderSearchResultListActivity result = Robolectric.buildActivity(OrderSearchResultListActivity.class, resultIntent)
                .setup().visible().get();
        assertNotNull("the search does not list the order: " + texts(result.getWindow().getDecorView()),
                waitForValue(() -> text(result.getWindow().getDecorView(), "8100000003")));
        // Order 8100000006 is also in the gateway's orders, as the list tests show, so its absence
        // here shows the results were narrowed by the number.
        assertEquals(null, text(result.getWindow().getDecorView(), "8100000006"));
    }

    @Test
    public void theSearchFormsClearIconsAndButtonFollowItsFields() {
        OrderSearchInputActivity form = Robolectric.buildActivity(OrderSearchInputActivity.class).setup().visible().get();
        EditText number = waitForValue(() -> form.findViewById(R.id.et_ordernum));
        EditText buyer = form.findViewById(R.id.et_buyername);
        View clearNumber = form.findViewById(R.id.iv_clear_ordernum);
        View search = form.findViewById(R.id.btn_ordersearch);

        // Spaces alone are no search.
        number.setText("   ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Input of spaces alone counts as empty: no clear icon, and the search button is disabled.
        assertEquals(View.GONE, clearNumber.getVisibility());
        assertFalse(search.isEnabled());

        number.setText("81");
        buyer.setText("Ann");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // With text in both fields the clear icon shows. Clearing the number still leaves the
        // buyer name, so the button must stay enabled afterwards.
        assertEquals(View.VISIBLE, clearNumber.getVisibility());
        clearNumber.performClick();
        assertEquals("", number.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(search.isEnabled());

        // The title bar's clear action empties the whole form.
        text(form.getWindow().getDecorView(), form.getString(R.string.order_search_clear)).performClick();
        // After the title bar's clear, both fields are empty and the button goes back to disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("", buyer.getText().toString());
        assertFalse(search.isEnabled());
    }

    /**
     * Walks the tree depth-first and writes each TextView's text in brackets. It is used only in
     * failure messages, to show what the screen held.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append('[').append(((android.widget.TextView) view).getText()).append(']');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
