/*
 * Reaches UserLoginTestActivity as a debug build's user would: through the "Debug settings" row of
 * MineSubActivity's settings list. The test logs out while signed out, logs in through
 * UserLoginActivity, then logs out again, reading each outcome from the status text. Setup drops
 * the cached user service and starts with a debug environment. Teardown signs out and registers a
 * release environment again for the tests that follow in the process.
 */
package com.bralelix.seller.user.impl.ui;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.android.seller.mine.MineSubActivity;
import com.bralelix.seller.user.service.IUserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.module.ServiceLocator;
import env.RuntimeManager;
import gatewayserver.LocalGateway;

/**
 * A debug build's settings page opens the user service's debug page, which shows the login page and
 * then the signed-in seller, and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTestActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    private Application app;
    private IUserService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The locator keeps the service of an earlier test in this process, made maybe before any
        // application was set: the service is made again, as the app's start makes it.
        ServiceLocator.getInstance().cache.remove(IUserService.class.getName());
        // true gives a debug environment, as the debug row belongs to a debug build's settings.
        service = UserLoginActivityTest.startSignedOut(true);
    }

    @After
    public void backToARelease() throws Exception {
        UserLoginActivityTest.signOut(service);
        // The environment outlives a test in this process: later tests expect a release build's.
        RuntimeManager.getInstance().register(new UserLoginActivityTest.BuildEnv(false));
    }

    private UserLoginTestActivity openFromTheSettings() {
        Intent settings = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://m.merchant-portal.example/mine/sub.html?type=setting"));
        // The view intent's query selects the settings list that MineSubActivity shows.
        MineSubActivity page = Robolectric.buildActivity(MineSubActivity.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = ((FloorContainerView) page.findViewById(R.id.floor_container)).getRecyclerView();
        // RecyclerView binds only rows that fit its height. The AT_MOST 10000 bound lets it lay
        // out enough rows to reach the debug row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        View debugRow = null;
        // Rows are matched by title; the click then goes to the row's content_container, not the
        // row view itself.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && "Debug settings".contentEquals(title.getText())) {
                debugRow = rows.getChildAt(i).findViewById(R.id.content_container);
            }
        }
        debugRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row starts the debug page by intent, and the page is built from that intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginTestActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(UserLoginTestActivity.class, opened).setup().get();
    }

    @Test
    public void theDebugPageSignsInThroughTheLoginPageShowsTheSellerAndLogsOut() throws Exception {
        UserLoginTestActivity debug = openFromTheSettings();
        TextView status = debug.findViewById(R.id.status_text);
        // Logging out before any login gives the not-logged-in status.
        debug.findViewById(R.id.logout_button).performClick();
        assertEquals("user not login, ignore", status.getText().toString());

        debug.findViewById(R.id.login_button).performClick();
        // The debug page's login button starts UserLoginActivity, whose form takes the same ids as
        // in UserLoginActivityTest.
        Intent opened = shadowOf(app).getNextStartedActivity();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, opened).setup().get();
        ((EditText) login.findViewById(R.id.name_input)).setText("seller@example.com");
        ((EditText) login.findViewById(R.id.email_input)).setText("Seller-2025");
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        login.findViewById(R.id.price_text).performClick();
        waitFor(login::isFinishing);

        // Once the login page finishes, the debug page's status shows the login state and the
        // seller's email.
        assertTrue(status.getText().toString().startsWith("isLogin:true"));
        assertTrue(status.getText().toString().contains("seller@example.com"));
        debug.findViewById(R.id.logout_button).performClick();
        // The logout is awaited until the status text changes to the success message.
        waitFor(() -> "user logout suc".contentEquals(status.getText()));
        assertEquals("user logout suc", status.getText().toString());
        assertTrue(!service.isLogined());
    }
}
