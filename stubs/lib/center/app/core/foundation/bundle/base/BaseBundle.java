/*
 * Stand-in for the seller-center framework's module base (the other app version's framework, which
 * no file holds): a module told of the app's attach and creation, of a sign-in, a sign-out and a
 * change of language; nothing in this build loads modules.
 */
package lib.center.app.core.foundation.bundle.base;

public abstract class BaseBundle {
    public abstract String getName();

    public abstract void attachBaseContext();

    public abstract void onAppCreate();

    public void onLogin(String accountId) {
    }

    public void onLogout(String userId) {
    }

    public void onSwitchLanguage(String language) {
    }
}
