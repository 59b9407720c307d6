package com.global.seller.center.foundation.login;

import android.os.Looper;
import android.text.TextUtils;

import com.bralelix.seller.user.impl.UserManager;
import com.bralelix.seller.user.impl.data.pojo.LoginResponse;
import com.bralelix.seller.user.impl.data.pojo.req.LoginReq;
import com.bralelix.seller.user.impl.data.pojo.req.TokenLoginReq;
import com.bralelix.seller.user.impl.data.repository.UserRepository;
import com.bralelix.seller.user.service.pojo.AccountItem;
import com.bralelix.seller.user.service.pojo.LoginInfo;
import com.bralelix.seller.user.service.utils.LogoutType;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.session.domain.Account;
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * The other version's login service, joined to the app's built sign-in: a login that its pages
 * receive is stored as the built login stores its own (UserRepository.loginWithShop: the account's
 * shop list, then the session in the account store), and its accounts, state and logout are
 * UserManager's.
 */
public class LoginServiceImpl implements ILoginService {

    @Override
    public void autoLogin(ServiceResultListener listener) {
        login(listener);
    }

    @Override
    public void login(ServiceResultListener listener) {
        if (listener == null) {
            return;
        }
        if (isLogin()) {
            listener.onSuccess(UserManager.INSTANCE.getLoginInfo());
        } else {
            listener.onError("NOT_LOGIN", "No seller is signed in");
        }
    }

    @Override
    public void logout(String isKickoff) {
        UserManager.INSTANCE.logout("true".equals(isKickoff) ? LogoutType.SESSION_OUTDATED : LogoutType.USER_BEHAVIOR, null);
    }

    @Override
    public void resetLoginStatus() {
        UserManager.INSTANCE.reloadLoginState();
    }

    /** A login received (an AccountInfo or Account) is stored; without one, the stored account of that user id signs in again. */
    @Override
    public void switchAccount(String userInfo, Object loginResult, ServiceResultListener listener) {
        Single<LoginResponse> login;
        if (loginResult != null) {
            login = store(userInfo, loginResult);
        } else {
            AccountItem item = UserManager.INSTANCE.getAccountById(Long.parseLong(userInfo));
            login = item == null ? Single.error(new IllegalArgumentException("No account " + userInfo))
                    : UserRepository.Companion.getInstance().login(new TokenLoginReq(item, "switch_account"));
        }
        login.subscribe(response -> {
            if (listener != null) {
                listener.onSuccess(response.getLoginInfo());
            }
        }, error -> {
            if (listener != null) {
                listener.onError("SWITCH_FAILED", error.getMessage());
            }
        });
    }

    /**
     * LoginListener tells its page of the success right after this returns. Off the main thread the
     * session is stored first; on it (where the gateway's answers reach their listeners) it is
     * stored once the shop list answers, so home may open a moment before it.
     */
    @Override
    public void dispatchLoginSuccess(String userInfo, Object loginResult) {
        Single<LoginResponse> login = store(userInfo, loginResult);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            login.subscribe(response -> { }, Throwable::printStackTrace);
        } else {
            try {
                login.blockingGet();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private Single<LoginResponse> store(String userInfo, Object loginResult) {
        Account account = loginResult instanceof AccountInfo ? ((AccountInfo) loginResult).getAccount() : (Account) loginResult;
        LoginInfo info = new LoginInfo();
        info.memberSeq = Long.parseLong(account.userId);
        // The other version's seller id is the seller's ali id.
        info.aliId = TextUtils.isEmpty(account.aliId) ? account.realSellerId : account.aliId;
        info.accessToken = account.sid;
        info.sid = account.sid;
        info.refreshToken = account.refreshToken;
        info.loginId = userInfo;
        info.email = userInfo;
        info.firstName = account.userName;
        info.portraitUrl = account.avatarUrl;
        return UserRepository.Companion.getInstance().loginWithShop(new LoginReq(userInfo, null, "login"), info);
    }

    @Override
    public boolean isLoginCookieValid() {
        return isLogin();
    }

    @Override
    public Object getAccountInfo(String userInfo) {
        for (AccountInfo info : accounts()) {
            if (info.getUserId().equals(userInfo)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public boolean isLogin() {
        return UserManager.INSTANCE.isLoggedIn();
    }

    @Override
    public Object getAllAccountInfos() {
        return accounts();
    }

    private List<AccountInfo> accounts() {
        List<AccountInfo> infos = new ArrayList<>();
        List<AccountItem> items = UserManager.INSTANCE.getAccountList();
        if (items != null) {
            for (AccountItem item : items) {
                Account account = new Account();
                account.userId = String.valueOf(item.userId);
                account.aliId = item.aliId;
                account.userName = item.accountName;
                account.avatarUrl = item.icon;
                account.refreshToken = item.refreshToken;
                infos.add(new AccountInfo(account, item.loginId, null, null));
            }
        }
        return infos;
    }

    @Override
    public boolean removeAllAccountInfos() {
        boolean removed = true;
        for (AccountInfo info : accounts()) {
            removed &= removeAccountInfo(info.getUserId());
        }
        return removed;
    }

    @Override
    public boolean removeAccountInfo(String userInfo) {
        return UserRepository.Companion.getInstance().deleteAccount(Long.parseLong(userInfo)).blockingGet();
    }

    /** The other version's adapter (MtopLoginImpl) stays out of the build: the app's gateway client keeps its own session. */
    @Override
    public IRemoteLoginAdapter getMtopLoginAdapter() {
        return null;
    }
}
