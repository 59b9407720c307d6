package com.global.seller.center.foundation.router.service.login;

import java.util.List;

/** The signed-in session's store: its email, its cookies and its token. */
public interface ISessionService {
    String getEmail();

    List<String> getCookies();

    void saveLoginData(String accessToken, List<String> cookies);

    void clearLoginData();
}
