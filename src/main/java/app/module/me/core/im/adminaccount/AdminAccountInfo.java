package app.module.me.core.im.adminaccount;

import java.util.List;

/** The shop's chat accounts and whether one of them is already the admin. */
public class AdminAccountInfo {
    private final boolean hasAdmin;
    private final List<Account> accounts;

    public AdminAccountInfo(boolean hasAdmin, List<Account> accounts) {
        this.hasAdmin = hasAdmin;
        this.accounts = accounts;
    }

    public boolean hasAdmin() {
        return hasAdmin;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    /** An account row: its user, name and second line; checked when picked as the admin. */
    public static class Account {
        private final long userId;
        private final String title;
        private final String subtitle;
        private boolean checked;

        public Account(long userId, String title, String subtitle) {
            this.userId = userId;
            this.title = title;
            this.subtitle = subtitle;
        }

        public long getUserId() {
            return userId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
