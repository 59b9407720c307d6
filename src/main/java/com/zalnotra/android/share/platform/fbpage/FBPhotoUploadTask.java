/*
 * Uploads a list of picture links to a Facebook page one at a time. Each Graph request starts only
 * in the callback of the one before, and the ids collect in the list's order. The first error
 * stops the chain and goes to onError, and the ids gathered so far are not passed on.
 */
package com.zalnotra.android.share.platform.fbpage;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads pictures (by link) to a page as unpublished photos, one after another with the page's
 * token, and hands on their ids to attach to a post.
 */
public class FBPhotoUploadTask {

    public void uploadMultiPhtots(FacebookPageListResponse.PageData page, List<String> imageUrls, UploadCallBack callBack) {
        upload(page, imageUrls, 0, new ArrayList<String>(), callBack);
    }

    private void upload(final FacebookPageListResponse.PageData page, final List<String> imageUrls, final int index,
                        final List<String> photoIds, final UploadCallBack callBack) {
        // An empty list succeeds at once with no ids.
        if (index == imageUrls.size()) {
            callBack.onSuccess(photoIds);
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("url", imageUrls.get(index));
            // Setting published to false makes each one an unpublished photo, which a later post
            // can attach.
            params.put("published", false);
        } catch (JSONException e) {
            callBack.onError(e);
            return;
        }
        AccessToken user = AccessToken.getCurrentAccessToken();
        // The page's token carries the current user's application and user ids.
        AccessToken pageToken = new AccessToken(page.access_token, user.getApplicationId(), user.getUserId(),
                null, null, null, null, null, null, null);
        GraphRequest.newPostRequest(pageToken, page.id + "/photos", params, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    callBack.onError(response.getError().getException());
                    return;
                }
                // optString gives an empty string if the answer has no id.
                photoIds.add(response.getJSONObject().optString("id"));
                upload(page, imageUrls, index + 1, photoIds, callBack);
            }
        }).executeAsync();
    }

    public interface UploadCallBack {
        void onSuccess(List<String> photoIds);

        void onError(Exception e);
    }
}
