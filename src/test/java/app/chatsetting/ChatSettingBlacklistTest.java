package app.chatsetting;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bralelix.android.seller.message.msg.chatsetting.bean.ProfileInfo;
import com.bralelix.app.optimize.startup.tasks.InitMessage;
import com.bralelix.app.optimize.startup.tasks.InitMessageConfig;
import com.bralelix.seller.user.impl.data.pojo.LoginResponse;
import com.bralelix.seller.user.impl.data.pojo.req.PasswordLoginReq;
import com.bralelix.seller.user.impl.data.repository.UserRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config7.RuntimeConfigProvider;
import app.runtime.global.AppGlobals;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import gatewayserver.LocalGateway;
import launch.LaunchEngine;

/** The chat settings' black list: adding a buyer and taking them off go to the gateway, which keeps the list. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingBlacklistTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void blacklistAddAndRemoveGoToGateway() throws Exception {
        // The app's start for a seller who signs in, then the launcher's message tasks.
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        AppGlobals.setApplication(app);
        AppGlobals.setContext(app);
        LaunchEngine.getInstance().setApplication(app);
        RuntimeManager.getInstance().init(app);
        RuntimeManager.getInstance().register(new RuntimeConfigProvider());
        LoginResponse[] login = new LoginResponse[1];
        new UserRepository().login(new PasswordLoginReq("seller@example.com", "Seller-2025", null, "login"))
                .subscribe(response -> login[0] = response, error -> { });
        waitFor(() -> login[0] != null);
        new InitMessageConfig().run(app, new HashMap<>());
        new InitMessage().run(app, new HashMap<>());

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
