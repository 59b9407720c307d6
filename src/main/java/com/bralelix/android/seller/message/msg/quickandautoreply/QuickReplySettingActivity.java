/*
 * Lists the seller's quick replies and lets the user add, edit or delete them and toggle keyword
 * matching. onCreate builds the views, title bar, list data with its presenter, the header and the
 * listeners, then asks the presenter to load. Results arrive through the QuickReplyView callbacks,
 * which change the shared replyList and refresh the adapter bound to it. Tapping a row or the add
 * button opens QuickReplyEditActivity with request code 1, and onActivityResult rebuilds the full
 * list of texts with the change applied and passes it to saveQuickReplies. A long press opens a
 * delete dialog that calls deleteQuickReply.
 */
package com.bralelix.android.seller.message.msg.quickandautoreply;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bralelix.android.seller.message.msg.bases.AbsBaseActivity;
import com.bralelix.android.seller.message.msg.quickandautoreply.beans.SellerQuickReplyInfo;
import com.bralelix.android.seller.message.msg.view.common.SingleLineItem;
import com.taobao.message.kit.PriviVelStore;
import com.taobao.uikit.feature.view.TRecyclerView;

import app.res.ColorRes2;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import app.theme2.ServiceRegistry;
import app.theme2.TitlebarFactory2;

import app.ui3.TitleBar2;

import quickreply.QuickReplyAdapter;

import seller.quickreply.QuickReplyContract;
import seller.quickreply.QuickReplyPresenter;
import seller.quickreply.QuickReplyView;

import java.util.ArrayList;
import java.util.List;

public class QuickReplySettingActivity extends AbsBaseActivity implements QuickReplyView {

    public RelativeLayout contentLayout;

    public TRecyclerView replyListView;

    public QuickReplyAdapter replyAdapter;

    /**
     * Backing list handed to the adapter in setupData; the callbacks change this same object in
     * place rather than assigning a new list.
     */
    public List<SellerQuickReplyInfo> replyList;

    public QuickReplyContract replyPresenter;

    public TextView addButton;

    public View headerView;

    public SingleLineItem matchSwitchItem;

    /**
     * True unless the stored setting is "0"; setupData sets it before initHeaderView draws the
     * switch from it.
     */
    public boolean matchEnabled = true;

    public LinearLayout emptyView;

