/*
 * Sends blacklist add and delete requests and a buyer-profile request asynchronously over
 * connection 1, and reports the results to the attached view. Each request takes its API name from
 * the remote API map under a fixed key and falls back to a built-in name when that entry is absent
 * or empty. Result callbacks act only on status 200, so setView must be called before any response
 * can arrive.
 */
package app.chatsetting;

import android.text.TextUtils;

import com.bralelix.android.seller.message.msg.chatsetting.bean.MemberLevel;
import com.bralelix.android.seller.message.msg.chatsetting.bean.ProfileInfo;
import com.bralelix.android.seller.message.msg.chatsetting.black.BlackListAddRequest;
import com.bralelix.android.seller.message.msg.chatsetting.black.BlackListDeleteRequest;
import com.bralelix.android.seller.message.msg.chatsetting.colortags.mtopreq.GetUserProfileRequest;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import app.message.chatsetting.ChatSettingDefaults;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSettingPresenterImpl implements ChatSettingPresenter {

    /**
     * Set by setView and read inside every result callback without a null check.
     */
    public ChatSettingView view;

    @Override
    public void removeFromBlacklist(String userId, String userType) {
        BlackListDeleteRequest request = new BlackListDeleteRequest();
        // TextUtils.isEmpty treats a missing key and an empty value alike, so either case selects
        // the built-in API name.
        String api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_setting_user_blacklist_delete");
        request.setAPI_NAME(TextUtils.isEmpty(api) ? "mtop.global.im.biz.app.seller.user.blacklist.delete" : api);
        request.setUserId(userId);
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), new IResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> map) {
                // Only status 200 reaches the view; other codes and the response map are ignored,
                // so a failed delete produces no callback at all.
                if (200 == i) {
                    view.onBlacklistChanged(false);
                }
            }
        });
    }

    @Override
    public void addToBlacklist(String userId, String userType) {
        BlackListAddRequest request = new BlackListAddRequest();
        String api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_setting_user_blacklist_add");
        request.setAPI_NAME(TextUtils.isEmpty(api) ? "mtop.global.im.biz.app.seller.user.blacklist.add" : api);
        request.setUserId(userId);
        // The add request also carries the user type, while the delete request sends only the user
        // id.
        request.setUserType(userType);
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), new IResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> map) {
                if (200 == i) {
                    view.onBlacklistChanged(true);
                }
            }
        });
    }

    @Override
    public void setView(ChatSettingView view) {
        this.view = view;
    }

    @Override
    public void loadProfile(ProfileInfo conversationEntity) {
        // A null profile is ignored; otherwise only its user id is used, and fresh data is fetched
        // from the server.
        if (null == conversationEntity) {
            return;
        }
        String userId = conversationEntity.getUserId();
        fetchProfile(userId);
    }


    /**
     * Builds a buyer-profile request with account type AE_BUYER and, on success, turns the JSON
     * text under responseData into a new ProfileInfo for showProfile. Any exception thrown while
     * building or sending the request is swallowed.
     */
    public final void fetchProfile(String userId) {
        try {
            GetUserProfileRequest request = new GetUserProfileRequest();
            String api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_setting_get_userinfo_api_key");
            request.setAPI_NAME(TextUtils.isEmpty(api) ? "mtop.global.im.biz.seller.buyerprofile.get" : api);
            request.setUserId(userId);
            request.setAccountType("AE_BUYER");
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), new IResultListener() {
                @Override
                public void onResult(int i, Map<String, Object> map) {
                    if (200 == i && null != map) {
                        // String.valueOf turns a missing value into the text "null", which passes
                        // the empty check and then fails JSON parsing, ending in the catch below.
                        String responseData = String.valueOf(map.get("responseData"));
                        if (TextUtils.isEmpty(responseData)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            String country = jsonObject.optString("country");
                            String headUrl = jsonObject.optString("headUrl");
                            String nickName = jsonObject.optString("nickName");
                            String level = jsonObject.optString("level");
                            // The opt getters return "" and false for absent fields, so a partial
                            // response still builds a profile with the blocked flag false.
                            boolean blocked = jsonObject.optBoolean("blocked");
                            // A level with no match leaves the member content and member icon
                            // unset.
                            MemberLevel memberLevel = ChatSettingDefaults.findMemberLevel(level);

                            ProfileInfo profileInfo = new ProfileInfo();
                            profileInfo.setProfileCountry(country);
                            profileInfo.setProfileIcon(headUrl);
                            profileInfo.setProfileName(nickName);
                            profileInfo.setBlocked(blocked);
                            if (null != memberLevel) {
                                profileInfo.setProfileMemberContent(memberLevel.getTip());
                                profileInfo.setProfileMemberIcon(memberLevel.getUrl());
                            }
                            int buyerCountryFlag = ConfigManager.getInstance().getConfigParamProvider().getBuyerCountryFlag(country);
                            // Only a positive value is stored as the flag; zero or less leaves the
                            // profile's flag unset.
                            if (buyerCountryFlag > 0) {
                                profileInfo.setProfileFlag(buyerCountryFlag);
                            }
                            view.showProfile(profileInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

}
