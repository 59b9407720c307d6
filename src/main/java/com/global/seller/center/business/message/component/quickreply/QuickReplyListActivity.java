/*
 * Screen listing quick replies. On creation it sets up the title bar, asks a presenter to load the
 * list, and registers for local events. The presenter delivers the list through
 * showQuickReplyList, and a type-6 event carrying items re-renders it the same way. Placeholder
 * entries equal to the default reply string are removed before display. Tapping an item finishes
 * with RESULT_OK, carrying a 1-based index and the reply text; the title bar's settings action
 * opens the settings detail route.
 */
package com.global.seller.center.business.message.component.quickreply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.seller.center.common.business.message.R;
import lib.seller.center.common.business.message.component.presenter.QuickReplyPresenter;
import base.app.lib.core.foundation.event.bus.LocalEventManager;
import base.common.app.core.foundation.config.NavConfig;
import sdk.shared.core.base.foundation.common.utils.StringUtils2;

import com.global.seller.center.foundation.router.service.im.IQuickReplyView;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.DrawableAction;

import java.util.List;

/**
 * 更多快捷回复
 */
public class QuickReplyListActivity extends AbsBaseActivity implements IQuickReplyView, ILocalEventCallback {

    private QuickReplyPresenter presenter;

    private void removeDefaultItems(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        int initId = R.string.lazada_me_message;
        // Iterates backwards so that remove(i) never shifts an index not yet visited. The passed
        // list is changed in place, e.g. [A, default, B, default] becomes [A, B].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (StringUtils2.isEqual(list.get(i), getString(initId))) {
                list.remove(i);
            }
        }
    }

    private void initTitleBar() {
        refreshWindowStyle();
        CoTitleBar titleBar = (CoTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.lazada_im_more_replies));
        titleBar.addRightAction(new DrawableAction(R.drawable.ic_quick_reply_settings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the im_settings_detail route with k_im_settings set to setting_im_q.
                Dragon.navigation(QuickReplyListActivity.this,
                        NavUri.get()
                                .scheme(NavConfig.getScheme())
                                .host(NavConfig.getHost())
                                .path("im_settings_detail"))
                        .thenExtra()
                        .putString("k_im_settings", "setting_im_q")
                        .start();
            }
        }));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lyt_quick_reply_list);

        initTitleBar();
        // The presenter gets this activity as its view; the loaded list comes back through
        // showQuickReplyList.
        presenter = new QuickReplyPresenter(this);
        presenter.loadQuickReplyList();

        // Paired with the unregister in onDestroy, so type-6 events reach only a live screen.
        LocalEventManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventManager.getInstance().unregister(this);
    }

    private void finishWithReply(int index, String replyContent) {

        Intent intent = new Intent();
        // The index is position + 1, so the first visible item is reported as 1.
        intent.putExtra("k_quick_reply_index", index);
        intent.putExtra("k_quick_reply_result", replyContent);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showQuickReplyList(List<String> list) {

        removeDefaultItems(list);

        // Each call builds a new adapter that replaces the previous one. The list_item_quick_reply
        // layout selects the adapter's plain-text branch.
        final QuickReplyListAdapter adapter = new QuickReplyListAdapter(this, R.layout.list_item_quick_reply, list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_quick_reply);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object data, int position) {
                // The text is read from the adapter's list, which is the already-filtered list, so
                // index and text refer to the same row.
                finishWithReply(position + 1, adapter.getData().get(position));
            }
        });

    }

    @Override
    public void onEvent(LocalMessage message) {
        // Only type 6 with its item list is handled; other types are ignored.
        if (message != null && message.getType() == 6) {
            showQuickReplyList(message.getItems());
        }
    }

    @Override
    public String getEventType() {
        // The event type string this callback reports to LocalEventManager.
        return "quick_reply_list";
    }
}
