/*
 * Shares to Facebook Pages that the user manages, using Graph API requests that all run
 * asynchronously with the current AccessToken. init selects the panel (from ShareInfo, or
 * FBPagePanelDemo), initializes it and fetches /me/accounts; the parsed page list goes to the
 * panel, which calls share2FbPage when a page is picked. shareToPage builds a feed post or a photo
 * post. When the share has a media list, it first uploads the images with FBPhotoUploadTask and
 * attaches the returned ids. startShare then posts with that page's own token. Outcomes reach
 * fbPageCallBack through the onSuccess/onError/onCancel helpers; createPage2FB and getPageCategory
 * report to their own callbacks instead.
 */
package com.zalnotra.android.share.platform.fbpage;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;
import com.zalnotra.android.share.platform.fbpage.pojo.PageCategory;
import com.zalnotra.android.share.platform.fbpage.pojo.PageCreateEntry;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBPageControllerImpl implements IFBPageController {

    public static final String TAG = "FacebookPages";

    public FBPageCallBack fbPageCallBack;
    /**
     * Set by init; getImageUrls and shareToPage read it, so init must run before a page is shared.
     */
    public ShareInfo shareInfo;

    public IFBPagePanel fbPagePanel;

    /**
     * Collects the remote image URL of each MediaImage, skipping other media and empty URLs. It
     * iterates getMediaList directly, so the caller must have checked that the list is present, as
     * shareToPage does.
     */
    @NonNull private ArrayList<String> getImageUrls() {
        ArrayList<String> imageUrls = new ArrayList<String>();
        for (AbsMedia shareMedia : shareInfo.getMediaList()) {
            if (shareMedia instanceof MediaImage) {
                String url = ((MediaImage) shareMedia).getImageUrl();
                if (!StringUtil.isEmpty(url)) {
                    imageUrls.add(url);
                }
            }
        }
        return imageUrls;
    }

    /**
     * The parsed response goes to the panel even when fastjson returns null; a request error ends
     * the flow through onErrorCallback.
     */
    private void getPageInfo() {

        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/accounts", new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() != null) {
                            onErrorCallback(response.getError().getException());
                        } else {
                            FacebookPageListResponse pageInfo = JSON.parseObject(response.getRawResponse(),
                                    FacebookPageListResponse.class);
                            fbPagePanel.showPageListInfo(pageInfo, FBPageControllerImpl.this);
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // picture is needed because the panel binds picture.data.url; access_token is needed
        // because startShare posts with each page's own token.
        parameters.putString("fields", "id,name,picture,access_token");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void onCancelCallback() {
        Log.i(TAG, "onCancelCallback");
        if (fbPageCallBack != null) {
            fbPageCallBack.onCancel();
        }
        release();
    }

    private void onErrorCallback(Exception e) {
        Log.e(TAG, "onErrorCallback: ", e);
        if (fbPageCallBack != null) {
            fbPageCallBack.onFail(e);
        }
        release();
    }

    private void onSuccessCallback() {
        if (fbPageCallBack != null) {
            fbPageCallBack.onSuccess();
        }
        release();
    }

    private void release() {
    }

    /**
     * The token object combines the page's token with the application id and user id of the
     * current login, with the remaining arguments null. The Graph result decides between the
     * success and error helpers.
     */
    private void startShare(FacebookPageListResponse.PageData data, JSONObject params, String path) {
        String access_token = data.access_token;
        // Post on behalf of the page using the page's own access token
        final GraphRequest request = GraphRequest.newPostRequest(
                new AccessToken(access_token,
                        AccessToken.getCurrentAccessToken().getApplicationId(),
                        AccessToken.getCurrentAccessToken().getUserId(),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null), path,
                params,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.d(TAG, "facebook resp = " + response.toString());
                        if (response.getError() == null) {
                            onSuccessCallback();
                        } else {
                            onErrorCallback(response.getError().getException());
                        }
                    }
                });
        request.executeAsync();
    }

    @Override
    public void createPage2FB(PageCreateEntry pageCreateEntry, final FBPageCreateCallBack callBack) {
        // Name, about, category and cover photo URL must all be non-empty; picture is not checked.
        // On failure the callback gets an exception and no request is sent.
        if (pageCreateEntry == null
                || StringUtil.isEmpty(pageCreateEntry.getAbout())
                || StringUtil.isEmpty(pageCreateEntry.getCategoryEnum())
                || StringUtil.isEmpty(pageCreateEntry.getCoverPhotoUrl())
                || StringUtil.isEmpty(pageCreateEntry.getName())) {
            Log.i(TAG, "createPage2FB: ");
            if (callBack != null) {
                callBack.onFail(new Exception("pageCreateEntry and field must not empty"));
            }
            return;
        }
        String userId = AccessToken.getCurrentAccessToken().getUserId();
        GraphRequest request = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(),
                userId + "/accounts", null, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.d(TAG, "onCompleted: " + response.toString());
                        // After a successful creation, the page list is fetched again so the panel
                        // can show the new page, and the callback is told right away without
                        // waiting for that fetch.
                        if (response.getError() == null) {
                            getPageInfo();
                            if (callBack != null) {
                                callBack.onSuccess();
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFail(response.getError().getException());
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("name", pageCreateEntry.getName());
        parameters.putString("category_enum", pageCreateEntry.getCategoryEnum());
        parameters.putString("about", pageCreateEntry.getAbout());
        // A bitmap takes precedence and is sent as a Parcelable; otherwise the picture string is
        // sent.
        if (pageCreateEntry.getBitmap() != null) {
            parameters.putParcelable("picture", pageCreateEntry.getBitmap());
        } else {
            parameters.putString("picture", pageCreateEntry.getPicture());
        }
        // The cover photo is sent as a JSON object string with a single url key, built by string
        // concatenation.
        parameters.putString("cover_photo", "{\"url\":\"" + pageCreateEntry.getCoverPhotoUrl() + "\"}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void getPageCategory(@NonNull final CategoryCallBack callBack) {

        // Despite @NonNull, a null callback is tolerated: the method logs and sends no request.
        if (callBack == null) {
            Log.i(TAG, "getPageCategory: callBack must not null");
            return;
        }

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/fb_page_categories?access_token=" + AccessToken.getCurrentAccessToken().getToken(),
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() != null) {
                            callBack.onFail(response.getError().getErrorMessage(), response.getError().getException());
                        } else {
                            PageCategory pageCategory = JSON.parseObject(response.getRawResponse(), PageCategory.class);
                            if (pageCategory != null) {
                                callBack.onSuccess(pageCategory.getData());
                            } else {
                                // A body that fastjson parses to null is reported as a failure
                                // with a message and a null exception.
                                callBack.onFail("page category response is empty", null);
                            }
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * The panel is initialized before getPageInfo starts, because the request's callback calls
     * fbPagePanel.showPageListInfo.
     */
    public void init(Activity activity, ShareInfo shareInfo, FBPageCallBack callBack) {

        IFBPagePanel facebookPanel = shareInfo.fbPagePanel;
        if (facebookPanel != null) {
            fbPagePanel = facebookPanel;
        } else {
            Log.i(TAG, "init: fbPagePanel is null");
            fbPagePanel = new FBPagePanelDemo();
        }

        this.shareInfo = shareInfo;
        this.fbPageCallBack = callBack;

        fbPagePanel.init(activity, this, shareInfo);
        getPageInfo();
    }

    @Override
    public void share2FbPage(FacebookPageListResponse.PageData data, String message) {
        shareToPage(data, message);
    }


    /**
     * Three cases. If there is a media list with, for example, two image URLs, both are uploaded
     * and page.id/feed is posted with message and attached_media
     * [{"media_fbid":id1},{"media_fbid":id2}]. If there is a single image with a URL,
     * page.id/photos is posted with message and url. Otherwise page.id/feed is posted with the
     * message only.
     */
    public void shareToPage(FacebookPageListResponse.PageData page, final String message) {
        String url = page.id + "/feed";
        final JSONObject params = new JSONObject();
        try {
            params.put("message", message);
            if (!StringUtil.isNull(shareInfo.getMediaList())) {
                final ArrayList<String> imagePaths = getImageUrls();
                FBPhotoUploadTask fbPhotoUploadTask = new FBPhotoUploadTask();
                fbPhotoUploadTask.uploadMultiPhtots(page, imagePaths, new FBPhotoUploadTask.UploadCallBack() {
                    @Override
                    public void onSuccess(List<String> photoIds) {
                        try {
                            JSONArray jsonArray = new JSONArray();
                            for (String photoId : photoIds) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("media_fbid", photoId);
                                jsonArray.put(jsonObject);
                            }
                            // attached_media is stored as the JSON array's string form, not as a
                            // nested array.
                            params.put("attached_media", jsonArray.toString());
                            startShare(page, params, page.id + "/feed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        onErrorCallback(e);
                    }
                });
                // Returning here means the post is made only from the upload callback, after every
                // photo id is known.
                return;
            } else if (shareInfo.getImage() != null) {
                String picurl = shareInfo.getImage().getImageUrl();
                if (!StringUtil.isEmpty(picurl)) {
                    url = page.id + "/photos";
                    params.put("url", picurl);
                }
            }
        } catch (JSONException e) {
            onErrorCallback(e);
        }
        startShare(page, params, url);
    }

}
