package common;

/** The account that a sign-in handed over before the session was read (kept for the process's life). */
public class AppEnvironment {
    private static volatile String pendingAccount;

    public static String getPendingAccount() {
        return pendingAccount;
    }

    public static void setPendingAccount(String account) {
        pendingAccount = account;
    }
}
