/*
 * Starts the gateway signed in and installs the session provider. It then calls
 * LoginHelper.openRegisterLoginEntry and checks that the intent it starts resolves to the welcome
 * activity through LocalGateway.activityFor. The activity is built from that intent. Its pager
 * must hold exactly one page, and its window must show both the register and sign-in texts.
 */
package com.global.seller.center.foundation.login;

import static gatewayserver.ViewTree.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.session.UserInfoProvider;
import app.runtime.global.AppGlobals;
import gatewayserver.LocalGateway;

/** The other version's welcome page, opened at its link by LoginHelper.openRegisterLoginEntry. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginEntryTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void theEntryLinkOpensTheWelcomePageWithItsPictureAndButtons() throws Exception {
        gateway.startSignedIn();
        // The seller's session provider, which the app's start (AEApp) gives the page bases.
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        Application app = RuntimeEnvironment.getApplication();
        // The helper starts the page from the application, so the application's shadow holds the
        // intent.
        LoginHelper.openRegisterLoginEntry(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the entry link opened no page", intent);
        assertEquals(RegisterLoginEntryActivity.class.getName(), LocalGateway.activityFor(intent));

        RegisterLoginEntryActivity entry = Robolectric.buildActivity(RegisterLoginEntryActivity.class, intent).setup().get();
        // The decor view is searched so that ViewTree.text finds the button labels anywhere in the
        // window.
        View screen = entry.getWindow().getDecorView();
        ViewPager pager = entry.findViewById(R.id.view_pager);
        // One picture page: the adapter's count, not the children laid out, is what is checked.
        assertEquals(1, pager.getAdapter().getCount());
        assertNotNull(text(screen, "Register"));
        assertNotNull(text(screen, "Sign in"));
    }
}
