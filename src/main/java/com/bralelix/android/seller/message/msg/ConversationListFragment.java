/*
 * Builds the conversation screen from a header column and a swipe-refresh list, fed by a
 * MessageConversationReposity created in onCreateView. The repository's observable list drives the
 * adapter through listCallback. refresh and loadMore pick the repository call from state and tag.
 * Every load ends in finishLoad, which on the view's thread clears the loading flag and the
 * spinner and sends get_data_finish. Headers given before the view exists wait in pendingHeaders,
 * and state chosen then is applied by the first refresh in onViewCreated. Events reach the
 * listener only through send.
 */
package com.bralelix.android.seller.message.msg;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.msg.component.conversationlist.model.MessageConversationReposity;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;

import java.util.ArrayList;
import java.util.List;

import app.conversation.ConversationAdapter;
import com.bralelix.android.seller.message.messagebiz.views.ShopChangeLinearLayout;
import app.message.event.MessageClickListener;
import app.sellermessage.RefreshListener;

/**
 * The list of the seller's conversations with buyers, from the message SDK's session list: all of
 * them (state 0), the unread ones (state 1) or those with a star tag (state 2). Pulling the list
 * refreshes it and its filters, reaching its end loads the next page. Its listener hears
 * "component_ready" once the list is shown, "get_data_finish" after each load, and a tap (key 1)
 * or long press (key 2) on a conversation.
 */
public class ConversationListFragment extends Fragment {

    /**
     * The values of state. refresh and loadMore choose the repository call by them, and any value
     * but 1 or 2 loads all conversations.
     */
    public static final int STATE_ALL = 0;
    public static final int STATE_UNREAD = 1;
    public static final int STATE_TAG = 2;

    private static final String ARG_IDENTIFIER = "identifier";
    private static final String ARG_CARD_STYLE = "cardStyle";

    private MessageConversationReposity repository;
    /**
     * The repository's own list, which the adapter shows as it is; its changes arrive through
     * listCallback.
     */
    private ObservableList<ConversationDO> conversations;
    private ConversationAdapter adapter;
    private MessageClickListener eventListener;
    /**
     * applyFilter keeps this free of duplicates. On a pull, each filter is called in the order
     * added, before the list itself refreshes.
     */
    private final List<RefreshListener> filters = new ArrayList<>();
    /**
     * Headers added before onCreateView, in their final order. onCreateView moves them into
     * headerContainer and empties this list.
     */
    private final List<View> pendingHeaders = new ArrayList<>();
    private LinearLayout headerContainer;
    private SwipeRefreshLayout refreshLayout;
    private int state = STATE_ALL;
    /**
     * Read only while state is STATE_TAG; the other state setters set it to null.
     */
    private String tag;
    /**
     * True from the start of a loadMore until the next finishLoad runs, so reaching the bottom
     * starts one page load at a time.
     */
    private boolean loading;

    /**
     * Every kind of change redraws the whole list, since notifyAdapter does not pass the changed
     * range on.
     */
    private final ObservableList.OnListChangedCallback<ObservableList<ConversationDO>> listCallback =
            new ObservableList.OnListChangedCallback<ObservableList<ConversationDO>>() {
                @Override
                public void onChanged(ObservableList<ConversationDO> sender) {
                    notifyAdapter();
                }

                @Override
                public void onItemRangeChanged(ObservableList<ConversationDO> sender, int start, int count) {
                    notifyAdapter();
                }

                @Override
                public void onItemRangeInserted(ObservableList<ConversationDO> sender, int start, int count) {
                    notifyAdapter();
                }

                @Override
                public void onItemRangeMoved(ObservableList<ConversationDO> sender, int from, int to, int count) {
                    notifyAdapter();
                }

                @Override
                public void onItemRangeRemoved(ObservableList<ConversationDO> sender, int start, int count) {
                    notifyAdapter();
                }
            };

