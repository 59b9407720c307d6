/*
 * Opens the push-notification settings page through its link after a real login request to the
 * LocalGateway, then checks the page's switch and category list. openFromSettingsRow is shared by
 * both tests: it sets up the app context and runtime configuration, signs in through Mtop,
 * navigates, and returns once the category list has rows. One test reads the nested category
 * names. The other turns pushes off and checks that the list hides and that the page reports the
 * status as the string false.
 */
package com.bralelix.seller.android.notice;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.notice.ui.NoticeSettingActivity;
import com.bralelix.service.nav.Nav;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.config7.RuntimeConfigProvider;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import gatewayserver.LocalGateway;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import mtopsdk.mtop.domain.BaseOutDo;

/** The settings page's notification row opens the push settings, which show the shop's categories. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSettingPageTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    /**
     * Logs in by sending the password-login API through MtopBusiness on the INNER Mtop instance.
     * It then registers the returned accessToken with the fixed user id 2000001 so that later
     * requests carry the session.
     */
    private static void signIn(Application app) throws Exception {
        Mtop mtop = Mtop.instance("INNER", app);
        MtopRequest login = new MtopRequest();
        login.setApiName("mtop.ae.seller.login.loginByPwd");
        login.setVersion("1.0");
        login.setData(new JSONObject().put("account", "seller@example.com").put("password", "Seller-2025").toString());
        // The latch and the one-slot array carry the result out of the anonymous listener, which
        // can only capture effectively final locals.
        CountDownLatch done = new CountDownLatch(1);
        MtopResponse[] answer = new MtopResponse[1];
        MtopBusiness.build(mtop, login).reqMethod(MethodEnum.POST).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo outDo, Object context) {
                answer[0] = response;
                done.countDown();
            }

            @Override
            public void onError(int type, MtopResponse response, Object context) {
                done.countDown();
            }

            @Override
            public void onSystemError(int type, MtopResponse response, Object context) {
                done.countDown();
            }
        }).startRequest(null);
        // Every callback counts the latch down, so the wait ends on failure as well as on success;
        // only onSuccess fills answer[0], which the next line reads.
        waitFor(() -> done.getCount() == 0);
        String token = answer[0].getDataJsonObject().getJSONObject("returnObject").getString("accessToken");
        mtop.registerSessionInfo(token, "2000001");
    }

    private NoticeSettingActivity openFromSettingsRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The context holder and RuntimeManager with its config provider are set up before signIn
        // and the navigation. Each test repeats this setup because Robolectric gives every test a
        // fresh application.
        AppContextHolder.setAppContext(app);
        RuntimeManager.getInstance().init(app);
        RuntimeManager.getInstance().register(new RuntimeConfigProvider());
        signIn(app);

        assertTrue(Nav.from(app).toUri("https://m.aliexpress.seller.com/noticeSetting.html"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        NoticeSettingActivity page = Robolectric.buildActivity(NoticeSettingActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.category_list);
        // Returning only after the category list has children lets callers read its rows straight
        // away.
        waitFor(() -> list.getChildCount() > 0);
        return page;
    }

    @Test
    public void notificationRowOpensPushSettingsWithTheShopsCategories() throws Exception {
        NoticeSettingActivity page = openFromSettingsRow();

        RecyclerView list = page.findViewById(R.id.category_list);
        assertTrue(((CompoundButton) page.findViewById(R.id.push_switch)).isChecked());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        // Top-level categories appear by name, each followed by its sub-categories with a "- "
        // prefix: Orders with its two, then Platform with its one.
        assertEquals(Arrays.asList("Orders", "- New orders", "- Disputes", "Platform", "- Announcements"), names);
    }

    @Test
    public void turningPushesOffIsKeptByTheServerAndHidesTheCategories() throws Exception {
        NoticeSettingActivity page = openFromSettingsRow();
        CompoundButton pushSwitch = page.findViewById(R.id.push_switch);
        RecyclerView list = page.findViewById(R.id.category_list);

        // performClick toggles the switch off from its checked start. The list turning GONE is the
        // signal waited for, after which getSubscribeStatus holds the string false rather than a
        // boolean.
        pushSwitch.performClick();
        waitFor(() -> list.getVisibility() == android.view.View.GONE);

        assertEquals(android.view.View.GONE, list.getVisibility());
        assertEquals("false", page.getSubscribeStatus());
        assertTrue(!pushSwitch.isChecked());
    }
}
