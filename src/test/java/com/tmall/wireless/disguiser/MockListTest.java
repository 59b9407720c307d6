/*
 * Runs the app start's mock tool task and opens MockActivity from an easymock list link, with
 * LocalGateway answering the requests. It waits until the list holds two rows and checks the
 * second row's text. It then clicks that row and builds the MockCaseActivity that the click
 * started, waiting until it has loaded its one config.
 */
package com.tmall.wireless.disguiser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralelix.shell.appstart.initImpl.InitEasyMockTask;
import com.tmall.wireless.disguiser.main.MockActivity;
import com.tmall.wireless.disguiser.main.MockCaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;

/** The mock tool's list: the mock server's test case suites for the app's key, each opening its configs. */
@RunWith(RobolectricTestRunner.class)
public class MockListTest {
    /**
     * JUnit needs rule fields to be public; the rule runs the local gateway around each test.
     */
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void mockListShowsTheServersTestCaseSuiteWhichOpensWithItsConfigs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The mock tool as the app's start sets it up (InitEasyMockTask).
        new InitEasyMockTask().onExcute(app, new HashMap<>());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("easymock://mock/list?app_key=YOUR_APP_KEY"));
        // The gateway helper maps the link to the activity class that handles it.
        link.setClassName(app, LocalGateway.activityFor(link));
        MockActivity list = Robolectric.buildActivity(MockActivity.class, link).setup().get();
        // The content frame's first child is the screen's root; its child at index 1 is the list.
        ViewGroup root = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        ListView rows = (ListView) root.getChildAt(1);
        // Below the switched-on cases, the suite that the server keeps for the app's key.
        MainLooper.waitFor(() -> rows.getAdapter().getCount() == 2);
        // Row 1 is built straight from the adapter and read as a TextView.
        TextView suite = (TextView) rows.getAdapter().getView(1, null, rows);
        assertEquals("Orders: no order yet", suite.getText().toString());

        suite.performClick();
        // The click's started intent is captured by the application's shadow instead of being run.
        Intent opened = shadowOf(app).getNextStartedActivity();
        MockCaseActivity cases = Robolectric.buildActivity(MockCaseActivity.class, opened).setup().get();
        // The configs load asynchronously, so the looper runs until the one config has arrived.
        MainLooper.waitFor(() -> cases.configs.size() == 1);
        assertEquals("mtop.aliexpress.trade.seller.order.list", cases.configs.get(0).api);
    }
}
