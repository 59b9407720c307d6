package start;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The program's start as the README's start command runs it: on a fresh install the first screen is
 * the privacy agreement; once it is agreed, a new launch goes through the splash to the login page.
 */
public class StartFlowTest {
    @Test
    public void aFreshInstallShowsTheAgreementAndOnceAgreedTheSplashOpensTheLoginPage() throws Exception {
        StartApp.Run fresh = StartApp.launch(true, new ArrayList<>());
        assertEquals("com.bralelix.app.privacy.PrivacyActivity", fresh.screen);

        StartApp.launch(false, new ArrayList<>(Collections.singletonList("agree_btn")));

        StartApp.Run later = StartApp.launch(false, new ArrayList<>());
        assertEquals(Arrays.asList("SplashActivity", "UserLoginActivity"), later.activities);
        assertEquals("com.bralelix.seller.user.impl.ui.UserLoginActivity", later.screen);
    }
}
