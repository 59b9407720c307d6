package shared.lib.app.core.middleware.common.account;

/** A signed-in account, as the push service checks its sellers: its user id. */
public class Account {
    private final String userId;

    public Account(String userId) {
        this.userId = userId;
    }

    /** The account's user id; null where no one is signed in. */
    public String getUserId() {
        return userId;
    }
}
