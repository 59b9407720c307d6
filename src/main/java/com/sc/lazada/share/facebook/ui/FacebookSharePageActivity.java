/*
 * Page picker used before posting to Facebook. onCreate clears the stored selection and page list
 * and builds the list with FacebookPageChoiceAdapter. checkLoginForShare then loads pages at once
 * when publish permissions exist, or logs in first and loads them after a successful login. Loaded
 * pages are stored through FacebookMgr.setPages and the list is refreshed. A separate "none" view
 * clears the selection. If the screen was opened with source equal to FacebookMgr.SOURCE_PAGE_LIST
 * and a page is tapped, it posts the pending intent's message and short link to that page's feed
 * with the page's own token, then closes when the response arrives. Any other tap just closes the
 * screen, leaving the choice in the stored selection.
 */
package com.sc.lazada.share.facebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.seller.center.base.util.log.FbLog;
import lib.social.share.module.R;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.share.facebook.FacebookMgr;
import com.sc.lazada.share.facebook.pojo.FacebookPageListResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSharePageActivity extends AbsBaseFacebookShareActivity implements IRecyclerItemCallback{
    // show publish pages info
    public static final String TAG = "FacebookSharePageActivity";

    public View emptyView;

    public FacebookPageChoiceAdapter pageAdapter;

    public TextView emptyText;
    public ImageView emptyImage;

    /**
     * Taken from the "source" intent extra; it is 0 when the extra is absent.
     */
    public int source;

    /**
     * If login fails, the screen stays open with an empty list.
     */
    private void checkLoginForShare() {
        FbLog.log(TAG, "checkLoginForShare, " + FacebookMgr.getInstance().isTokenValid());

        if (FacebookMgr.getInstance().hasPublishPermissions()) {
            loadPages();
        } else {
            FbLog.log(TAG, "not login facebook, login first");
            FacebookMgr.getInstance().login(FacebookSharePageActivity.this, callbackManager, new FacebookMgr.Callback() {
                @Override
                public void onSuccess() {
                    loadPages();
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    private void loadPages() {
        FbLog.log(TAG, "loadPages");
        showProgress();

        // The callback logs any exception instead of letting it escape.
        FacebookMgr.getInstance().loadPublicPages(new FacebookMgr.LoadPublicPageCallback() {
            @Override
            public void onResponse(List<FacebookPageListResponse.PageData> pages) {
                try {
                    hideProgress();

                    // Stored so that invalidate can index into the same list.
                    FacebookMgr.getInstance().setPages(pages);
                    refreshPages();
                } catch (Exception e) {
                    FbLog.logException(TAG, e);
                }
            }
        });
    }

    private void refreshPages() {
        pageAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * The check icon on the "none" view shows only while no page is selected, so that view acts as
     * the "no page" choice.
     */
    private void updateEmptyView() {
        emptyText.setText(R.string.lazada_light_publish_page_list_none);
        emptyImage.setVisibility(FacebookMgr.getInstance().getSelectedPage() == null? View.VISIBLE : View.GONE);
    }

    @Override
    public void invalidate(int position) {
        try {
            FacebookMgr.getInstance().setSelectedPage(FacebookMgr.getInstance().getPages().get(position));
            refreshPages();

            finish();
        } catch (Exception e) {
            FbLog.logException(TAG, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshWindowStyle();

        setContentView(R.layout.activity_facebook_share_page);

        // Clears any selection left from an earlier visit, so the screen starts with no page
        // chosen.
        FacebookMgr.getInstance().setSelectedPage((FacebookPageListResponse.PageData)null);

        // With a missing source the screen closes. finish only schedules the close, so the rest of
        // onCreate still runs.
        source = getIntent().getIntExtra("source", 0);
        if (source == 0) {
            finish();
        }

        emptyView = findViewById(R.id.view_none);
        emptyText = emptyView.findViewById(R.id.tv_name);
        emptyImage = emptyView.findViewById(R.id.iv_check);
        updateEmptyView();
        emptyView.setOnClickListener(v -> {
            FacebookMgr.getInstance().setSelectedPage((FacebookPageListResponse.PageData)null);
            refreshPages();
        });

        RecyclerView pageList = findViewById(R.id.recycler_view);
        pageList.setLayoutManager(new LinearLayoutManager(this));

        // The page list is reset before the adapter is built from getPages().
        FacebookMgr.getInstance().setPages((List<FacebookPageListResponse.PageData>) null);
        pageAdapter = new FacebookPageChoiceAdapter(this, FacebookMgr.getInstance().getPages(), new FacebookPageChoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(FacebookPageListResponse.PageData page, int position) {
                updateEmptyView();

                // Only the page-list source posts directly. Any other source, or a null selection,
                // just closes the screen and leaves the selection for whoever opened it.
                if (source == FacebookMgr.SOURCE_PAGE_LIST &&
                        FacebookMgr.getInstance().getSelectedPage() != null) {
                    showProgress();

                    Intent pendingIntent = FacebookMgr.getInstance().getPendingIntent();

                    JSONObject param = null;
                    try {
                        param = new JSONObject();
                        // Fields sent to the Graph feed endpoint: "message" holds the post text
                        // and "link" the URL to attach.
                        param.put("message", pendingIntent.getStringExtra("msg"));
                        param.put("link", pendingIntent.getStringExtra("shortLink"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // For example, a page id of "123" gives the path "/123/feed".
                    String path = "/" + page.id + "/feed";

                    FbLog.log(TAG, "post to facebook page. params = " + param.toString());

                    // the post is made with the page's own token
                    GraphRequest graphRequest = GraphRequest.newPostRequest(
                            new AccessToken(page.access_token,
                                    AccessToken.getCurrentAccessToken().getApplicationId(),
                                    AccessToken.getCurrentAccessToken().getUserId(),
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null),
                            path,
                            param,
                            new GraphRequest.Callback() {
                                // A toast reports success or failure, and the screen closes in
                                // both cases.
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    FbLog.log(TAG, "facebook resp = " + response.toString());
                                    hideProgress();

                                    if (response.getError() == null) {
                                        Toast.makeText(FacebookSharePageActivity.this, R.string.lazada_share_share_succeeded, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(FacebookSharePageActivity.this, R.string.lazada_share_share_failed, Toast.LENGTH_SHORT).show();
                                    }

                                    finish();
                                }
                            }
                    );

                    // Sends the request asynchronously; progress stays visible until onCompleted
                    // hides it.
                    graphRequest.executeAsync();
                } else {
                    finish();
                }
            }
        });
        pageList.setAdapter(pageAdapter);

        // Called last, so the adapter and views already exist when loadPages refreshes them.
        checkLoginForShare();
    }
}
