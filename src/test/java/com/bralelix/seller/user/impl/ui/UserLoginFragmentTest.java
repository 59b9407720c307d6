/*
 * Tests UserLoginFragment in a plain FragmentActivity whose intent carries a callback_id. Under
 * that id a caller's LoginCallback is put in LoginCallbackRegistry. Setup reuses
 * UserLoginActivityTest.startSignedOut and clears the stored login history; each test then uses
 * the form and waits on the main looper. The checks cover the session and its selected shop, the
 * history's latest entry, toasts for refused requests, and the form as filled from the history
 * sheet.
 */
package com.bralelix.seller.user.impl.ui;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.user.impl.utils.HistoryManager;
import com.bralelix.seller.user.service.IUserService;
import com.bralelix.seller.user.service.pojo.HistoryItem;
import com.bralelix.seller.user.service.pojo.LoginInfo;
import com.bralelix.seller.user.service.utils.LogoutType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.session.LoginCallbackRegistry;
import gatewayserver.LocalGateway;
import seller.user.callback.LoginCallback;

/**
 * The older login page signs in with a password (LoginRepo), then loads the shop list and stores
 * the session (UserManager.loginWithShop), records the account in its history and hands the login
 * to the caller's callback; its history sheet fills the form with a chosen account.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginFragmentTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    private Application app;
    private IUserService service;
    private LoginInfo signedIn;
    private boolean failed;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A release build with no seller signed in.
        service = UserLoginActivityTest.startSignedOut(false);
        // The login history outlives a test in this process.
        new HistoryManager().saveHistory(null);
    }

    @After
    public void signOut() throws Exception {
        UserLoginActivityTest.signOut(service);
    }

    /** The page in its host, with a caller's callback registered as the user service registers it. */
    private FragmentActivity openPage() {
        // The id ties this callback to the page through the callback_id extra on the host's intent
        // below.
        LoginCallbackRegistry.INSTANCE.registerCallback("old-page", new LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                signedIn = loginInfo;
            }

            @Override
            public void onLoginFailed() {
                failed = true;
            }
        });
        // The extra goes on the host activity's intent; the fragment itself is given no arguments.
        Intent intent = new Intent(app, FragmentActivity.class).putExtra("callback_id", "old-page");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // commitNow attaches the fragment at once, so its views can be found through the host
        // straight away.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new UserLoginFragment(), "login").commitNow();
        return host;
    }

    /**
     * This page's ids: the account in et_account, the password in et_password, cb_agreement
     * ticked, then a click on btn_login.
     */
    private static void signIn(FragmentActivity host, String account, String password) {
        ((EditText) host.findViewById(R.id.et_account)).setText(account);
        ((EditText) host.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) host.findViewById(R.id.cb_agreement)).setChecked(true);
        host.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void thePasswordSignInStoresTheSessionWithItsShopAndRecordsTheAccount() throws Exception {
        FragmentActivity host = openPage();
        signIn(host, "seller@example.com", "Seller-2025");
        waitFor(host::isFinishing);

        assertTrue(host.isFinishing());
        assertEquals("seller@example.com", signedIn.email);
        assertTrue(service.isLogined());
        assertEquals(signedIn.accessToken, service.getAccessToken());
        // The login also left a shop selected, not only a stored token.
        assertTrue(service.getSelectedShopInfo() != null);
        // A successful login records the account; the refused-account test expects no latest
        // entry.
        assertEquals("seller@example.com", new HistoryManager().getLatestItem().userName);
    }

    @Test
    public void theStartOfASignedInSellerLoadsTheSellersTimeZone() throws Exception {
        FragmentActivity host = openPage();
        signIn(host, "seller@example.com", "Seller-2025");
        waitFor(host::isFinishing);
        // The launcher's remote user task of the next start.
        service.initRemoteInfo();
        // The wait ends once the service answers with the seller's zone loaded by initRemoteInfo.
        waitFor(() -> "Europe/Lisbon".equals(service.getTimeZone("device zone")));
    }

    @Test
    public void forgottenPasswordIsRefusedWithTheServersMessage() throws Exception {
        FragmentActivity host = openPage();
        ((EditText) host.findViewById(R.id.et_account)).setText("seller@example.com");
        // Only the account is filled before the click. The gateway's refusal comes back as a toast
        // and the page stays open.
        host.findViewById(R.id.tv_forgot_password).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Password retrieval is not offered here", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
    }

    @Test
    public void anAccountThatTheServerDoesNotHoldShowsItsErrorAndStays() throws Exception {
        FragmentActivity host = openPage();
        signIn(host, "nobody@example.com", "Seller-2025");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The account or the password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
        assertNull(signedIn);
        assertFalse(service.isLogined());
        // A refused login leaves the cleared history empty.
        assertNull(new HistoryManager().getLatestItem());
    }

    @Test
    public void anAccountChosenInTheHistorySheetFillsTheForm() {
        HistoryItem kept = new HistoryItem();
        kept.userName = "kept@example.com";
        kept.accountName = "Kept shop";
        // The kept entry has a saved password, so the form is expected to take it and tick
        // remember-password.
        kept.pwd = "kept-pwd";
        kept.savePwd = true;
        new HistoryManager().addItem(kept);
        FragmentActivity host = openPage();
        ((EditText) host.findViewById(R.id.et_account)).setText("typed@example.com");

        host.findViewById(R.id.iv_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is a child of the login fragment. It is looked up in that fragment's child
        // manager under the tag the history sheet test also shows it with.
        UserLoginFragment page = (UserLoginFragment) host.getSupportFragmentManager().findFragmentByTag("login");
        UserHistoryAccountsFragment sheet = (UserHistoryAccountsFragment)
                page.getChildFragmentManager().findFragmentByTag("history_fragment_tag");
        RecyclerView list = sheet.requireView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Laid out so its rows exist; row 0 is the only kept account.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(0).performClick();
        // Idle again so the form update from the selection runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("kept@example.com", ((EditText) host.findViewById(R.id.et_account)).getText().toString());
        assertEquals("kept-pwd", ((EditText) host.findViewById(R.id.et_password)).getText().toString());
        assertTrue(((CheckBox) host.findViewById(R.id.cb_remember_pwd)).isChecked());
    }
}
