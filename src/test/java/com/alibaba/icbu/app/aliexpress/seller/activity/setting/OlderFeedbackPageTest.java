/*
 * Robolectric test that types text into the feedback page and clicks send, with the gateway rule
 * serving as the server that accepts it. The page finishing afterwards is the only sign of success
 * checked.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import static gatewayserver.MainLooper.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;

/** The older app's feedback page sends the text typed to the gateway, which takes it, and closes. */
@RunWith(RobolectricTestRunner.class)
public class OlderFeedbackPageTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void feedbackTypedIsSentAndThePageCloses() throws Exception {
        gateway.startSignedIn();
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.feedback)).setText("The list is slow");
        page.findViewById(R.id.send).performClick();
        // The send does not finish inside the click, so waitFor keeps running the main looper
        // until the page reports finishing. The assertion then checks that state explicitly.
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
    }
}
