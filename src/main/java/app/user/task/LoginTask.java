package app.user.task;

import com.bralelix.seller.user.impl.UserManager;
import com.bralelix.seller.user.service.pojo.LoginInfo;

import seller.user.callback.RefreshTokenCallback;

/**
 * Holds the login info and passes it, with the caller's callback, to UserManager's refresh-success
 * handling when run.
 */
public final class LoginTask implements Runnable {

    public final LoginInfo loginInfo;
    public final RefreshTokenCallback callback;

    public LoginTask(LoginInfo loginInfo, RefreshTokenCallback callback) {
        this.loginInfo = loginInfo;
        this.callback = callback;
    }

    @Override
    public final void run() {
        UserManager.INSTANCE.handleRefreshTokenSuccess(loginInfo, callback);
    }
}
