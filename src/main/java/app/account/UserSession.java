/*
 * Static accessors for the signed-in user. Each call looks up the IUserService instance through
 * BaseService and reads its current user record, calling getCurUserInfo again for each field. When
 * the service, the record or the needed field is missing, a fixed fallback is returned instead. No
 * state is kept between calls, so every result reflects the service at the moment of the call.
 */
package app.account;

import android.text.TextUtils;

import com.bralelix.seller.user.service.IUserService;

import launch.BaseService;

/**
 * 统一用户信息获取
 */
public class UserSession {

    /**
     * Returns the member sequence as a decimal string, so 1024 becomes "1024". A sequence of 0
     * counts as absent and yields "guest".
     */
    public static String getMemberSeqOrGuest() {
        IUserService baseUserService = BaseService.getServiceInstance(IUserService.class);
        if (baseUserService != null && baseUserService.getCurUserInfo() != null && baseUserService.getCurUserInfo().memberSeq != 0) {
            return String.valueOf(baseUserService.getCurUserInfo().memberSeq);
        } else {
            return "guest";
        }
    }

    public static String getCompanyId() {
        IUserService baseUserService = BaseService.getServiceInstance(IUserService.class);
        // The guard tests loginId, not companyId: with a null or empty loginId the result is "0",
        // whatever companyId holds.
        if (baseUserService != null && baseUserService.getCurUserInfo() != null && !TextUtils.isEmpty(baseUserService.getCurUserInfo().loginId)) {
            return String.valueOf(baseUserService.getCurUserInfo().companyId);
        } else {
            return String.valueOf("0");
        }
    }

    public static String getAdminSeq() {
        IUserService baseUserService = BaseService.getServiceInstance(IUserService.class);
        // adminSeq is already a string and is returned unchanged. Only null falls back to "guest",
        // so an empty string is passed through.
        if (baseUserService != null && baseUserService.getCurUserInfo() != null && baseUserService.getCurUserInfo().adminSeq != null) {
            return baseUserService.getCurUserInfo().adminSeq;
        } else {
            return "guest";
        }
    }

    public static String getAccessToken() {
        IUserService baseUserService = BaseService.getServiceInstance(IUserService.class);
        if (baseUserService != null && baseUserService.getCurUserInfo() != null) {
            // Can still return null when a record exists but holds no token, so callers get null
            // in both cases.
            return baseUserService.getCurUserInfo().accessToken;
        } else {
            return null;
        }
    }

    public static String getUserId() {
        IUserService baseUserService = BaseService.getServiceInstance(IUserService.class);
        // Same rule and fallback as getMemberSeqOrGuest: a zero sequence gives "guest".
        if (baseUserService != null && baseUserService.getCurUserInfo() != null && baseUserService.getCurUserInfo().memberSeq != 0) {
            return String.valueOf(baseUserService.getCurUserInfo().memberSeq);
        } else {
            return "guest";
        }
    }

    public static boolean isLoggedIn() {
        IUserService baseUserService = BaseService.getServiceInstance(IUserService.class);
        // A user record alone is not enough; the service must also report logged in.
        if (baseUserService != null && baseUserService.getCurUserInfo() != null && baseUserService.isLogined()) {
            return true;
        } else {
            return false;
        }
    }
    public static int getPageSize() {
        return 12;
    }

    /**
     * The message SDK's account type of the signed-in member, as its login adapter gives it; 0
     * while no adapter is set.
     */
    public static int getAccountType() {
        com.taobao.message.kit.provider.LoginProvider provider =
                com.taobao.message.kit.ConfigManager.getInstance().getLoginAdapter();
        // The adapter is keyed by getMemberSeqOrGuest, so a guest session passes the string
        // "guest".
        return provider == null ? 0 : provider.getAccountType(getMemberSeqOrGuest());
    }
}
