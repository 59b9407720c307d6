/*
 * When run, tells UserManager the user is not logged in and passes along the callback stored at
 * construction.
 */
package app.user.task;

import com.bralelix.seller.user.impl.UserManager;

import seller.user.callback.RefreshTokenCallback;

public final class LogoutTask implements Runnable {

    public final RefreshTokenCallback callback;

    public LogoutTask(RefreshTokenCallback callback) {
        this.callback = callback;
    }


    @Override
    public final void run() {
        UserManager.INSTANCE.notifyNotLoggedIn(callback);
    }
}
