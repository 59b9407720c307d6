/*
 * Hosts the conversation list fragment and receives its events; on a "component_ready" event it
 * adds an empty TextView as a list header. A RejectAllFilter is added to the notification manager
 * in onStart and removed in onStop, so it is registered only while the activity is started.
 */
package com.bralelix.android.seller.message.messagebiz.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.msg.ConversationListFragment;
import com.taobao.message.kit.util.MessageLog;

import app.message.push.MessageNotificationManager;
import app.push.filter.RejectAllFilter;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.message.event.MessageClickListener;

public class ConversationListActivity extends MessageBaseActivity implements MessageClickListener {
    public RejectAllFilter messageListener;
    public ConversationListFragment conversationListFragment;

    private static final String TAG = "ConversationListActivity";

    @Override
    public boolean onEvent2(Event<?> event) {
        if ("component_ready".equals(event.name)) {
            if (conversationListFragment != null) {
                // The header is added only if the fragment already exists; events arriving before
                // onCreate assigns it are ignored.
                TextView textView = new TextView(this);
                conversationListFragment.addHeaderView(textView);
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsPrimary.conversationListLayout);
        MessageLog.e(TAG, "onCreate");
        conversationListFragment = ConversationListFragment.newInstance();
        conversationListFragment.setEventListener(this);
        getSupportFragmentManager().beginTransaction().add(ResourceIds.resourceIdZ, conversationListFragment).commit();
        // Created in onCreate, so it exists before onStart registers it; onStop removes this same
        // instance.
        messageListener = new RejectAllFilter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageLog.e(TAG, "onDestroy");
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageNotificationManager.getInstance().addFilter(messageListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        MessageNotificationManager.getInstance().removeFilter(messageListener);
    }
}
