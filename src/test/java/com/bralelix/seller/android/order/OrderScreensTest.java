package com.bralelix.seller.android.order;

import static gatewayserver.MainLooper.waitForValue;
import static gatewayserver.ViewTree.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.runtime.global.AppGlobals;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import gatewayserver.LocalGateway;
import launch.LaunchEngine;

/** The order pages: the list opened by the home page's orders tool, its row opening the detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        LaunchEngine.getInstance().setApplication(app);
        new AppGlobals.Builder().withApplication(app).withContext(app)
                .withMainHandler(new Handler(Looper.getMainLooper())).withTtid("600000@seller_android").apply();
        gateway.signIn();
        RuntimeManager.getInstance().init(app);
    }

    @Test
    public void ordersToolOpensTheListWhoseRowOpensTheDetail() {
        // The link that the home page's orders tool carries, as the app's navigation hands it on.
        Application app = RuntimeEnvironment.getApplication();
        Intent listIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.aliexpress.seller.com/order/list.html"))
                .setPackage(app.getPackageName());
        assertEquals(OrderActivity.class.getName(), target(listIntent));

        OrderActivity list = Robolectric.buildActivity(OrderActivity.class, listIntent).setup().visible().get();
        View orderId = waitForValue(() -> text(list.getWindow().getDecorView(), "8100000006"));
        assertNotNull("the gateway's orders are not listed: " + texts(list.getWindow().getDecorView()), orderId);
        row(orderId).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        assertNotNull("the detail does not show the tapped order",
                waitForValue(() -> text(detail.getWindow().getDecorView(), "8100000006")));
    }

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

    private static String target(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
