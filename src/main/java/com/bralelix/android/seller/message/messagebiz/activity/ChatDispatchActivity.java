/*
 * Hosts the chat dispatch screen. It reads the session, buyer, shunted user and reason from the
 * launch URI, URL-decodes them, and passes them to a ChatDispatchFragment added to the container.
 * The fragment's load callbacks and the title bar action's assign callbacks both drive the
 * activity's loading dialog: it is shown on start and dismissed on finish, success or failure.
 */
package com.bralelix.android.seller.message.messagebiz.activity;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bralelix.android.seller.message.msg.chatsetting.ChatDispatchFragment;
import com.global.seller.center.middleware.log.AppLog;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import java.net.URLDecoder;

public class ChatDispatchActivity extends AbsBaseActivity {
    public ChatDispatchFragment dispatchFragment;

    /**
     * 会话的 id
     */
    public String sessionId;

    /**
     * 买家的 id
     */
    public String buyerId;
    public String shuntedUserId;
    public String reason;

    public String tag = "ChatDispatchActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsPrimary.fragmentContainerLayout);
        refreshWindowStyle();

        // A URI with no data makes getQueryParameter throw inside the try; the error is logged and
        // all four fields stay null, and those nulls still reach the fragment.
        Uri uri = getIntent().getData();
        try {
            sessionId = uri.getQueryParameter("sessionId");
            buyerId = uri.getQueryParameter("buyerId");
            shuntedUserId = uri.getQueryParameter("shuntedUserId");
            reason = uri.getQueryParameter("reason");

            // Decoding runs only on non-empty values; if one decode throws, the catch ends the
            // block, so the fields after it stay undecoded.
            if (!TextUtils.isEmpty(sessionId)) {
                sessionId = URLDecoder.decode(sessionId, "UTF-8");
            }
            if (!TextUtils.isEmpty(buyerId)) {
                buyerId = URLDecoder.decode(buyerId, "UTF-8");
            }
            if (!TextUtils.isEmpty(shuntedUserId)) {
                shuntedUserId = URLDecoder.decode(shuntedUserId, "UTF-8");
            }
            if (!TextUtils.isEmpty(reason)) {
                reason = URLDecoder.decode(reason, "UTF-8");
            }
        } catch (Exception e) {
            AppLog.logError(tag, e);
        }
        AppLog.logVerbose(tag, "passin params: sessionId: " + sessionId + ", buyerId: "
                + buyerId + ", reason: " + reason);

        // Runs before the fragment is created; the action's listener reads dispatchFragment only
        // when clicked, by which point onCreate has set it.
        setupTitleBar();

        dispatchFragment = ChatDispatchFragment.newInstance(sessionId, buyerId, shuntedUserId, reason);
        dispatchFragment.setListener(new ChatDispatchFragment.Listener() {

            @Override
            public void onLoadStart() {
                showLoading();
            }

            @Override
            public void onLoadFinish() {
                dismissDialogIfAlive();
            }
        });

        getSupportFragmentManager().beginTransaction().add(ResourceIds.resourceIdZ, dispatchFragment).commit();
    }

    public final void setupTitleBar() {
        CoTitleBar coTitleBar = findViewById(ResourceIds.resourceIdG4);
        coTitleBar.setTitle(getResources().getString(ResourceIdsSecondary.chatDispatchTitle));

        TextAction action = new TextAction(ResourceIdsSecondary.dispatchActionText);
        action.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigning is done by the fragment; the dialog is dismissed on both success and
                // failure, so it closes whichever way the attempt ends.
                dispatchFragment.assignSession(new ChatDispatchFragment.AssignCallback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess() {
                        dismissDialogIfAlive();
                    }

                    @Override
                    public void onFailed() {
                        dismissDialogIfAlive();
                    }
                });
            }
        });
        coTitleBar.addRightAction(action);
    }
}
