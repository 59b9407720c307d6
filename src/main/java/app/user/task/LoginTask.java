package app.user.task;

import com.bralelix.seller.user.impl.UserManager;
import com.bralelix.seller.user.service.pojo.LoginInfo;

import callback.RefreshTokenCallback;

/**
 * Holds the login info and passes it to UserManager.onRefreshSuccess when run.
 */
public final class LoginTask implements Runnable {

    public final LoginInfo loginInfo;

    public LoginTask(LoginInfo loginInfo, RefreshTokenCallback callback) {
        this.loginInfo = loginInfo;
    }

    @Override
    public final void run() {
        UserManager.onRefreshSuccess(loginInfo, null);
    }
}
