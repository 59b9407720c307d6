package app.user.task;

import com.bralelix.seller.user.impl.UserManager;

import callback.RefreshTokenCallback;

public final class LogoutTask implements Runnable {

    /**
     * Runnable that reports the user as not logged in through UserManager when run.
     */
    public LogoutTask(RefreshTokenCallback callback) {
    }


    @Override
    public final void run() {
        UserManager.notifyNotLoggedIn(null);
    }
}
