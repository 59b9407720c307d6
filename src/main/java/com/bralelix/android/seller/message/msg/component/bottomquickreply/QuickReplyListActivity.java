/*
 * Shows the seller's quick replies in a list and returns the tapped reply to the calling screen.
 * onCreate finds the views, sets up the toolbar, and then runs initAdapter. initAdapter restores
 * the persisted key-match toggle, binds an empty list to the adapter, registers the tap handler,
 * and starts the fetch from QuickReplyManager. The fetch callback fills that same list in place
 * and switches between the list and the empty view. A tap finishes with RESULT_OK and the text
 * under "quickreply_item_clicked_value". Back also finishes with RESULT_OK but with no extra, so
 * callers tell the two apart by whether the extra is present.
 */
package com.bralelix.android.seller.message.msg.component.bottomquickreply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.messagebiz.activity.MessageBaseActivity;
import com.bralelix.android.seller.message.msg.quickandautoreply.beans.SellerQuickReplyInfo;
import com.taobao.message.kit.PriviVelStore;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import message.quickreply2.QuickReplyManager;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyListActivity extends MessageBaseActivity {
    private static transient ISurgeon $surgeonFlag;
    public RecyclerView recyclerView;
    public View emptyView;
    public View matchRow;
    public CheckBox matchCheckBox;
    /**
     * Mirrors the checkbox and the stored "quick_reply_key_match" value. Nothing else in this
     * screen reads it.
     */
    public boolean keyMatchEnabled = false;

    /**
     * Shared with the adapter. The fetch callback clears and refills this instance, so assigning a
     * new list here would leave the adapter showing the old one.
     */
    public List<String> quickReplies;
    public QuickReplyAdapter adapter;

    @Override
    public void onBackPressed() {
        if (InstrumentAPI.support($surgeonFlag, "1678192916")) {
            $surgeonFlag.surgeon$dispatch("1678192916", new Object[]{this});
            return;
        }
        // An empty intent with RESULT_OK means the user left without choosing a reply.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1843376757")) {
            $surgeonFlag.surgeon$dispatch("1843376757", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsPrimary.activityQuickReplyList);

        // All four views must be found before initAdapter runs, because initMatchToggle and the
        // fetch callback use them without null checks.
        recyclerView = (RecyclerView) findViewById(ResourceIds.quickReplyList);
        emptyView = findViewById(ResourceIds.emptyView);
        matchRow = findViewById(ResourceIds.keyMatchRow);
        matchCheckBox = (CheckBox) findViewById(ResourceIds.keyMatchCheckBox);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        initToolbar();
        initAdapter();
    }

    public final void initAdapter() {
        if (InstrumentAPI.support($surgeonFlag, "1326156416")) {
            $surgeonFlag.surgeon$dispatch("1326156416", new Object[]{this});
            return;
        }
        initMatchToggle();
        quickReplies = new ArrayList<>();
        adapter = new QuickReplyAdapter(this, quickReplies);
        recyclerView.setAdapter(adapter);
        // The list is still empty here, so this draws no rows until the fetch callback refills it.
        adapter.notifyDataSetChanged();
        adapter.setItemClickListener(new QuickReplyAdapter.ItemClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemClick(String clickValue) {
                if (InstrumentAPI.support($surgeonFlag, "1422832306")) {
                    $surgeonFlag.surgeon$dispatch("1422832306", new Object[]{this, clickValue});
                    return;
                }
                Intent resultIntent = new Intent();
                // The caller reads the chosen reply under this key.
                resultIntent.putExtra("quickreply_item_clicked_value", clickValue);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
        // Runs last so the adapter and tap listener exist before any callback touches them.
        loadQuickReplies();
    }

    public final void initMatchToggle() {
        if (InstrumentAPI.support($surgeonFlag, "-204567137")) {
            $surgeonFlag.surgeon$dispatch("-204567137", new Object[]{this});
            return;
        }
        // The checkbox is only a display. Clearing its listener and disabling it means taps on the
        // whole row drive the toggle instead.
        matchCheckBox.setOnClickListener(null);
        matchCheckBox.setEnabled(false);
        matchRow.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "640878717")) {
                    $surgeonFlag.surgeon$dispatch("640878717", new Object[]{this, v});
                    return;
                }
                // toggle flips the checked state. The new state is read back, then stored as "1"
                // or "0".
                matchCheckBox.toggle();
                keyMatchEnabled = matchCheckBox.isChecked();
                PriviVelStore.addStringKV("quick_reply_key_match", keyMatchEnabled ? "1" : "0");
            }
        });
        // Only an exact stored "0" turns matching off, so any other stored value counts as on. For
        // example "1" gives true and "0" gives false.
        keyMatchEnabled = !TextUtils.equals(PriviVelStore.getStringKV("quick_reply_key_match"), "0");
        // setChecked fires no click listener, so restoring the state here does not write it back
        // to the store.
        matchCheckBox.setChecked(keyMatchEnabled);
    }

    public final void initToolbar() {
        if (InstrumentAPI.support($surgeonFlag, "-713705649")) {
            $surgeonFlag.surgeon$dispatch("-713705649", new Object[]{this});
            return;
        }
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * 获取快捷回复列表
     */
    public final void loadQuickReplies() {
        if (InstrumentAPI.support($surgeonFlag, "-344549819")) {
            $surgeonFlag.surgeon$dispatch("-344549819", new Object[]{this});
            return;
        }
        QuickReplyManager.getInstance().fetchReplies(new QuickReplyManager.ReplyCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onReplies(List<SellerQuickReplyInfo> sellerQuickReplyInfos) {
                if (InstrumentAPI.support($surgeonFlag, "-294775636")) {
                    $surgeonFlag.surgeon$dispatch("-294775636", new Object[]{this, sellerQuickReplyInfos});
                    return;
                }
                // A null or empty result leaves quickReplies unchanged. For example, after 3
                // replies were shown, an empty callback keeps those 3 entries in the list but
                // still hides the list and shows the empty view.
                List<String> quickReplyValues = new ArrayList<String>();
                if (sellerQuickReplyInfos != null && !sellerQuickReplyInfos.isEmpty()) {
                    int size = sellerQuickReplyInfos.size();
                    for (int i = 0; i < size; i++) {
                        // Only each item's value text is kept, in the order received.
                        quickReplyValues.add(sellerQuickReplyInfos.get(i).value);
                    }
                    quickReplies.clear();
                    quickReplies.addAll(quickReplyValues);
                }
                adapter.notifyDataSetChanged();
                // Visibility follows this call's result, not the current contents of quickReplies.
                if (quickReplyValues.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        }, true);
    }

}
