package com.global.seller.center.foundation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import account.session.UserInfoProvider;
import app.runtime.global.AppGlobals;
import appcontext.AppContextHolder;
import launch.LaunchEngine;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login pages' web page opens on the link that it is started with and shows it. */
@RunWith(RobolectricTestRunner.class)
public class LoginWebViewActivityTest {
    @Test
    public void startOpensThePageOnTheLink() {
        // What the app's start sets before any page: the context and the signed-in user's source.
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        LaunchEngine.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // The register form's link starts it from the form's page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(host, "");
        assertNull(shadowOf(host).getNextStartedActivity());

        WebViewActivity.start(host, "https://seller.example.com/terms.html");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = page.findViewById(base.shared.app.core.res.login.R.id.webview);
        assertEquals("https://seller.example.com/terms.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aPdfLinkWithAQueryReachesTheViewerWhole() {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        LaunchEngine.getInstance().setApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "https://seller.example.com/terms.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(base.shared.app.core.res.login.R.id.webview);

        // A link on the page to a pdf served with a query: its own "&" must not end the viewer's url.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://seller.example.com/doc?id=7&f=terms.pdf");

        assertEquals("https://docs.google.com/viewer?embedded=true&url="
                + "https%3A%2F%2Fseller.example.com%2Fdoc%3Fid%3D7%26f%3Dterms.pdf", shadowOf(webView).getLastLoadedUrl());
    }
}
