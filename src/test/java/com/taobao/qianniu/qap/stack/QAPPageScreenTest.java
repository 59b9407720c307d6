/*
 * Checks that QAP.startPage opens a registered plug-in's web page in the platform's page screen.
 * The test registers a plug-in with one default web page and starts that page. It takes the intent
 * the application recorded, passes it through a parcel, and builds QAPActivity from it. It then
 * answers the web view install offer with its first choice and waits on the main looper until the
 * screen holds a WebView that has loaded the page's url. The find helper searches the view tree
 * depth-first for the first view of a given type.
 */
package com.taobao.qianniu.qap.stack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.bralelix.app.optimize.startup.tasks.InitQAPLegacyPhase2Task;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gatewayserver.MainLooper;

/**
 * A plug-in's page as QAP.startPage opens it: the platform's page screen starts with the page's
 * record, and its container loads the plug-in's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class QAPPageScreenTest {

    @Test
    public void startPageOpensThePluginsPageInItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new InitQAPLegacyPhase2Task().onExcute(app, null);
        // Space-9 is cleared so that only the plug-in registered below can serve the page.
        QAPRepository.getInstance().deleteSpace("space-9");
        QAPApp plugin = new QAPApp();
        plugin.setId("9001");
        plugin.setSpaceId("space-9");
        plugin.setAppType("QAP");
        plugin.setQAPJson("{\"appKey\":\"stock_tools\",\"version\":\"1.0.0\",\"pages\":["
            + "{\"url\":\"https://seller.example/stock/home.html\",\"default\":true}]}");
        QAP.getInstance().registerApp(plugin);

        QAPAppPageIntent pageIntent = new QAPAppPageIntent(4);
        pageIntent.setSpaceId("space-9");
        pageIntent.setAppId("9001");
        pageIntent.setPageValue("https://seller.example/stock/home.html");
        QAP.getInstance().startPage(app, pageIntent);

        // Robolectric records a started intent instead of launching it, so the test takes it from
        // the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QAPActivity.class.getName(), started.getComponent().getClassName());
        // The screen reads the page's record as the system hands it over: written to a parcel.
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back gives the screen extras that must be
        // unparcelled, as in a real start, and not the objects startPage put in.
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The class loader is set so that the page record in the extras can be unparcelled.
        delivered.setExtrasClassLoader(QAPActivity.class.getClassLoader());
        QAPActivity screen = Robolectric.buildActivity(QAPActivity.class, delivered).setup().get();
        // No web container was set up at the start, so the screen first offers to install a web
        // view; with no store to open, the page opens anyway.
        Dialog offer = MainLooper.waitForValue(ShadowDialog::getLatestDialog);
        ListView choices = MainLooper.waitForValue(() -> find(offer.getWindow().getDecorView(), ListView.class));
        // Picks the first choice in the offer's list.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        WebView page = MainLooper.waitForValue(() -> find(screen.getWindow().getDecorView(), WebView.class));
        // The url may load later on the main thread, so the test waits until one has been loaded
        // before comparing.
        MainLooper.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://seller.example/stock/home.html", shadowOf(page).getLastLoadedUrl());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A match at the current view wins before its children are searched; null means no view of
        // that type is in this subtree.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
