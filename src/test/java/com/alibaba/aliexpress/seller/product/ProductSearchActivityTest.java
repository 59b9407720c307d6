/*
 * Drives the product search flow end to end in Robolectric against the local gateway. A signed-in
 * session is started and the product management page is built. The search image in its title bar
 * is clicked, and the intent this records is replayed to build the search page. On that page the
 * third search type is picked, a word is typed and the keyboard's search action is fired. The test
 * then waits for the gateway's answer to fill the list and checks the one row's texts.
 */
package com.alibaba.aliexpress.seller.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.session.UserInfoProvider;
import app.image.track.ImageLoader;
import app.runtime.global.AppGlobals;
import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;
import gatewayserver.ViewTree;

/** The other version's product management page opens its search form by link, with the search fields that its page answer gives; a search by a field shows the matching products' rows. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchActivityTest {
    /**
     * Used as a JUnit rule, so it is set up and torn down around each test method.
     */
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void aSearchByProductNameShowsTheMatchingProducts() throws Exception {
        gateway.startSignedIn();
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        // What the app's start sets up for the rows' pictures.
        ImageLoader.getInstance(RuntimeEnvironment.getApplication());

        ProductManagementActivity page = Robolectric.buildActivity(ProductManagementActivity.class).setup().get();
        // Runs the main looper until the loading shimmer is gone, so the title bar is clicked on a
        // page whose data has loaded.
        MainLooper.waitFor(() -> page.findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
        // The search button is found by its drawable inside the title bar, through a helper that
        // the filter test also uses.
        ProductFilterActivityTest.imageOf(page.findViewById(R.id.title_bar), R.drawable.product_mng_search_btn).performClick();
        // The click does not open the page; it only records the intent, and activityFor maps that
        // intent to the class name it would start.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductSearchActivity.class.getName(), LocalGateway.activityFor(opened));

        // A copy of the recorded intent builds the search page, so its extras reach the page as
        // they would from the click.
        ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class, new Intent(opened)).setup().get();
        search.findViewById(R.id.search_type).performClick();
        ((LinearLayout) search.findViewById(R.id.type_list)).getChildAt(2).performClick();
        EditText words = search.findViewById(R.id.edit_text);
        words.setText("mug");
        // IME_ACTION_SEARCH on the field stands for the keyboard's search key; no button is
        // clicked.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView list = search.findViewById(R.id.list_view);
        // The list is empty until the reply arrives, so waiting for any row waits for the gateway;
        // the next line then pins the count to exactly one.
        MainLooper.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // getView with no recycled view builds the first row afresh, so ViewTree.text can search
        // its texts.
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull(ViewTree.text(row, "Ceramic coffee mug 350 ml"));
        assertNotNull(ViewTree.text(row, "Kitchen"));
    }
}
