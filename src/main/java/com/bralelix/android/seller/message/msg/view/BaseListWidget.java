/*
 * A FrameLayout that holds a pull-to-refresh RecyclerView showing an ObservableList. The
 * constructor builds the views. initData then sets the caller's adapter, or a placeholder adapter
 * when the list is empty. A list-change callback later swaps in the real adapter, passes range
 * updates on shifted by the header count, and keeps an optional empty-view footer in step. Item
 * clicks, long clicks and pulls become Event objects sent to the MessageClickListener. Each method
 * first offers its call to an instrumentation hook by a string key; when the hook takes that key,
 * the local body is skipped.
 */
package com.bralelix.android.seller.message.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ListAdapter2;
import app.message.event.MessageClickListener;
import app.placeholder.PlaceholderAdapter;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ColorRes2;
import app.ui3.HeaderFooterAdapter;
import chat.settings.ConversationUpdatePayload;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.opensdk.widget.WrapContentLinearLayoutManager;
import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.msg.view.refresh.SwipyRefreshLayout;
import com.bralelix.android.seller.message.msg.view.refresh.SwipyRefreshLayoutDirection;
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageRecyclerView;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import page.IMPage;

public class BaseListWidget<T> extends FrameLayout implements ListAdapter2<T>, IMPage {

