/*
 * Checks that a sign-in made with the save-account box ticked is refilled on the next sign-in
 * page. The test starts signed in and calls LoginSdkImpl's init, then builds the SDK's login
 * activity, whose content frame holds the custom form. It fills the fields and calls onSuccess by
 * hand as if the sign-in had worked. A second activity must then show the account masked, the same
 * password and the box ticked.
 */
package com.alibaba.aliexpress.seller.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.LoginParam;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.foundation.alilogin.LoginSdkImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.image.track.ImageLoader;

import gatewayserver.LocalGateway;

/** The other version's custom login form, which LoginSdkImpl hands the sign-in SDK's page: it remembers a signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class CustomLoginFragmentTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void theSdkPageShowsTheCustomFormWhichFillsTheLastSignedInAccountMasked() throws Exception {
        gateway.startSignedIn();
        // The cast of the content frame's fragment a few lines below holds only if this init has
        // run before UserLoginActivity is built.
        LoginSdkImpl.getInstance().init();
        // The image loader that the launcher's image task sets up: the saved account's portrait needs it.
        ImageLoader.getInstance(RuntimeEnvironment.getApplication());

        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        CustomLoginFragment form = (CustomLoginFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.aliuser_content_frame);
        ((EditText) page.findViewById(R.id.aliuser_login_account_et_fake)).setText("alice");
        ((EditText) page.findViewById(R.id.aliuser_login_password_et)).setText("secret");
        ((CheckBox) page.findViewById(R.id.cb_saveaccount)).setChecked(true);
        // The success callback is called directly with an empty LoginParam and a null second
        // argument, so no sign-in request is made; only what the form keeps from its fields is
        // checked.
        form.onSuccess(new LoginParam(), null);

        // A fresh activity, so these values can only come from what the form stored, not from the
        // first page's views.
        UserLoginActivity again = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // The typed "alice" comes back as "a***e": the first and last letters are kept and the
        // three between are starred.
        assertEquals("a***e", ((EditText) again.findViewById(R.id.aliuser_login_account_et_fake)).getText().toString());
        assertEquals("secret", ((EditText) again.findViewById(R.id.aliuser_login_password_et)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_saveaccount)).isChecked());
    }
}
