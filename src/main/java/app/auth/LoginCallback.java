/*
 * Defines a context-providing login check whose outcome arrives through a listener's success or
 * failure callback.
 */
package app.auth;

import android.app.Activity;

import env.ContextProvider;

public interface LoginCallback extends ContextProvider {

    interface ResultListener {
        void onSuccess();

        void onFailure();
    }

    void checkLogin(Activity activity, ResultListener resultListener);
}
