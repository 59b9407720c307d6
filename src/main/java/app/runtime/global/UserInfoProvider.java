/*
 * Contract for querying the current user's identity, contact details, session token and login
 * state.
 */
package app.runtime.global;

public interface UserInfoProvider {
    String getUserId();//获取用户id

    String getSessionToken();

    String getUserName();

    boolean isLoggedIn();

    String getSellerId();

    String getEmail();

}
