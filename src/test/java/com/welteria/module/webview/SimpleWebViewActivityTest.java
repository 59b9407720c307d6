package com.welteria.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.taobao.zenlarex.extra.uc.WVUCWebView;

import com.bralelix.app.init.tasks.InitZenlaRexBeforeActivity;
import com.bralelix.seller.user.service.IUserService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.config.endpoints.AppInitializer;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;
import launch.BaseService;
import launch.LaunchEngine;

/** The web container as the start sets it up: a page's JS call reaches the plugin registered under its name, and its callback answers the page. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebViewActivityTest {

    @Rule
    public final LocalGateway gateway = new LocalGateway();

    private SimpleWebViewActivity page;
    private ShadowWebView web;
    private WVUCWebView.JsBridge bridge;

    /** The start's container set-up, then the container's page on a web url. */
    private void openPage() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        LaunchEngine.getInstance().setApplication(app);
        RuntimeManager.initialized = false;
        AppInitializer.init(app);
        // The start's task: the locator's container service sets the container up and registers the login plugin.
        new InitZenlaRexBeforeActivity().onExcute(app, null);

        page = Robolectric.buildActivity(SimpleWebViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example.com/faq"))).setup().get();
        web = shadowOf(page.webView);
        assertEquals("https://help.example.com/faq", web.getLastLoadedUrl());
        bridge = (WVUCWebView.JsBridge) web.getJavascriptInterface(WVUCWebView.BRIDGE_NAME);
    }

    @Test
    public void aPagesCallsReachTheRegisteredPluginsAndTheirCallbacksAnswerThePage() {
        openPage();

        // The login plugin answers with the signed-in seller's account, or that no seller is signed in.
        boolean signedIn = BaseService.getServiceInstance(IUserService.class).isLogined();
        bridge.call("AESWVLogin", "getAccountInfo", "{}", "7");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = web.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onComplete(\"7\"," + signedIn + ","));
        assertTrue(answer, answer.contains(signedIn ? "accountEmail" : "USER_NOT_LOGIN"));

        bridge.call("WVBasic", "appinfo", "{}", "10");
        shadowOf(Looper.getMainLooper()).idle();
        answer = web.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onComplete(\"10\",true,"));
        assertTrue(answer, answer.contains("\\\"version\\\":\\\"1.0.0\\\""));

        bridge.call("NoSuchPlugin", "any", "{}", "8");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastEvaluatedJavascript().contains("onComplete(\"8\",false,"));

        // A plugin of the container's set-up, given the page as its context: it closes the page.
        bridge.call("WVNative", "nativeBack", "", "9");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastEvaluatedJavascript().startsWith("window.WindVane&&window.WindVane.onComplete(\"9\",true,"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPagesGatewayRequestIsSentAndItsAnswerReachesThePage() throws Exception {
        gateway.signIn();
        openPage();

        bridge.call("AeMtopWv", "send",
                "{\"api\":\"mtop.ae.merchant.mobile.product.business.type\",\"v\":\"1.0\",\"needLogin\":true,\"param\":{}}", "11");
        String answer = MainLooper.waitForValue(() -> {
            String evaluated = web.getLastEvaluatedJavascript();
            return evaluated != null && evaluated.contains("\"11\"") ? evaluated : null;
        });
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onComplete(\"11\",true,"));
        assertTrue(answer, answer.contains("SELLER"));
    }
}
