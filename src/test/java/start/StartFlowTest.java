package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The program's start as the README's start command runs it: on a fresh install the first screen is
 * the privacy agreement; once it is agreed, a new launch goes through the splash to the login page,
 * where the seller signs in and goes on from the home page; a later launch finds the seller signed in,
 * on the home page's first floors.
 */
public class StartFlowTest {
    @Test
    public void aFreshInstallShowsTheAgreementAndOnceAgreedTheSellerSignsInAndOpensTheOrders() throws Exception {
        StartApp.Run fresh = StartApp.launch(true, new ArrayList<>());
        assertEquals("com.bralelix.app.privacy.PrivacyActivity", fresh.screen);

        StartApp.launch(false, new ArrayList<>(Collections.singletonList("agree_btn")));

        // The new launch goes through the splash to the login page; the seller signs in with the
        // shipped account and opens the orders tool from the home page.
        StartApp.Run signedIn = StartApp.launch(false, new ArrayList<>(Arrays.asList("name_input=seller@example.com",
                "email_input=Seller-2025", "check_box", "price_text", "tv_display:Orders")));
        assertEquals(Arrays.asList("SplashActivity", "UserLoginActivity", "HomeActivity", "OrderActivity"),
                signedIn.activities);

        // The seller stays signed in: a later launch goes from the splash to the home page.
        StartApp.Run later = StartApp.launch(false, new ArrayList<>());
        assertEquals(Arrays.asList("SplashActivity", "HomeActivity"), later.activities);
        // Its home page begins with the floors that the home framework names first, with their figures.
        assertTrue(later.screenText, Pattern.compile("\"To do\".*\"Orders to ship\"\\s+\\S+ #count_tv \"2\".*"
                + "\"Store today\".*\"128\"\\s+\\S+ \"Visitors\".*#banner_image", Pattern.DOTALL).matcher(later.screenText).find());
    }
}
