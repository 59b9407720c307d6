/*
 * Opens each sign-in web page with an intent and feeds URLs to its overrideUrlLoading. Ordinary
 * page URLs return false and leave the page open. A URL on the bridge address returns true,
 * finishes the page and sets its result from the query. For relogin that is result code 259 with
 * the decoded loginId and the whole decoded query. For the token container it is RESULT_OK with
 * the intent's token and the query's scene.
 */
package com.ali.user.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ali.user.mobile.login.ui.H5ContainerActivity;
import com.ali.user.mobile.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in web pages hand the web view bridge's answers to the bridge nodes and the token login. */
@RunWith(RobolectricTestRunner.class)
public class SignInWebPageTest {
    /**
     * URLs on this address are the bridge calls in these tests; any other URL loads as usual.
     */
    private static final String BRIDGE = "https://www.alipay.com/webviewbridge";

    @Test
    public void reloginOnTheBridgeClosesThePageWithItsQuery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://login.example.com/h5");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // The same relogin action on a URL off the bridge is not taken over and leaves the page
        // open.
        assertFalse(page.overrideUrlLoading(null, "https://login.example.com/next?action=relogin"));
        // %40 decodes to @, so both the loginId extra and the query string come back decoded.
        assertTrue(page.overrideUrlLoading(null, BRIDGE + "?action=relogin&loginId=seller%40example.com"));

        assertTrue(page.isFinishing());
        assertEquals(259, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("seller@example.com", result.getStringExtra("loginId"));
        assertEquals("action=relogin&loginId=seller@example.com", result.getStringExtra("aliusersdk_h5querystring"));
    }

    @Test
    public void tokenContainerReturnsTheBridgeAnswerWithItsToken() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5ContainerActivity.class)
                .putExtra("url", "https://login.example.com/h5")
                .putExtra("token", "t-1")
                .putExtra("needSetResult", true);
        // The intent carries token t-1 and needSetResult true, and the result intent checked below
        // must return that token.
        H5ContainerActivity page = Robolectric.buildActivity(H5ContainerActivity.class, intent).setup().get();

        assertFalse(page.overrideUrlLoading(null, "https://login.example.com/step2"));
        assertFalse(page.isFinishing());
        assertTrue(page.overrideUrlLoading(null, BRIDGE + "?action=trustLogin&scene=s1"));

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("t-1", shadowOf(page).getResultIntent().getStringExtra("token"));
        assertEquals("s1", shadowOf(page).getResultIntent().getStringExtra("scene"));
    }
}
