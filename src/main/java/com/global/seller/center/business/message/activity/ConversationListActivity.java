/*
 * Hosts a ConversationListFragment and registers itself as the fragment's event listener. It also
 * keeps an EventBusListener registered with the shared EventBus between onStart and onStop, so bus
 * events reach it only in that window. Lifecycle points are logged through MessageLog.
 */
package com.global.seller.center.business.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import shared.platform.app.core.module.message.R;
import shared.event.bus.core.dispatch.EventBus;
import shared.event.bus.core.dispatch.listener.EventBusListener;

import com.zalnotra.msg.ui.fragment.ConversationListFragment;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

public class ConversationListActivity extends MessageBaseActivity implements EventListener {

    private static final String TAG = "ConversationListActivity";
    private ConversationListFragment listFragment;
    /**
     * Created in onCreate so that it exists before onStart registers it. The same instance is
     * passed to unregister in onStop.
     */
    private EventBusListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        MessageLog.e(TAG, "onCreate");
        listFragment = ConversationListFragment.newInstance();
        listFragment.setEventListener(this);
        getSupportFragmentManager().beginTransaction().add(
                R.id.container,
                listFragment
        ).commitAllowingStateLoss();
        listener = new EventBusListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageLog.e(TAG, "onDestroy");
    }

    @Override
    public boolean onEvent(Event<?> event) {
        // Once the fragment reports component_ready, an empty TextView is added as the list's
        // header.
        if ("component_ready".equals(event.name)) {
            if (listFragment != null) {
                listFragment.addHeaderView(new TextView(this));
            }
        } else if ("unread_num_update".equals(event.name)) {
            // The event arguments are cast directly, so an unread_num_update event must carry an
            // Integer in arg0 and a Boolean in arg1.
            Integer unreadTotal = (Integer) event.arg0;
            Boolean withEnable = (Boolean) event.arg1;
        }
        // Returns false for every event name, including names not matched above.
        return false;
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getInstance().register(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(listener);
    }

}
