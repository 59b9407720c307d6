/*
 * Exercises the auto reply fragment inside the IM settings detail page, which is opened with a
 * settings key. The first test feeds settings straight to showAutoReply, turns the work-time
 * switch off and on again, and expects Save to report that nothing changed. The second installs a
 * proxy message service in the service locator that records every saveAutoData argument. It saves
 * once, then posts a save result while the page is paused and stopped. After resuming, it changes
 * another switch and expects a second save to go out. The finally block removes the proxy from the
 * locator cache so it does not linger.
 */
package com.sc.lazada.me.im;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import account.session.UserInfoProvider;
import app.module.ServiceLocator;
import app.runtime.global.AppGlobals;
import eventbus.EventBusManager;
import gatewayserver.LocalGateway;
import gatewayserver.ViewTree;

/** The IM settings detail page's auto reply settings, as the message service loads them. */
@RunWith(RobolectricTestRunner.class)
public class AutoReplyFragmentTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void theWorkTimeReplyTurnedOffAndOnAgainLeavesNothingToSave() throws Exception {
        gateway.startSignedIn();
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMSettingDetailActivity.class)
                .putExtra("k_im_settings", "setting_im_a");
        IMSettingDetailActivity page = Robolectric.buildActivity(IMSettingDetailActivity.class, intent).setup().get();
        // The setting_im_a key is what selects the auto reply fragment; the cast fails if any
        // other fragment is current.
        AutoReplyFragment autoReply = (AutoReplyFragment) page.currentFragment;
        // The message service's settings: the reply outside work time is on.
        HashMap<String, String> nonWorking = new HashMap<>();
        nonWorking.put("value", "We answer from 9 am.");
        nonWorking.put("isSwitchOn", "true");
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("event_nonworking", nonWorking);
        // Each event key maps to its own map, which holds the text under value and the switch
        // state as the string "true" under isSwitchOn.
        autoReply.showAutoReply(settings);

        SwitchMenuLayout timeSwitch = page.findViewById(R.id.setting_time_switch);
        // Off then on leaves the switch as it was loaded, so the test expects the page to compare
        // against the loaded settings and not to count toggles.
        timeSwitch.setChecked(false);
        timeSwitch.setChecked(true);
        // ViewTree.text searches the whole window for the view showing Save.
        ViewTree.text(page.getWindow().getDecorView(), "Save").performClick();

        // Only the toast text is checked here; no service call is inspected.
        assertEquals("Nothing has changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveResultThatCameWhileThePageWasAwayIsKept() throws Exception {
        gateway.startSignedIn();
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMSettingDetailActivity.class)
                .putExtra("k_im_settings", "setting_im_a");
        ActivityController<IMSettingDetailActivity> controller = Robolectric.buildActivity(IMSettingDetailActivity.class, intent).setup();
        IMSettingDetailActivity page = controller.get();
        // The message service, here one that keeps the settings each save sends.
        List<String> sent = new ArrayList<>();
        // The proxy answers every interface method with null, so only saveAutoData has any effect:
        // its first argument is kept as the sent payload.
        IMessageService service = (IMessageService) Proxy.newProxyInstance(IMessageService.class.getClassLoader(),
                new Class<?>[]{IMessageService.class}, (proxy, method, args) -> {
                    if ("saveAutoData".equals(method.getName())) {
                        sent.add((String) args[0]);
                    }
                    return null;
                });
        // Caching the proxy under the interface's name makes lookups of the message service return
        // it.
        ServiceLocator.getInstance().cache.put(IMessageService.class.getName(), service);
        try {
            ((SwitchMenuLayout) page.findViewById(R.id.setting_holiday_switch)).setChecked(true);
            ViewTree.text(page.getWindow().getDecorView(), "Save").performClick();
            // The first save reaches the service exactly once.
            assertEquals(1, sent.size());

            // The seller goes home while the save is on its way; its result comes meanwhile.
            controller.pause().stop();
            // The result is posted on the event bus between stop and start, while the page is not
            // in the foreground.
            EventBusManager.getInstance().post(new LocalMessage(5, "success"));
            controller.start().resume();
            // Back on the page, another setting is changed and saved.
            ((SwitchMenuLayout) page.findViewById(R.id.setting_auto_switch)).setChecked(true);
            ViewTree.text(page.getWindow().getDecorView(), "Save").performClick();

            // A second payload shows that the page was not left waiting on the first save's
            // result.
            assertEquals(2, sent.size());
        } finally {
            ServiceLocator.getInstance().cache.remove(IMessageService.class.getName());
        }
    }
}
