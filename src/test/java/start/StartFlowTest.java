package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

import org.junit.Test;

import mtopsdk.mtop.intf.Mtop;

/**
 * The program's start as the README's start command runs it: on a fresh install the first screen is
 * the privacy agreement; once it is agreed, a new launch goes through the splash to the login page,
 * where the seller signs in and goes on from the home page; a later launch finds the seller signed in,
 * on the home page's first floors, which it shows from the home's cache while the gateway keeps it waiting.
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
        Pattern firstFloors = Pattern.compile("\"To do\".*\"Orders to ship\"\\s+\\S+ #count_tv \"2\".*"
                + "\"Store today\".*\"128\"\\s+\\S+ \"Visitors\".*#banner_image", Pattern.DOTALL);
        assertTrue(later.screenText, firstFloors.matcher(later.screenText).find());

        // While the gateway keeps a launch waiting for its answers, the home page shows those floors
        // from the home's file cache, which the earlier launches wrote.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty(Mtop.GATEWAY_URL_SETTING, "http://localhost:" + silent.getLocalPort());
            StartApp.Run waiting = StartApp.launch(false, new ArrayList<>());
            assertEquals(Arrays.asList("SplashActivity", "HomeActivity"), waiting.activities);
            assertTrue(waiting.screenText, firstFloors.matcher(waiting.screenText).find());
        } finally {
            System.clearProperty(Mtop.GATEWAY_URL_SETTING);
        }
    }
}