    @Override
    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            addButton.setClickable(true);
            addButton.setEnabled(true);
            addButton.setFocusable(true);
            addButton.setBackgroundResource(ColorRes2.buttonEnabledBackground);
            addButton.setTextColor(getResources().getColor(ColorRes2.buttonEnabledTextColor));
        } else {
            addButton.setClickable(false);
            addButton.setEnabled(false);
            addButton.setFocusable(false);
            addButton.setBackgroundResource(ColorRes2.buttonDisabledBackground);
            addButton.setTextColor(getResources().getColor(ColorRes2.buttonDisabledTextColor));
        }
    }

    @Override
    public void showQuickReplies(List<SellerQuickReplyInfo> sellerQuickReplyInfos) {
        // A null list is ignored, leaving the current rows shown.
        if (sellerQuickReplyInfos != null) {
            replyList.clear();
            replyList.addAll(sellerQuickReplyInfos);
            replyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQuickReplyDeleted(String replyId) {
        if (replyList != null) {
            for (int i = 0; i < replyList.size(); i++) {
                // Only the first row whose id matches is removed; an unknown id leaves the list as
                // it was but still refreshes the adapter.
                if (TextUtils.equals(replyId, replyList.get(i).id)) {
                    replyList.remove(i);
                    break;
                }
            }

            // Shows the empty view once the last row is gone; it is not hidden here when rows
            // remain, which is left to setEmptyVisible.
            if (replyList == null || replyList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }

            replyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Request code 1 is used for both adding and editing, so the id extra is what tells
            // them apart.
            if (requestCode == 1) {
                String value = data.getStringExtra("req_setting_key_value");
                String keyid = data.getStringExtra("req_setting_key_id");
                List<String> valueList = new ArrayList<>();
                // With an id, every text is copied in order and the matching row's text is
                // swapped; e.g. rows a, b and the id of b with "c" give a, c. An id that matches
                // no row yields the old texts unchanged.
                if (!TextUtils.isEmpty(keyid)) {
                    if (replyList != null) {
                        for (int i = 0; i < replyList.size(); i++) {
                            if (!TextUtils.equals(replyList.get(i).id, keyid)) {
                                valueList.add(replyList.get(i).value);
                            } else {
                                valueList.add(value);
                            }
                        }
                    }
                } else {
                    // Without an id, the new text goes after all existing ones, e.g. rows a, b
                    // plus "d" give a, b, d.
                    if (replyList != null) {
                        for (int i = 0; i < replyList.size(); i++) {
                            valueList.add(replyList.get(i).value);
                        }
                    }

                    valueList.add(value);
                }

                // The whole list is sent, not just the changed text; nothing is sent when no rows
                // existed and an id came back.
                if (!valueList.isEmpty()) {
                    replyPresenter.saveQuickReplies(valueList);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsPrimary.quickReplySettingLayout);
        // The order matters: initViews sets contentLayout and replyListView, which initTitleBar
        // and setupData use. setupData creates the adapter and matchEnabled, which initHeaderView
        // and bindListeners read, and initHeaderView creates matchSwitchItem and emptyView before
        // the listeners and the load use them.
        initViews();
        initImmersiveMode();
        initTitleBar();
        setupData();
        initHeaderView();
        bindListeners();
        replyPresenter.loadQuickReplies();
    }

    public final void setupData() {
        replyList = new ArrayList<>();
        replyAdapter = new QuickReplyAdapter(this, replyList);
        replyListView.setAdapter(replyAdapter);
        replyPresenter = new QuickReplyPresenter();
        // The presenter gets this activity as its view before any load, delete or save call is
        // made.
        replyPresenter.setView(this);
        // Only a stored "0" turns matching off; any other value, including no stored value, leaves
        // it on.
        if (TextUtils.equals(PriviVelStore.getStringKV("quick_reply_key_match"), "0")) {
            matchEnabled = false;
        } else {
            matchEnabled = true;
        }
    }

    public final void showDeleteDialog(final String replyId) {

        String[] items = {getResources().getString(ResourceIdsSecondary.stringDelete)};

        // The dialog has a single item, so index 0 is the delete choice.
        Dialog alertDialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    replyPresenter.deleteQuickReply(replyId);
                }

            }
        }).create();
        // Touching outside the dialog does not close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public final void initHeaderView() {
        // Inflated without a parent and added as a list header, so the match switch and the empty
        // view scroll with the replies.
        headerView = LayoutInflater.from(this).inflate(ResourceIdsPrimary.singleLineItemLayout, null, false);
        matchSwitchItem = (SingleLineItem) headerView.findViewById(ResourceIds.quickReplyMatchSwitch);
        emptyView = (LinearLayout) headerView.findViewById(ResourceIds.quickReplyEmptyView);
        matchSwitchItem.setLeftTextValue(getResources().getString(ResourceIdsSecondary.stringQuickReplyMatch));
        matchSwitchItem.getLeftContent().setTypeface(Typeface.DEFAULT_BOLD);
        matchSwitchItem.setRightContainerVisible(View.GONE);
        matchSwitchItem.setRightSwitchBtnVisible(View.VISIBLE);
        // This background is replaced at once by the branch below, which picks on or off from
        // matchEnabled.
        matchSwitchItem.setRightSwtichBtnBackground(DrawableResources.switchOnBackground);
        if (matchEnabled) {
            matchSwitchItem.setRightSwtichBtnBackground(DrawableResources.switchOnBackground);
        } else {
            matchSwitchItem.setRightSwtichBtnBackground(DrawableResources.switchOffBackground);
        }

        replyListView.addHeaderView(headerView);
    }

    public final void bindListeners() {
        replyAdapter.setListener(new QuickReplyAdapter.QuickReplyListener() {
            @Override
            public void onReplyClick(SellerQuickReplyInfo info) {
                if (info == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(QuickReplySettingActivity.this, QuickReplyEditActivity.class);
                // Editing passes both the text and the id, so the edit screen prefills the text
                // and returns the same id.
                intent.putExtra("req_setting_key_value", info.value);
                intent.putExtra("req_setting_key_id", info.id);
                startActivityForResult(intent, 1);
                // Zero animations suppress the default transition; the edit screen runs its own
                // enter animation instead.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onReplyLongClick(String replyId) {
                showDeleteDialog(replyId);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // No extras are given, so the edit screen shows the add title and returns a null
                // id, which onActivityResult appends.
                intent.setClass(QuickReplySettingActivity.this, QuickReplyEditActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(0, 0);
            }
        });

        // Toggle keyword matching, persist it and update the switch image.
        matchSwitchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and stores the new state as "0" or "1", so setupData picks it up
                // the next time the screen opens.
                if (matchEnabled) {
                    PriviVelStore.addStringKV("quick_reply_key_match", "0");
                    matchEnabled = false;
                } else {
                    PriviVelStore.addStringKV("quick_reply_key_match", "1");
                    matchEnabled = true;
                }

                if (matchEnabled) {
                    matchSwitchItem.setRightSwtichBtnBackground(DrawableResources.switchOnBackground);
                } else {
                    matchSwitchItem.setRightSwtichBtnBackground(DrawableResources.switchOffBackground);
                }
            }
        });
    }

    public final void initTitleBar() {
        // The title bar comes from the factory found through ServiceRegistry and is used as a View
        // when it is inserted below.
        TitleBar2 titleBar2 = ServiceRegistry.getInstance().getService(TitlebarFactory2.class).createTitlebar(this);
        titleBar2.useImmersivePadding();
        titleBar2.setTitle(getResources().getString(ResourceIdsSecondary.stringQuickReplyTitle));
        titleBar2.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Replace the placeholder title view from the layout with the created title bar.
        View titleBar = findViewById(ResourceIds.titleBar);
        contentLayout.removeView(titleBar);
        final View titleBarView = (View) titleBar2;
        // Reusing the placeholder's id keeps any RelativeLayout rules that point to it valid, and
        // index 0 puts the bar first among the children.
        titleBarView.setId(titleBar.getId());
        contentLayout.addView(titleBarView, 0);
    }

    public final void initViews() {
        contentLayout = (RelativeLayout) findViewById(ResourceIds.quickReplyContentLayout);
        replyListView = (TRecyclerView) findViewById(ResourceIds.quickReplyList);
        addButton = (TextView) findViewById(ResourceIds.quickReplyAddButton);
        // A vertical, non-reversed layout, so rows stack from top to bottom.
        replyListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }
}
