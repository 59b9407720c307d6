/*
 * Shows the conversation list layout and lets a host insert header views into its container. Once
 * the view is bound, it sends a "component_ready" event to the registered listener, telling the
 * host that headers can now be added.
 */
package com.global.seller.center.business.message.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import base.app.lib.core.message.res.R;

import com.taobao.message.kit.util.MessageLog;
import com.bralelix.android.seller.message.im.uicommon.listener.EventListener;
import com.bralelix.android.seller.message.im.uicommon.model.Event;

public class DarazConversationListFragment extends Fragment {

    private LinearLayout headerContainer;
    private EventListener eventListener;

    private void bindViews(View view) {
        headerContainer = view.findViewById(R.id.container);
    }

    public static DarazConversationListFragment newInstance() {
        return new DarazConversationListFragment();
    }

    /**
     * A view passed before onViewCreated has bound the container is silently dropped, so hosts
     * should wait for "component_ready" before calling this.
     */
    public void addHeaderView(View view) {
        if (null != headerContainer) {
            headerContainer.addView(view);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daraz_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MessageLog.e("ConversationListFragment", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Fires only after bindViews, so a listener reacting to it can add headers successfully. A
        // listener set after this point never receives the event.
        if (null != eventListener) {
            eventListener.onEvent(new Event("component_ready"));
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }
}
