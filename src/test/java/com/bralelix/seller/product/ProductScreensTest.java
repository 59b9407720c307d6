/*
 * Tests the product pages against the local gateway, with the app started signed in before each
 * test. Each test builds an activity from an intent and waits with waitForValue until the expected
 * text is in its view tree. Clicks start the next page, and the test captures that page's intent
 * from the shadow and builds the page by hand. Where a page returns a result, receiveResult hands
 * it back to the page that started it. Price and stock edits are confirmed in a dialog and then
 * checked by opening the page again; editText finds a field by its current text.
 */
package com.bralelix.seller.product;

import static gatewayserver.ViewTree.text;

import static gatewayserver.MainLooper.waitForValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.product.view.activity.EditPriceActivity;
import com.bralelix.seller.product.view.activity.EditStockActivity;
import com.bralelix.seller.product.view.activity.FilterActivity;
import com.bralelix.seller.product.view.activity.FilterCascadeActivity;
import com.bralelix.seller.product.view.activity.ProductActivity;
import com.bralelix.seller.product.view.activity.ProductDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.mtop2.ApiRequest;
import gatewayserver.LocalGateway;
import gatewayserver.ViewTree;
import res.ViewIds;

/**
 * The product pages: the list opened by its link, its rows opening the detail, its ship-from filter; a
 * price and a stock edit kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own gateway rule.
     */
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Before
    public void start() throws Exception {
        gateway.startSignedIn();
    }

    @Test
    public void productsLinkOpensTheListWhoseRowOpensTheDetail() {
        // The link that the home page's products tool carries, as the app's navigation hands it on.
        Intent listIntent = LocalGateway.linkTo("https://m.aliexpress.seller.com/product/list.html", ProductActivity.class);

        ProductActivity list = Robolectric.buildActivity(ProductActivity.class, listIntent).setup().get();
        // The wait returns the text view, or null if it never appears; the assert below reports
        // the null with its message.
        TextView newest = waitForValue(() -> text(list.getWindow().getDecorView(), "Cotton tea towel set"));
        assertNotNull("the seller's newest product is not listed first", newest);
        // ViewTree.row gives the row holding the text, and clicking the row starts the detail
        // page. Robolectric only records that start, so its intent is read from the shadow.
        ViewTree.row(newest).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, detailIntent).setup().get();
        // The detail reached from the towel set's row shows product 1005004.
        assertNotNull("the detail shows no product",
                waitForValue(() -> text(detail.getWindow().getDecorView(), "Product ID: 1005004")));
    }

    @Test
    public void theShipFromFilterKeepsTheProductsShippedFromThePlaceChosen() {
        ProductActivity list = Robolectric.buildActivity(ProductActivity.class,
                LocalGateway.linkTo("https://m.aliexpress.seller.com/product/list.html", ProductActivity.class)).setup().get();
        TextView towels = waitForValue(() -> text(list.getWindow().getDecorView(), "Cotton tea towel set"));
        // The row's parent is the RecyclerView, so its adapter count is the list size before
        // filtering.
        RecyclerView rows = (RecyclerView) ViewTree.row(towels).getParent();
        int unfiltered = rows.getAdapter().getItemCount();
        // The list's title opens its filters.
        list.findViewById(ViewIds.tabTitle).performClick();
        Intent filterIntent = shadowOf(list).getNextStartedActivity();
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class, filterIntent).setup().get();
        // The filter page loads its rows, so the test waits for "Ship from" before clicking that
        // row, which opens the place list.
        ViewTree.row(waitForValue(() -> text(filters.getWindow().getDecorView(), "Ship from"))).performClick();
        Intent placesIntent = shadowOf(filters).getNextStartedActivity();
        FilterCascadeActivity places = Robolectric.buildActivity(FilterCascadeActivity.class, placesIntent).setup().get();
        // Waiting for "China" makes sure the places have loaded before "Spain" is looked up
        // without a wait.
        assertNotNull(waitForValue(() -> text(places.getWindow().getDecorView(), "China")));
        text(places.getWindow().getDecorView(), "Spain").performClick();
        // Activities built by hand never get each other's results, so each result is passed back
        // by hand, child to parent. The places go to the filters first, and the filters' result
        // goes to the list below.
        shadowOf(filters).receiveResult(placesIntent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        // The primary button closes the filters with the chosen place as their result.
        filters.findViewById(ViewIds.primaryButton).performClick();
        // The wait that follows gives true only when the count has dropped by exactly two, and
        // null otherwise, so polling goes on.
        shadowOf(list).receiveResult(filterIntent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());

        // Of the three products on sale, only the towels ship from Spain.
        assertNotNull("the list still shows the products shipped from China", waitForValue(() ->
                rows.getAdapter().getItemCount() == unfiltered - 2 ? true : null));
        assertNotNull(text(list.getWindow().getDecorView(), "Cotton tea towel set"));
    }

    @Test
    public void anOffShelfProductsReasonOpensUnderItsTitle() throws Exception {
        // Product 1005001 is taken off the shelf with a reason through a synchronous request,
        // before the list is opened, so the list has an off-shelf product with that reason.
        ApiRequest downShelf = new ApiRequest("mtop.ae.merchant.mobile.product.downshelf");
        downShelf.addParams2(Collections.singletonMap("productId", "1005001"));
        downShelf.addParams2(Collections.singletonMap("downShelfReason", "Damaged in storage"));
        downShelf.executeSync();
        ProductActivity list = Robolectric.buildActivity(ProductActivity.class,
                LocalGateway.linkTo("https://m.aliexpress.seller.com/product/list.html", ProductActivity.class)).setup().get();
        ((View) waitForValue(() -> text(list.getWindow().getDecorView(), "Off shelf")).getParent()).performClick();
        // The click on the parent of "Off shelf" shows the off-shelf products. Clicking the reason
        // text then opens the dialog checked below.
        waitForValue(() -> text(list.getWindow().getDecorView(), "Damaged in storage")).performClick();

        // The reason dialog is the latest one shown.
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("Why take it off the shelf?",
                ((TextView) reason.findViewById(R.id.rowTitleText)).getText().toString());
    }

    @Test
    public void aNewPriceSubmittedOnThePricePageAfterARefusedEmptyOneIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        EditPriceActivity page = Robolectric.buildActivity(EditPriceActivity.class,
                EditPriceActivity.createIntent(app, 1005004L)).setup().visible().get();
        // The field is found by the current price, 10.99, which the page loads.
        EditText price = waitForValue(() -> editText(page.getWindow().getDecorView(), "10.99"));
        assertNotNull("the SKU's price is not shown", price);
        price.requestFocus();
        // An empty price is entered first so the refusal can be checked before the real edit.
        price.setText("");
        TextView submit = text(page.getWindow().getDecorView(), "Submit");
        submit.performClick();
        // Idling lets the confirmation dialog opened by Submit appear, so the line after can press
        // its positive button.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The empty price is refused with the toast "Please check the prices".
        assertNotNull("the empty price is not refused", waitForValue(() ->
                "Please check the prices".equals(ShadowToast.getTextOfLatestToast()) ? true : null));
        // The same field is reused, and the submit and confirm steps run again with "12.50".
        price.requestFocus();
        price.setText("12.50");
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull("the submit is not confirmed", waitForValue(() -> "Submitted".equals(ShadowToast.getTextOfLatestToast()) ? true : null));

        // A second page, built anew, shows "12.50" only if the price outlived the first page.
        EditPriceActivity again = Robolectric.buildActivity(EditPriceActivity.class,
                EditPriceActivity.createIntent(app, 1005004L)).setup().get();
        assertNotNull("the new price is not kept", waitForValue(() -> editText(again.getWindow().getDecorView(), "12.50")));
    }

    @Test
    public void stockAddedOnTheStockPageIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        EditStockActivity page = Robolectric.buildActivity(EditStockActivity.class,
                EditStockActivity.createIntent(app, 1005004L)).setup().get();
        // The current stock, 64, has to show before the field is edited.
        assertNotNull("the SKU's stock is not shown", waitForValue(() -> text(page.getWindow().getDecorView(), "64")));
        // The empty string matches the first empty EditText in depth-first order, taken here as
        // the field for stock to add.
        EditText added = editText(page.getWindow().getDecorView(), "");
        added.requestFocus();
        // Adding 5 to the 64 shown should give 69.
        added.setText("5");
        text(page.getWindow().getDecorView(), "Submit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The outer wait rebuilds the page on each try, and each try waits on its own inner wait
        // with a limit of 2000. An early rebuild that still reads 64 is simply followed by
        // another.
        assertNotNull("the added stock is not kept", waitForValue(() -> {
            EditStockActivity again = Robolectric.buildActivity(EditStockActivity.class,
                    EditStockActivity.createIntent(app, 1005004L)).setup().get();
            return waitForValue(() -> text(again.getWindow().getDecorView(), "69"), 2000);
        }));
    }

    /**
     * Walks the view tree depth first, children in index order, and returns the first EditText
     * whose text equals the given string, or null if none does. An empty string matches an empty
     * field.
     */
    private static EditText editText(View view, String text) {
        // contentEquals compares the characters of the field's Editable with the string.
        if (view instanceof EditText && text.contentEquals(((EditText) view).getText())) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i), text);
                // The first match found in a child ends the search, so later siblings are not
                // visited.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
