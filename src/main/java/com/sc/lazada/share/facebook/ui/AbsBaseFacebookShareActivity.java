/*
 * Base activity for the Facebook screens. On create it builds a CallbackManager and starts a
 * profile tracker and an access-token tracker, and on destroy it stops both trackers. Login
 * results that arrive through onActivityResult are passed to that CallbackManager, which
 * subclasses hand to their login or unbind calls. Whenever the current access token changes,
 * fetchProfile reloads the user's Graph "me" data and stores it as the SDK's current Profile, so
 * the profile follows the login state.
 */
package com.sc.lazada.share.facebook.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import lib.seller.center.base.util.log.FbLog;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.Utility;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import org.json.JSONObject;

public abstract class AbsBaseFacebookShareActivity extends AbsBaseActivity {
    // common used to facebook activity

    public CallbackManager callbackManager;
    /**
     * Created in onCreate and set to null in onDestroy; its callback only logs the old and new
     * profile names.
     */
    public ProfileTracker profileTracker;
    public AccessTokenTracker accessTokenTracker;

    /**
     * Static, so it can be called from the token tracker's callback without an activity. When no
     * token is active, it clears the current Profile so stale user data is not kept. Otherwise it
     * requests the Graph "me" data for the token asynchronously, reusing the SDK's cached result
     * when one exists, and builds a Profile from the id, names and link. A failure is only logged.
     */
    public static void fetchProfile() {
        FbLog.log("FacebookMgr", "fetchProfileForCurrentAccessToken");

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        boolean loggedIn = AccessToken.isCurrentAccessTokenActive();
        if (!loggedIn) {
            Profile.setCurrentProfile(null);
            return;
        }

        // The callback runs later, off this call; setting the Profile there fires
        // onCurrentProfileChanged in every tracker still tracking.
        Utility.getGraphMeRequestWithCacheAsync(accessToken.getToken(), new Utility.GraphMeRequestWithCacheCallback() {
            @Override
            public void onSuccess(JSONObject userInfo) {
                FbLog.log("FacebookMgr", "fetchProfileForCurrentAccessToken success, " +  (userInfo != null? userInfo.toString() : "null"));

                Profile profile;
                String id = userInfo.optString("id");
                if (id == null) {
                    return;
                }
                String link = userInfo.optString("link");
                // Fields missing from the response come through as optString's default rather than
                // throwing.
                Profile.setCurrentProfile(profile = new Profile(
                        id,
                        userInfo.optString("first_name"),
                        userInfo.optString("middle_name"),
                        userInfo.optString("last_name"),
                        userInfo.optString("name"),
                        link != null ? Uri.parse(link) : null
                ));
            }

            @Override
            public void onFailure(FacebookException error) {
                Log.e("FacebookMgr", "Got unexpected exception: " + error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try  {
            // Must be forwarded so the login callbacks registered with this manager receive the
            // result. Exceptions are logged so they do not crash the activity.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            FbLog.logException("FacebookMgr", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses call super.onCreate first, so this manager exists before they pass it to
        // login or unbind.
        callbackManager = CallbackManager.Factory.create();

        profileTracker = new ProfileTracker() {
            @Override
            public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                FbLog.log("FacebookMgr", "profile changed, " + (oldProfile != null? oldProfile.getName() : "null") + " -> " + (currentProfile != null? currentProfile.getName() : "null"));
            }
        };
        profileTracker.startTracking();

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            public void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // token values are secrets, only their presence is logged
                FbLog.log("FacebookMgr", "accesstoken changed, "
                        + (oldAccessToken != null ? "<hidden>" : "null")
                        + " -> " + (currentAccessToken!= null ? "<hidden>" : "null"));
                // Runs on every token change (login, logout, refresh). After a logout,
                // fetchProfile clears the Profile instead of fetching it.
                fetchProfile();
            }
        };
        accessTokenTracker.startTracking();
    }

    @Override
    public void onDestroy() {
        // Both trackers are stopped before super.onDestroy so the destroyed activity gets no more
        // tracker callbacks. An exception here is logged and super.onDestroy still runs.
        try  {
            profileTracker.stopTracking();
            profileTracker = null;

            accessTokenTracker.stopTracking();
            accessTokenTracker = null;
        } catch (Exception e) {
            FbLog.logException("FacebookMgr", e);
        }

        super.onDestroy();
    }
}
