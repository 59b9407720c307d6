/*
 * Answers the messaging kit's login questions from the current UserSession, and hands account type
 * and master user lookups to the account config from ServiceLocator. Identifier and user id both
 * resolve to the session's member-or-guest value, so every comparison here is made against that
 * one value.
 */
package app.accs2;

import androidx.annotation.NonNull;

import com.taobao.message.kit.provider.LoginProvider;

import java.util.Objects;

import app.account.UserSession;
import runtime.config.ServiceLocator;

public class AccountLoginProvider implements LoginProvider {

    @Override
    public void login(boolean isCancelable) {

    }

    @Override
    public String getIdentifier() {
        return UserSession.getMemberSeqOrGuest();
    }

    @NonNull
    @Override
    public int getAccountType(String identifier) {
        return ServiceLocator.getInstance().getAccountConfig().getAccountType(identifier);
    }

    @Override
    public String getMasterUserId(String sellerId) {
        return ServiceLocator.getInstance().getAccountConfig().getMasterUserId(sellerId);
    }

    @Override
    public String getSellerId(String userId) {
        return UserSession.getCompanyId();

    }

    @Override
    public String getUserId(String identifier) {
        // The identifier argument is not consulted: every identifier maps to the current session
        // user.
        return UserSession.getMemberSeqOrGuest();
    }

    @Override
    public boolean isCurrentUser(String userId) {
        // Objects.equals keeps a null userId from throwing, and it matches only if the session
        // value is also null.
        return Objects.equals(UserSession.getMemberSeqOrGuest(), userId);
    }

    @Override
    public boolean isLogin(String identifier) {
        // The single-argument form is the non-strict check, where any logged-in session counts.
        return isLogin(identifier, false);
    }

    @Override
    public boolean isLogin(String identifier, boolean strict) {
        if (!strict) {
            return UserSession.isLoggedIn();
        } else {
            if (!UserSession.isLoggedIn()) {
                return false;
            }
            // Strict mode also requires the identifier to equal the session value. For example, a
            // session value "123" with identifier "456" gives false.
            return UserSession.getMemberSeqOrGuest().equals(identifier);
        }

    }

    @Override
    public boolean checkSessionValid(String identifier) {
        return false;
    }

    @Override
    public String getNick(String userId) {
        // The nick shown is the user id itself.
        return userId;
    }


}
