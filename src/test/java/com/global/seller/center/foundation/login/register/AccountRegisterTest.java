/*
 * Covers the register form along four paths. The first opens it from the welcome page's register
 * button and picks a country. The next two rebuild the activity with recreate, once to check that
 * a single form comes back and once at the password step to check that a sign-up is still sent.
 * The last runs LoginHelper's form builder and submit-state check on a bare LinearLayout. Tests
 * that reach the server start LocalGateway signed in and put a session provider, and where needed
 * an event listener, in AppGlobals. The gateway's answers are waited for on the main looper.
 */
package com.global.seller.center.foundation.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.RegisterLoginEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import account.session.NoOpCallback;
import account.session.UserInfoProvider;
import app.runtime.global.AppGlobals;
import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;
import lib.common.base.core.framework.i18n.country.CountryConfig;

/** The register page, opened by the welcome page's register button. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void theRegisterButtonOpensTheFormWhoseCountryPickerSetsThePhoneCode() throws Exception {
        gateway.startSignedIn();
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        Application app = RuntimeEnvironment.getApplication();
        LoginHelper.openRegisterLoginEntry(app);
        RegisterLoginEntryActivity entry = Robolectric.buildActivity(RegisterLoginEntryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        entry.findViewById(R.id.register_btn).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the register button opened no page", intent);
        assertEquals(AccountRegisterActivity.class.getName(), LocalGateway.activityFor(intent));

        AccountRegisterActivity page = Robolectric.buildActivity(AccountRegisterActivity.class, intent).setup().get();
        // Runs tasks posted during setup, such as fragment transactions, so the form's views exist
        // before they are read.
        ShadowLooper.idleMainLooper();
        // No country chosen yet: the form can't go on.
        assertFalse(page.findViewById(R.id.next_btn).isEnabled());
        page.findViewById(R.id.country_container).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is checked to be Singapore before it is clicked, so the assertions below know
        // which country was chosen.
        assertEquals("Singapore", picker.getListView().getAdapter().getItem(1));
        shadowOf(picker).clickOnItem(1);

        assertEquals("Singapore", ((TextView) page.findViewById(R.id.country)).getText().toString());
        // The phone code follows the country: Singapore gives "+ 65", with the space.
        assertEquals("+ 65", ((TextView) page.findViewById(R.id.country_code)).getText().toString());
        // The site is switched to the country chosen.
        assertEquals("sg", CountryConfig.getCountryCode());
        // With only a country chosen and the other fields untouched, next stays disabled.
        assertFalse(page.findViewById(R.id.next_btn).isEnabled());
    }

    @Test
    public void aRecreatedRegisterPageShowsOneForm() throws Exception {
        gateway.startSignedIn();
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        AppGlobals.setEventListener(new NoOpCallback());
        // Built with no intent: setup runs the create-through-resume lifecycle, which adds the
        // first form.
        ActivityController<AccountRegisterActivity> page = Robolectric.buildActivity(AccountRegisterActivity.class).setup();
        // A rotation rebuilds the page; its fragment manager brings back the form it had.
        page.recreate();
        ShadowLooper.idleMainLooper();
        // Every fragment of the form's type is counted, so a restored form plus a newly added one
        // would make 2 and fail.
        long forms = page.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AccountRegisterFragment).count();
        assertEquals(1, forms);
    }

    @Test
    public void aRecreatedPasswordStepStillSignsUp() throws Exception {
        gateway.startSignedIn();
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        AppGlobals.setEventListener(new NoOpCallback());
        ActivityController<AccountRegisterActivity> page = Robolectric.buildActivity(AccountRegisterActivity.class).setup();
        RegisterInfo info = new RegisterInfo();
        info.countryCode = "65";
        info.phoneNumber = "81234567";
        info.verificationCode = "123456";
        // Moves to the password step carrying country code, phone number and verification code,
        // the state that the rebuilt step must still hold.
        page.get().showPasswordFragment(info);
        ShadowLooper.idleMainLooper();
        // A rotation rebuilds the password step through its no-argument constructor.
        page.recreate();
        ShadowLooper.idleMainLooper();
        AccountRegisterActivity rebuilt = page.get();
        RegisterLayoutEntity agreement = new RegisterLayoutEntity();
        agreement.name = "agreement";
        agreement.content = "I agree to the terms";
        // An agreement row is added to the rebuilt page's container, with a no-op change callback,
        // before the sign-up button is pressed.
        LoginHelper.addRegisterItems(rebuilt, Arrays.asList(agreement), rebuilt.findViewById(R.id.view_container), () -> { });

        rebuilt.findViewById(R.id.sign_up_btn).performClick();

        // The sign-up is sent; this gateway has no such service, so its answer is a failure.
        MainLooper.waitFor(() -> "register failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * An unticked optional agreement and a blank phone field must still leave submit enabled. No
     * gateway is started, because nothing is sent.
     */
    @Test
    public void optionalAgreementAndPhoneLeftBlankDoNotHoldTheFormBack() {
        Application app = RuntimeEnvironment.getApplication();
        RegisterLayoutEntity agreement = new RegisterLayoutEntity();
        agreement.name = "agreement";
        agreement.content = "Send me offers";
        RegisterLayoutEntity phone = new RegisterLayoutEntity();
        phone.name = "phone";
        LinearLayout form = new LinearLayout(app);
        // The application serves as context, and the rows go straight into a detached layout with
        // no activity.
        LoginHelper.addRegisterItems(app, Arrays.asList(agreement, phone), form, () -> { });
        TextView next = new TextView(app);

        // Sets next's enabled state from the rows now in the form.
        LoginHelper.refreshSubmitState(form, next);

        assertTrue(next.isEnabled());
    }

    @Test
    public void aPhoneCheckFailedOnLeavingTheFieldHoldsTheFormBack() throws Exception {
        gateway.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        RegisterLayoutEntity phone = new RegisterLayoutEntity();
        phone.name = "phone";
        LinearLayout form = new LinearLayout(app);
        TextView next = new TextView(app);
        // The change callback re-runs refreshSubmitState, so a check that fails later disables
        // next without a further call here.
        LoginHelper.addRegisterItems(app, Arrays.asList(phone), form, () -> LoginHelper.refreshSubmitState(form, next));
        LoginHelper.refreshSubmitState(form, next);
        // Before the field is left, the blank phone does not hold the form back.
        assertTrue(next.isEnabled());

        EditText number = form.findViewById(R.id.et_mobile_number);
        // Focus loss is simulated by calling the field's listener directly with hasFocus false,
        // which is what sends the phone check.
        number.getOnFocusChangeListener().onFocusChange(number, false);

        // This gateway has no such check, so its answer is a failure, shown under the field.
        MainLooper.waitFor(() -> !next.isEnabled());
    }
}
