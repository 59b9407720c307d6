/*
 * Full-screen list of the seller's quick replies. It is opened by the bottom panel with request
 * code 3. On creation it swaps in a title bar from ServiceLocator, binds an empty list to a
 * RecyclerView and fetches replies through QuickReplyDataManager, turning each
 * SellerQuickReplyInfo into its value string. Tapping a row returns that string as the
 * "quickreply_item_clicked_value" extra with RESULT_OK and closes the screen.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import imkit.chat.ui.common.R;
import imkit.chat.ui.common.service.ServiceLocator;

import com.zalnotra.msg.ui.bases.AbsBaseActivity;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyDataManager;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyListActivity extends AbsBaseActivity {

    private RecyclerView recyclerView;
    private QuickReplyListAdapter adapter;
    private List<String> quickReplyList;
    private LinearLayout containerLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting_layout_quick_reply_activity);
        // The container and the RecyclerView are looked up first, because setupTitleBar and
        // setupAdapter both use them.
        containerLayout = (LinearLayout) findViewById(R.id.container);
        recyclerView = (RecyclerView)findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        initWindowStyle();
        setupTitleBar();
        setupAdapter();
    }

    private void setupAdapter() {
        // The adapter keeps this list by reference, so later updates must change this list in
        // place and not replace it.
        quickReplyList = new ArrayList<>();
        adapter = new QuickReplyListAdapter(this, quickReplyList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new QuickReplyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(String data) {
                Intent intent = new Intent();
                intent.putExtra("quickreply_item_clicked_value", data);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        // Loading starts only after the adapter exists, because the callback calls
        // adapter.notifyDataSetChanged.
        loadQuickReplies();
    }

    private void setupTitleBar(){
        // A registered ITitleBarCustomer is required; the shown code does no null check before
        // using it.
        ITitleBarCustomer titleBarCustomer = ServiceLocator.getInstance().get(ITitleBarCustomer.class);
        ITitleBar titleBar = titleBarCustomer.createTitlebar(this);
        titleBar.useImmersivePadding();
        titleBar.setTitle(getResources().getString(R.string.global_im_quick_reply_title));
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout's placeholder title bar is swapped for the custom one at index 0, and its id
        // is copied so lookups by R.id.titlebar reach the new view.
        View originTitleBar = findViewById(R.id.titlebar);
        containerLayout.removeView(originTitleBar);
        View titleBarView = (View) titleBar;
        titleBarView.setId(originTitleBar.getId());
        containerLayout.addView(titleBarView,0);
    }

    private void loadQuickReplies(){
        QuickReplyDataManager.getInstance().fetchReplies(new QuickReplyDataManager.OnCallBackListner() {
            @Override
            public void onDataBack(List<SellerQuickReplyInfo> resultList) {
                List<String> listString = new ArrayList<>();
                // A null or empty result leaves the current rows as they are, but the adapter is
                // still notified.
                if(resultList != null && !resultList.isEmpty()){
                    for(int i = 0; i < resultList.size(); i ++){
                        listString.add(resultList.get(i).value);
                    }
                    quickReplyList.clear();
                    quickReplyList.addAll(listString);
                }
                adapter.notifyDataSetChanged();
            }
        },false);
    }
}
