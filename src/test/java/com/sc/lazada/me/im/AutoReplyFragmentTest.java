package com.sc.lazada.me.im;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import account.session.UserInfoProvider;
import app.runtime.global.AppGlobals;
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
        AutoReplyFragment autoReply = (AutoReplyFragment) page.currentFragment;
        // The message service's settings: the reply outside work time is on.
        HashMap<String, String> nonWorking = new HashMap<>();
        nonWorking.put("value", "We answer from 9 am.");
        nonWorking.put("isSwitchOn", "true");
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("event_nonworking", nonWorking);
        autoReply.showAutoReply(settings);

        SwitchMenuLayout timeSwitch = page.findViewById(R.id.setting_time_switch);
        timeSwitch.setChecked(false);
        timeSwitch.setChecked(true);
        ViewTree.text(page.getWindow().getDecorView(), "Save").performClick();

        assertEquals("Nothing has changed", ShadowToast.getTextOfLatestToast());
    }
}
