package com.bralelix.android.seller.message;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.bralelix.android.seller.message.service.SellerMsgService;
import com.bralelix.app.init.tasks.InitPainter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.config.endpoints.AppInitializer;
import app.notice.CardPanel;
import app.notice.PanelScroller;
import app.res.ResourceIds;
import gatewayserver.LocalGateway;
import launch.BaseService;
import launch.LaunchEngine;
import seller.unread.UnreadManager;

/**
 * The seller messages' service, as the manifest maps it, gives the message tab's notice panel:
 * one card for each of the seller's notice categories on the local server, each with its unread count,
 * and their unread total.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticePanelTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void noticePanelShowsTheSellersCategoriesWithTheirUnreadTotal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start: its runtime's providers, the sign-in, then the launcher's image task,
        // which the app's Glide module reads.
        AppInitializer.init(app);
        gateway.signIn();
        LaunchEngine.getInstance().setApplication(app);
        new InitPainter().run(app, new HashMap<>());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        View notices = BaseService.getServiceInstance(SellerMsgService.class).getUnreadService()
                .createNoticeView(activity);
        CardPanel panel = ((PanelScroller) notices).getPanel();
        waitFor(() -> panel.getChildCount() > 0);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            titles.add(((TextView) panel.getChildAt(i).findViewById(ResourceIds.title)).getText().toString());
        }
        assertEquals(Arrays.asList("Orders", "Platform"), titles);
        assertTrue(panel.getVisibility() == View.VISIBLE);
        assertEquals(3, UnreadManager.getNoticeUnreadCount());

        // Orders has two unread notices and Platform one.
        List<String> badges = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            TextView badge = panel.getChildAt(i).findViewById(ResourceIds.badge);
            assertEquals(View.VISIBLE, badge.getVisibility());
            badges.add(badge.getText().toString());
        }
        assertEquals(Arrays.asList("2", "1"), badges);
    }
}
