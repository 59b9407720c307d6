package app.chatsetting;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralelix.android.seller.message.msg.chatsetting.bean.ProfileInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gatewayserver.LocalGateway;

/** The chat settings' black list: adding a buyer and taking them off go to the gateway, which keeps the list. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingBlacklistTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void blacklistAddAndRemoveGoToGateway() throws Exception {
        gateway.signInAndStartMessages();

        List<Boolean> changes = new ArrayList<>();
        ChatSettingPresenterImpl presenter = new ChatSettingPresenterImpl();
        presenter.setView(new ChatSettingView() {
            @Override
            public void onBlacklistChanged(boolean isBlack) {
                changes.add(isBlack);
            }

            @Override
            public void showProfile(ProfileInfo profileInfo) {
            }
        });

        presenter.addToBlacklist("3001", "AE_BUYER");
        waitFor(() -> changes.size() == 1);
        presenter.removeFromBlacklist("3001", "AE_BUYER");
        waitFor(() -> changes.size() == 2);
        // Taken off already: the gateway refuses, and the page is told nothing.
        presenter.removeFromBlacklist("3001", "AE_BUYER");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true, false), changes);
    }
}
