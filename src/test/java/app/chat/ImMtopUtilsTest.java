package app.chat;

import static gatewayserver.MainLooper.waitFor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gatewayserver.LocalGateway;

/** A system message's link action goes to the server, and the toast that it answers shows. */
@RunWith(RobolectricTestRunner.class)
public class ImMtopUtilsTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void theLinksActionShowsTheServersToast() throws Exception {
        gateway.signInAndStartMessageSdk();
        ImMtopUtils.INSTANCE.requestMtop("mtop.ae.im.seller.system.message.action", "{\"messageId\":\"m1\"}", false);
        waitFor(() -> "Done for message m1".equals(ShadowToast.getTextOfLatestToast()));
    }
}
