/*
 * Opens a screen for transferring a chat session. onCreate reads sessionId, buyerId, shuntedUserId
 * and reason from the launching URI and URL-decodes each non-empty value. It then passes them to a
 * ChatDispatchFragment placed in the container. Progress is shown and hidden through two fragment
 * callbacks: the load-data listener set at creation, and the dispatch listener that the title
 * bar's confirm action installs when tapped.
 */
package com.global.seller.center.business.message.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import shared.platform.app.core.module.message.R;
import shared.platform.app.core.framework.log.LogUtil;
import shared.component.view.titlebar.action.TitleBarAction;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.chatsetting.ChatDispatchFragment;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.net.URLDecoder;

public class ChatDispatchActivity extends AbsBaseActivity {

    private ChatDispatchFragment dispatchFragment;
    private String sessionId;
    private String buyerId;
    private String shuntedUserId;
    private String reason;

    private String tag = "ChatDispatchActivity";

    /**
     * The confirm handler reads dispatchFragment when it is clicked, so it relies on onCreate
     * creating the fragment after this method returns. A tap only registers the dispatch listener
     * on the fragment: its start callback shows progress, and both success and failure hide it.
     */
    private void initTitleBar() {
        final CoTitleBar titleBar = (CoTitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.global_im_chatting_setting_transfer));
        TitleBarAction doneAction = new TitleBarAction(R.string.confirm);
        doneAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchFragment.setOnDispatchListener(new ChatDispatchFragment.OnDispatchListener() {
                    @Override
                    public void onFailed() {
                        hideProgress();
                    }

                    @Override
                    public void onStart() {
                        showProgress();
                    }

                    @Override
                    public void onSuccess() {
                        hideProgress();
                    }
                });
            }
        });
        titleBar.addRightAction(doneAction);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);

        setupActionBar();

        // If the intent has no data URI, the first getQueryParameter call throws and the catch
        // logs it. All four fields then stay null and are handed to the fragment that way.
        Uri uri = getIntent().getData();
        try {
            sessionId = uri.getQueryParameter("sessionId");
            buyerId = uri.getQueryParameter("buyerId");
            shuntedUserId = uri.getQueryParameter("shuntedUserId");
            reason = uri.getQueryParameter("reason");
            // Decoding runs field by field. If one decode throws, the fields decoded before it
            // keep their decoded values, and the rest stay as they were read from the URI.
            if (!TextUtils.isEmpty(sessionId)) sessionId = URLDecoder.decode(sessionId, "UTF-8");
            if (!TextUtils.isEmpty(buyerId)) buyerId = URLDecoder.decode(buyerId, "UTF-8");
            if (!TextUtils.isEmpty(shuntedUserId)) shuntedUserId = URLDecoder.decode(shuntedUserId, "UTF-8");
            if (!TextUtils.isEmpty(reason)) reason = URLDecoder.decode(reason, "UTF-8");
        } catch (Exception ex) {
            LogUtil.error(tag, ex);
        }

        LogUtil.debug(tag, "passin params: sessionId: " + sessionId + ", buyerId: " + buyerId + ", reason: " + reason);

        initTitleBar();

        dispatchFragment = ChatDispatchFragment.newInstance(sessionId, buyerId, shuntedUserId, reason);
        dispatchFragment.setOnLoadDataListener(new ChatDispatchFragment.OnLoadDataListener() {
            @Override
            public void onLoadDataFinish() {
                hideProgress();
            }

            @Override
            public void onLoadDataStart() {
                showProgress();
            }
        });
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.container, dispatchFragment).commitAllowingStateLoss();
    }
}