    /**
     * The list of the account with the given identifier; the AI UI shows its rows as cards.
     */
    public static ConversationListFragment newInstanceWithIdentifier(String identifier, boolean aiUiEnabled) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IDENTIFIER, identifier);
        args.putBoolean(ARG_CARD_STYLE, aiUiEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rows use the plain style, not cards.
     */
    public static ConversationListFragment newInstance(String identifier) {
        return newInstanceWithIdentifier(identifier, false);
    }

    /**
     * The list of the account that the message SDK is signed in with.
     */
    public static ConversationListFragment newInstance() {
        // With no login adapter the identifier is null, and onCreateView passes that null on to
        // the repository.
        LoginProvider login = ConfigManager.getInstance().getLoginAdapter();
        return newInstance(login != null ? login.getIdentifier() : null);
    }

    public void setEventListener(MessageClickListener listener) {
        this.eventListener = listener;
    }

    /**
     * Adds a view that a pull of the list refreshes along with it.
     */
    public void applyFilter(RefreshListener filter) {
        // A null filter, or one already added, is ignored.
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public void addHeaderView(View header) {
        // Before the view exists the header waits in pendingHeaders; after that it goes to the end
        // of the container.
        if (headerContainer == null) {
            pendingHeaders.add(header);
        } else {
            headerContainer.addView(header);
        }
    }

    /**
     * Puts the shop switch above the other headers.
     */
    public void addShopChangeView(View shopView) {
        if (headerContainer == null) {
            // Index 0 in either list keeps the shop view ahead of headers added before or after
            // it.
            pendingHeaders.add(0, shopView);
        } else {
            headerContainer.addView(shopView, 0);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Shows the conversations with the given star tag.
     */
    public void searchConversations(String tagCode) {
        // Before onCreateView, refresh returns at once because there is no repository yet, so this
        // only records the state for onViewCreated to load. For example, searchConversations("a")
        // then sets state 2 and tag "a", and the first load is refreshStaredSessions with "a".
        state = STATE_TAG;
        tag = tagCode;
        refresh();
    }

    /**
     * Shows the unread conversations.
     */
    public void switchToSessionList() {
        state = STATE_UNREAD;
        tag = null;
        refresh();
    }

    /**
     * Shows all conversations again.
     */
    public void resetAndRefresh() {
        state = STATE_ALL;
        tag = null;
        refresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // A ShopChangeLinearLayout, so each header that is a ShopChangeListener is told the
        // selected shop when it is added and when the shop changes.
        headerContainer = new ShopChangeLinearLayout(inflater.getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        for (View header : pendingHeaders) {
            headerContainer.addView(header);
        }
        pendingHeaders.clear();
        root.addView(headerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        refreshLayout.addView(list, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 gives the list all the height the headers leave.
        root.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Bundle args = getArguments();
        String identifier = args != null ? args.getString(ARG_IDENTIFIER) : null;
        // With no arguments, the identifier is null and the rows use the plain style.
        boolean cardStyle = args != null && args.getBoolean(ARG_CARD_STYLE);
        repository = new MessageConversationReposity(identifier, new DefaultChatInfo(NodeConstant.IM_NODE_CODE, identifier));
        conversations = repository.getRecentConversationWrapper();
        // Changes that arrive before the adapter is set go to notifyAdapter, which does nothing
        // while adapter is null.
        conversations.addOnListChangedCallback(listCallback);
        adapter = new ConversationAdapter(inflater.getContext(), conversations, cardStyle);
        list.setAdapter(adapter);
        bindClicks(list);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means the user scrolled down, and canScrollVertically(1) false means the
                // bottom is reached. Scrolling up at the bottom, or a pass with dy 0, loads
                // nothing.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The filters refresh first, then the list; the spinner stops only when the list's
                // load ends, in finishLoad.
                for (RefreshListener filter : filters) {
                    filter.onRefresh();
                }
                refresh();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The repository is entered before the first load, and component_ready goes out before
        // that load starts.
        repository.enter();
        send(new Event<>("component_ready"));
        refresh();
    }

    @Override
    public void onDestroyView() {
        if (conversations != null) {
            // Paired with the registration in onCreateView, so list changes stop reaching this
            // view's adapter once the view is gone.
            conversations.removeOnListChangedCallback(listCallback);
        }
        if (repository != null) {
            repository.destroy();
        }
        super.onDestroyView();
    }

    private void bindClicks(final RecyclerView list) {
        // Touches on the list feed this detector: a single tap sends key 1 and a long press sends
        // key 2, each for the row under the finger.
        final GestureDetector detector = new GestureDetector(list.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return sendRowEvent(list, e, 1);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                sendRowEvent(list, e, 2);
            }
        });
        list.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // The tap handler returns true only when the tap found a row, and that result is
                // what this returns.
                return detector.onTouchEvent(e);
            }
        });
    }

    private boolean sendRowEvent(RecyclerView list, MotionEvent e, int key) {
        View row = list.findChildViewUnder(e.getX(), e.getY());
        // A touch between rows, or on a row whose position is beyond the list, sends nothing and
        // returns false.
        int position = row == null ? RecyclerView.NO_POSITION : list.getChildAdapterPosition(row);
        if (position == RecyclerView.NO_POSITION || position >= conversations.size()) {
            return false;
        }
        ConversationDO conversation = conversations.get(position);
        // The event carries the row's view, the key and the conversation at that position.
        send(new Event<ConversationDO>(row, key, conversation, null));
        return true;
    }

    private void refresh() {
        if (repository == null) {
            return;
        }
        // The unread and tag states share one Void listener. The all state's refresh needs a
        // listener typed for Object results, but it ends in finishLoad the same way.
        GetResultListener<Void, Void> done = finishListener();
        if (state == STATE_UNREAD) {
            repository.refreshUnreadSessions(done);
        } else if (state == STATE_TAG) {
            repository.refreshStaredSessions(done, tag);
        } else {
            repository.refresh(new GetResultListener<Object, Void>() {
                @Override
                public void onSuccess(Object result, Void handler) {
                    finishLoad();
                }

                @Override
                public void onError(String code, String msg, Void handler) {
                    finishLoad();
                }
            });
        }
    }

    private void loadMore() {
        // Skipped while a page load is pending, or before onCreateView has built the repository.
        if (repository == null || loading) {
            return;
        }
        loading = true;
        GetResultListener<Void, Void> done = finishListener();
        if (state == STATE_UNREAD) {
            repository.loadMoreUnreadSession(done);
        } else if (state == STATE_TAG) {
            repository.loadMoreStaredSessions(done, tag);
        } else {
            repository.loadMoreSession(done);
        }
    }

    private GetResultListener<Void, Void> finishListener() {
        return new GetResultListener<Void, Void>() {
            @Override
            public void onSuccess(Void result, Void handler) {
                finishLoad();
            }

            @Override
            public void onError(String code, String msg, Void handler) {
                finishLoad();
            }
        };
    }

    private void finishLoad() {
        View view = getView();
        // When the view is gone, nothing is posted, so the spinner, the flag and get_data_finish
        // are all left as they are.
        if (view == null) {
            return;
        }
        // View.post runs these updates on the view's thread, whatever thread the repository
        // answered on. A refresh also clears loading here, since every load shares this ending.
        view.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                send(new Event<>("get_data_finish"));
            }
        });
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void send(Event<?> event) {
        // An event sent while no listener is set is dropped.
        if (eventListener != null) {
            eventListener.onEvent2(event);
        }
    }
}