    private static transient ISurgeon $surgeonFlag;
    /**
     * True once the caller's adapter is set on the RecyclerView. attachAdapter checks it so the
     * adapter is set only once, and initData resets it for a new adapter.
     */
    public boolean adapterAttached;
    /**
     * The caller's adapter from initData; it may be null, and every use checks for that.
     */
    public RecyclerView.Adapter adapter;
    public ObservableList<T> dataList;
    /**
     * An optional footer that is added only while dataList is empty; it is set through
     * setEmptyView.
     */
    public View emptyView;
    /**
     * Receives the click, long-click and refresh Events. When it is null those gestures send
     * nothing, though a pull still shows the spinner.
     */
    public MessageClickListener eventListener;
    public LinearLayoutManager layoutManager;
    /**
     * initData registers this on dataList. The changed, inserted and removed handlers each attach
     * the real adapter if needed, notify it, then re-place the empty view.
     */
    public ObservableList.OnListChangedCallback listChangeCallback = new ObservableList.OnListChangedCallback() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onItemRangeMoved(ObservableList sender, int positionStart, int toPosition, int itemCount) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "-88812798")) {
                iSurgeon.surgeon$dispatch("-88812798", new Object[]{this, sender, Integer.valueOf(positionStart), Integer.valueOf(toPosition), Integer.valueOf(itemCount)});
            }
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int i, int i2) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "751258530")) {
                iSurgeon.surgeon$dispatch("751258530", new Object[]{this, sender, Integer.valueOf(i), Integer.valueOf(i2)});
                return;
            }
            // The RecyclerView itself is cast to HeaderFooterAdapter to count the header views
            // before the data, so list index i is notified at headerCount + i.
            int headerCount = ((HeaderFooterAdapter) BaseListWidget.this.recyclerView).getHeaderViewsCount();
            // When initData ran on an empty list, the first change swaps the placeholder for the
            // real adapter here. Later calls do nothing because adapterAttached is already true.
            BaseListWidget.this.attachAdapter();
            if (BaseListWidget.this.adapter != null) {
                BaseListWidget.this.adapter.notifyItemRangeChanged(headerCount + i, i2);
            }
            // The empty view is taken out of the footers and added back as first footer only while
            // dataList is empty, so it never shows beside items.
            if (BaseListWidget.this.emptyView != null) {
                ((HeaderFooterAdapter) BaseListWidget.this.recyclerView).removeFooterView(BaseListWidget.this.emptyView);
                if (BaseListWidget.this.dataList.size() == 0) {
                    ((HeaderFooterAdapter) BaseListWidget.this.recyclerView).addFooterView(0, BaseListWidget.this.emptyView);
                }
            }
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int i, int i2) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "-1272742868")) {
                iSurgeon.surgeon$dispatch("-1272742868", new Object[]{this, sender, Integer.valueOf(i), Integer.valueOf(i2)});
                return;
            }
            int headerCount = ((HeaderFooterAdapter) BaseListWidget.this.recyclerView).getHeaderViewsCount();
            BaseListWidget.this.attachAdapter();
            if (BaseListWidget.this.adapter != null) {
                RecyclerView.Adapter dataAdapter = BaseListWidget.this.adapter;
                // Example: with 1 header, 2 items inserted at index 3 and an adapter count of 10,
                // this marks 2 inserted at position 4. The next line marks positions from 4 on, 10
                // - 3 - 1 = 6 items, as changed so the shifted rows rebind.
                dataAdapter.notifyItemRangeInserted(i + headerCount, i2);
                RecyclerView.Adapter dataAdapter2 = BaseListWidget.this.adapter;
                dataAdapter2.notifyItemRangeChanged(i + headerCount, dataAdapter2.getItemCount() - i - headerCount);
            }
            if (BaseListWidget.this.emptyView != null) {
                ((HeaderFooterAdapter) BaseListWidget.this.recyclerView).removeFooterView(BaseListWidget.this.emptyView);
                if (BaseListWidget.this.dataList.size() == 0) {
                    ((HeaderFooterAdapter) BaseListWidget.this.recyclerView).addFooterView(0, BaseListWidget.this.emptyView);
                }
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "-1022088626")) {
                iSurgeon.surgeon$dispatch("-1022088626", new Object[]{this, sender, Integer.valueOf(positionStart), Integer.valueOf(itemCount)});
                return;
            }
            ((HeaderFooterAdapter) BaseListWidget.this.recyclerView).getHeaderViewsCount();
            BaseListWidget.this.attachAdapter();
            if (BaseListWidget.this.adapter != null) {
                // A removal rebinds every row rather than a range, so the header offset is not
                // used here.
                BaseListWidget.this.adapter.notifyDataSetChanged();
            }
            if (BaseListWidget.this.emptyView != null) {
                ((HeaderFooterAdapter) BaseListWidget.this.recyclerView).removeFooterView(BaseListWidget.this.emptyView);
                if (BaseListWidget.this.dataList.size() == 0) {
                    ((HeaderFooterAdapter) BaseListWidget.this.recyclerView).addFooterView(0, BaseListWidget.this.emptyView);
                }
            }
        }

        @Override
        public void onChanged(ObservableList sender) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1069318558")) {
                iSurgeon.surgeon$dispatch("1069318558", new Object[]{this, sender});
            }
        }
    };
    public boolean loading;
    /**
     * Created in initView and set on the RecyclerView while dataList is empty;
     * setShimmeLayoutReference passes it a layout resource.
     */
    public PlaceholderAdapter placeholderAdapter;
    public RecyclerView recyclerView;
    public SwipyRefreshLayout refreshLayout;

    public BaseListWidget(Context context, AttributeSet attrs) {
        // Both constructors end in initView, so refreshLayout, recyclerView and the listeners
        // exist before any other method is called.
        this(context, attrs, 0);
    }

    @Override
    public void load() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1712002231")) {
            iSurgeon.surgeon$dispatch("-1712002231", new Object[]{this});
            return;
        }
        // Stops the refresh spinner that onRefresh started.
        this.loading = false;
        this.refreshLayout.setRefreshing(false);
    }

    @Override
    public void clear() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1924590133")) {
            iSurgeon.surgeon$dispatch("-1924590133", new Object[]{this});
            return;
        }
        // Shows the list again and stops the spinner; the adapter and the data are left as they
        // are.
        this.recyclerView.setVisibility(View.VISIBLE);
        this.refreshLayout.setRefreshing(false);
    }

    public void reload() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1413472114")) {
            iSurgeon.surgeon$dispatch("1413472114", new Object[]{this});
        }
    }

    public void refreshItems() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "166744823")) {
            iSurgeon.surgeon$dispatch("166744823", new Object[]{this});
            return;
        }
        // Skipped when there is no adapter or the count is 0. The ConversationUpdatePayload class
        // object is passed as the payload, so bind code that reads payloads can tell this refresh
        // apart from a full rebind.
        RecyclerView.Adapter adapter2 = this.adapter;
        if (adapter2 != null) {
            int count = adapter2.getItemCount();
            if (count > 0) {
                this.adapter.notifyItemRangeChanged(0, count, ConversationUpdatePayload.class);
            }
        }
    }

    public void initData(RecyclerView.Adapter adapter2, ObservableList<T> dataList2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1998406589")) {
            iSurgeon.surgeon$dispatch("1998406589", new Object[]{this, adapter2, dataList2});
            return;
        }
        // The adapter is stored before the null check, so a null argument clears the previous
        // field. In that case dataList is left as it was and no callback is registered.
        this.adapter = adapter2;
        if (adapter2 == null) {
            if (Env.isDebug()) {
                MessageLog.d("BaseListWidget", "initData: list adapter is null");
                return;
            }
            return;
        }
        // Reset so that attachAdapter sets this new adapter even if an earlier one was attached.
        // dataList2 must not be null past this point.
        this.adapterAttached = false;
        this.dataList = dataList2;
        // For an empty list the placeholder shows now; listChangeCallback attaches the real
        // adapter when items arrive.
        if (dataList2.size() == 0) {
            showPlaceholder();
        } else {
            attachAdapter();
        }
        this.dataList.addOnListChangedCallback(this.listChangeCallback);
    }

    public void initView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2393480")) {
            iSurgeon.surgeon$dispatch("2393480", new Object[]{this});
            return;
        }
        this.placeholderAdapter = new PlaceholderAdapter();
        // Inflated with no parent, then added with MATCH_PARENT width and WRAP_CONTENT height.
        // removeAllViews runs first, so a second initView call replaces the content instead of
        // stacking it.
        View contentView = LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.base_list_widget, null);
        removeAllViews();
        addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        SwipyRefreshLayout swipyRefreshLayout = (SwipyRefreshLayout) findViewById(ResourceIds.refresh_layout);
        this.refreshLayout = swipyRefreshLayout;
        swipyRefreshLayout.setColorSchemeResources(ColorRes2.refresh_primary, ColorRes2.refresh_secondary);
        this.refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.bralelix.android.seller.message.msg.view.refresh.SwipyRefreshLayout.OnRefreshListener
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "200008620")) {
                    iSurgeon.surgeon$dispatch("200008620", new Object[]{this, direction});
                    return;
                }
                // The spinner is turned on even without a listener; load or clear turns it off.
                BaseListWidget.this.refreshLayout.setRefreshing(true);
                if (BaseListWidget.this.eventListener != null) {
                    BaseListWidget.this.recyclerView.setVisibility(View.VISIBLE);
                    // A pull from TOP sends Event code 3; any other direction sends code 4.
                    BaseListWidget.this.eventListener.onEvent2(new Event<>(direction == SwipyRefreshLayoutDirection.TOP ? 3 : 4));
                }
            }
        });
        this.recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        this.layoutManager = new WrapContentLinearLayoutManager(getContext(), 1, false);
        // With no item animator and a view cache of size 0, rows that scroll back into view are
        // always rebound through the adapter.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemViewCacheSize(0);
        ((HeaderFooterAdapter) this.recyclerView).setOnItemClickListener(new MessageRecyclerView.ItemClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.bralelix.android.seller.message.msg.view.viewwraper.MessageRecyclerView.ItemClickListener
            public void onItemClick2(MessageRecyclerView mRecyclerView, View view, int position, long id) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "946416258")) {
                    iSurgeon.surgeon$dispatch("946416258", new Object[]{this, mRecyclerView, view, Integer.valueOf(position), Long.valueOf(id)});
                } else if (BaseListWidget.this.eventListener != null && BaseListWidget.this.dataList != null && BaseListWidget.this.dataList.size() > position) {
                    // Before Event code 1 is sent with the item and the view, the position is
                    // stored on the view as a String under position_tag.
                    view.setTag(ResourceIds.position_tag, String.valueOf(position));
                    BaseListWidget.this.eventListener.onEvent2(new Event<>(1, BaseListWidget.this.dataList.get(position), view));
                }
            }
        });
        ((HeaderFooterAdapter) this.recyclerView).setOnItemLongClickListener(new MessageRecyclerView.ItemLongClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.bralelix.android.seller.message.msg.view.viewwraper.MessageRecyclerView.ItemLongClickListener
            public boolean onItemLongClick2(MessageRecyclerView parent, View view, int position, long id) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2032148515")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("2032148515", new Object[]{this, parent, view, Integer.valueOf(position), Long.valueOf(id)})).booleanValue();
                } else if (!(BaseListWidget.this.eventListener == null || BaseListWidget.this.dataList == null || BaseListWidget.this.dataList.size() <= position)) {
                    BaseListWidget.this.eventListener.onEvent2(new Event<>(2, BaseListWidget.this.dataList.get(position), view));
                    // Every local path returns false. Event code 2 is sent first, but only when
                    // the position falls inside dataList.
                    return false;
                } else {
                    return false;
                }
            }
        });
    }

    public RecyclerView getConversationRecycleView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "665285797")) {
            return (RecyclerView) iSurgeon.surgeon$dispatch("665285797", new Object[]{this});
        }
        return this.recyclerView;
    }

    public SwipyRefreshLayout getRefreshLayout() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1248746847")) {
            return (SwipyRefreshLayout) iSurgeon.surgeon$dispatch("-1248746847", new Object[]{this});
        }
        return this.refreshLayout;
    }

    public void attachAdapter() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "623661594")) {
            iSurgeon.surgeon$dispatch("623661594", new Object[]{this});
        } else if (this.adapter != null && !this.adapterAttached) {
            // Only a non-null adapter that is not yet attached gets set, so repeated change
            // callbacks never reset the RecyclerView's adapter.
            this.adapterAttached = true;
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    public void showPlaceholder() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1282404508")) {
            iSurgeon.surgeon$dispatch("1282404508", new Object[]{this});
            return;
        }
        // The placeholder is set when the RecyclerView has no adapter, or has a non-placeholder
        // adapter while adapterAttached is false. Once the real adapter is attached, this method
        // leaves it in place.
        if (((HeaderFooterAdapter) this.recyclerView).getRawAdapter() == null || !(((HeaderFooterAdapter) this.recyclerView).getRawAdapter() instanceof PlaceholderAdapter) && !this.adapterAttached) {
            this.adapterAttached = false;
            this.recyclerView.setAdapter(this.placeholderAdapter);
        }
    }

    public void restoreAdapter() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-683513926")) {
            iSurgeon.surgeon$dispatch("-683513926", new Object[]{this});
        } else if (((HeaderFooterAdapter) this.recyclerView).getRawAdapter() == null || (((HeaderFooterAdapter) this.recyclerView).getRawAdapter() instanceof PlaceholderAdapter)) {
            attachAdapter();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1613598840")) {
            iSurgeon.surgeon$dispatch("1613598840", new Object[]{this});
            return;
        }
        RecyclerView.Adapter adapter2 = this.adapter;
        if (adapter2 != null) {
            // The log line is written even when there is no adapter.
            adapter2.notifyDataSetChanged();
        }
        MessageLog.d("BaseListWidget", "session notifyDataSetChanged");
    }

    public void setEmptyView(View emptyView2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-423426171")) {
            iSurgeon.surgeon$dispatch("-423426171", new Object[]{this, emptyView2});
            return;
        }
        // Takes effect at the next list-change callback, which adds this view as the first footer
        // only if dataList is empty at that moment.
        this.emptyView = emptyView2;
    }

    @Override
    public void setEventListener(MessageClickListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2125214209")) {
            iSurgeon.surgeon$dispatch("-2125214209", new Object[]{this, listener});
            return;
        }
        this.eventListener = listener;
    }

    public void setPullRefreshDrection(SwipyRefreshLayoutDirection direction) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-137363401")) {
            iSurgeon.surgeon$dispatch("-137363401", new Object[]{this, direction});
            return;
        }
        // refreshLayout is created in the constructor through initView, so this can be called
        // right after construction.
        this.refreshLayout.setDirection(direction);
    }

    public void setShimmeLayoutReference(int resId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1971639212")) {
            iSurgeon.surgeon$dispatch("-1971639212", new Object[]{this, Integer.valueOf(resId)});
            return;
        }
        PlaceholderAdapter placeholderAdapter2 = this.placeholderAdapter;
        if (placeholderAdapter2 != null) {
            placeholderAdapter2.setLayoutResId(resId);
        }
    }

    public BaseListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public static MessageClickListener eventListenerOf(BaseListWidget widget) {
        // A static read of the listener field; it throws NullPointerException when widget is null.
        return widget.eventListener;
    }
}
