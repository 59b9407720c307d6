/*
 * Opens the IM settings detail page with different settings keys and checks the fragment and views
 * each key produces. open signs in, installs a user info provider and builds the page from an
 * intent carrying the key. Each test passes its own key. The work-time test checks that the start
 * and end rows stay hidden until the switch is checked. The admin test checks that the submit
 * button stays hidden.
 */
package com.sc.lazada.me.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;
import com.sc.lazada.me.im.adminaccount.AdminAccountFragment;
import com.sc.lazada.me.im.worktime.WorktimeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.session.UserInfoProvider;
import app.runtime.global.AppGlobals;
import gatewayserver.LocalGateway;

/** The IM settings detail page shows the work time and admin account pages that its rows name. */
@RunWith(RobolectricTestRunner.class)
public class ImWorkTimeAndAdminPagesTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    /**
     * Signs in through the gateway rule on each call, so each test calls it once.
     */
    private IMSettingDetailActivity open(String page) throws Exception {
        gateway.startSignedIn();
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMSettingDetailActivity.class)
                .putExtra("k_im_settings", page);
        return Robolectric.buildActivity(IMSettingDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theWorkTimeSwitchShowsItsStartAndEndRows() throws Exception {
        IMSettingDetailActivity page = open("setting_im_work");
        assertTrue(page.currentFragment instanceof WorktimeFragment);
        View start = page.findViewById(R.id.setting_worktime_starttime);
        // The start row is hidden before the switch is turned on, which fixes the state the toggle
        // then changes.
        assertEquals(View.GONE, start.getVisibility());

        ((SwitchMenuLayout) page.findViewById(R.id.setting_worktime_switch)).setChecked(true);

        assertEquals(View.VISIBLE, start.getVisibility());
        // The end row must become visible together with the start row.
        assertEquals(View.VISIBLE, page.findViewById(R.id.setting_worktime_endtime).getVisibility());
    }

    @Test
    public void theAdminPageHasNoAccountsToPickWithoutTheComponentApis() throws Exception {
        IMSettingDetailActivity page = open("setting_im_admin");
        assertTrue(page.currentFragment instanceof AdminAccountFragment);
        // The hidden submit button is the visible sign that no account was offered to pick.
        assertEquals(View.GONE, page.findViewById(R.id.adminaccount_submit).getVisibility());
    }
}
