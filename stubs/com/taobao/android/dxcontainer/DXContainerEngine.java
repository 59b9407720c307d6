// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dxcontainer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;
import com.taobao.android.dxcontainer.life.EngineTabLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widget.DXContainerWrapper;

/**
 * Keeps the page's model tree and shows its leaves as plain rows: the leaf's "text" (or its id) and
 * (each {field.key} in it bound to that field of the leaf's data) and a button for each of its "actions" ({"label", "eventId", "args"}), which hands the action's args
 * to the event handler registered for its id. Scrolling to the last row asks the load-more listener
 * for the next page. A leaf whose "widget" names a registered widget is drawn by that widget. A
 * "tabcontent" node holds one child a tab: only the current tab's rows are shown, and a change of
 * tab is told to the tab-change listener.
 */
public class DXContainerEngine {

    /** Told of each model that a row shows. */
    public interface ExposeInterface {
        void onExpose(DXContainerModel model);
    }

    /** Handles a template event raised inside the container. */
    public interface DXEventHandler {
        void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);
    }

    /** Draws a leaf whose data names the widget's id under "widget". */
    public interface WidgetBuilder {
        View createView(Context context, DXContainerModel model, DXContainerEngine engine);
    }

    private final Map<Long, DXEventHandler> eventHandlers = new HashMap<>();
    private final Map<Long, WidgetBuilder> widgets = new HashMap<>();
    private int currentTab;
    private int tabHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private ViewPager.OnPageChangeListener tabChangeListener;
    private DXContainerStickyListener stickyListener;
    private EngineTabLoadMoreListener tabLoadMoreListener;
    private final DXContainerEngineConfig config;
    private final RecyclerView contentView;
    private final List<DXContainerModel> rows = new ArrayList<>();
    private DXContainerModel root;
    private DXContainerWrapper wrapper;
    private ExposeInterface exposeInterface;
    private EngineMainLoadMoreListener loadMoreListener;
    private final LoadMoreController loadMoreController = new LoadMoreController();

    public DXContainerEngine(Context context, DXContainerEngineConfig config) {
        this.config = config;
        contentView = new RecyclerView(context);
        contentView.setLayoutManager(new LinearLayoutManager(context));
        contentView.setAdapter(new RowAdapter());
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    requestLoadMore();
                }
            }
        });
    }

    public View getContentView() {
        return contentView;
    }

    public void setContainerWrapper(DXContainerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void registerContainerExposeInterface(ExposeInterface exposeInterface) {
        this.exposeInterface = exposeInterface;
    }

    public void registerDXEventHandler(long eventId, DXEventHandler handler) {
        eventHandlers.put(eventId, handler);
    }

    public void setPreLoadMoreListener(EngineMainLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setPreLoadMoreListener(EngineTabLoadMoreListener listener) {
        this.tabLoadMoreListener = listener;
    }

    public void registerDXWidget(long widgetId, WidgetBuilder builder) {
        widgets.put(widgetId, builder);
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    public int getTabHeight() {
        return tabHeight;
    }

    public void setStickyListener(DXContainerStickyListener listener) {
        this.stickyListener = listener;
    }

    public void setTabChangeListener(ViewPager.OnPageChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /** The tab shown first, before the seller picks one. */
    public void setDefaultSelectedTab(int index) {
        currentTab = Math.max(index, 0);
    }

    /** The current tab, or -1 while the page has no tabs. */
    public int getCurrentTabIndex() {
        return tabContent(root) == null ? -1 : currentTab;
    }

    /** Shows the tab's rows and tells the tab-change listener. */
    public void setCurrentTabIndex(int index) {
        DXContainerModel tabs = tabContent(root);
        if (tabs == null || index < 0 || index >= tabs.getChildren().size()) {
            return;
        }
        currentTab = index;
        contentView.post(this::refresh);
        if (tabChangeListener != null) {
            tabChangeListener.onPageSelected(index);
        }
    }

    /** The root of a tab's rows: the tab's child of the "tabcontent" node. */
    public DXContainerModel getTabRootDXCModel(int index) {
        DXContainerModel tabs = tabContent(root);
        return tabs == null || index < 0 || index >= tabs.getChildren().size() ? null : tabs.getChildren().get(index);
    }

    private static DXContainerModel tabContent(DXContainerModel model) {
        if (model == null) {
            return null;
        }
        for (DXContainerModel child : model.getChildren()) {
            if ("tabcontent".equalsIgnoreCase(child.getLayoutType())) {
                return child;
            }
        }
        return null;
    }

    /** Asks for the next page unless one is loading, none is left or loading more is off. */
    public void requestLoadMore() {
        if (tabLoadMoreListener != null && root != null && loadMoreController.getState() == 0
                && tabLoadMoreListener.isEnableLoadMoreWithTabIndex(getCurrentTabIndex())) {
            tabLoadMoreListener.onLoadMoreWithTabIndex(getCurrentTabIndex(), loadMoreController);
            return;
        }
        if (wrapper != null && wrapper.isEnableLoadMore() && root != null && wrapper.loadMore()) {
            return;
        }
        if (loadMoreListener == null || !loadMoreListener.isEnableLoadMore()
                || loadMoreController.getState() != 0 || root == null) {
            return;
        }
        loadMoreListener.onLoadMore(loadMoreController);
    }

    public void initData(DXContainerModel model) {
        root = model;
        DXContainerModel tabs = tabContent(model);
        if (tabs != null && currentTab >= tabs.getChildren().size()) {
            currentTab = 0;
        }
        loadMoreController.setState(0);
        refresh();
    }

    /** Shows a model again after its fields changed. */
    public void update(DXContainerModel model) {
        refresh();
    }

    public DXContainerModel getRootDXCModel() {
        return root;
    }

    public DXContainerModel getDXCModelByID(String id) {
        return find(root, id);
    }

    /** Adds the children of the given model under the target. */
    public void append(DXContainerModel model, DXContainerModel target) {
        if (model != null && target != null) {
            target.getChildren().addAll(model.getChildren());
            refresh();
        }
    }

    public void append(DXContainerModel model, String targetId) {
        append(model, getDXCModelByID(targetId));
    }

    private static DXContainerModel find(DXContainerModel model, String id) {
        if (model == null || id == null) {
            return null;
        }
        if (id.equals(model.getId())) {
            return model;
        }
        for (DXContainerModel child : model.getChildren()) {
            DXContainerModel found = find(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Shows the tree again, on the main thread as views are drawn there (answers arrive on others). */
    private void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::refresh);
            return;
        }
        rows.clear();
        collectLeaves(root);
        contentView.getAdapter().notifyDataSetChanged();
    }

    private void collectLeaves(DXContainerModel model) {
        if (model == null) {
            return;
        }
        if (model.getChildren().isEmpty()) {
            rows.add(model);
        }
        if ("tabcontent".equalsIgnoreCase(model.getLayoutType())) {
            if (currentTab < model.getChildren().size()) {
                collectLeaves(model.getChildren().get(currentTab));
            }
            return;
        }
        for (DXContainerModel child : model.getChildren()) {
            collectLeaves(child);
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout view = new LinearLayout(parent.getContext());
            view.setOrientation(LinearLayout.HORIZONTAL);
            view.setPadding(32, 24, 32, 24);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DXContainerModel model = rows.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            row.removeAllViews();
            JSONObject data = model.getData();
            WidgetBuilder widget = data == null ? null : widgets.get(data.getLongValue("widget"));
            if (widget != null) {
                row.addView(widget.createView(row.getContext(), model, DXContainerEngine.this),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (stickyListener != null) {
                    stickyListener.onSticky(position, row);
                }
                return;
            }
            TextView text = new TextView(row.getContext());
            String shown = data == null ? null : data.getString("text");
            text.setText(shown == null ? model.getId() : bound(shown, data));
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            JSONArray actions = data == null ? null : data.getJSONArray("actions");
            for (int i = 0; actions != null && i < actions.size(); i++) {
                JSONObject action = actions.getJSONObject(i);
                Button button = new Button(row.getContext());
                button.setText(action.getString("label"));
                button.setOnClickListener(v -> raise(model, action));
                row.addView(button);
            }
            if (exposeInterface != null) {
                exposeInterface.onExpose(model);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    /** The text with each {field.key} that it names replaced by that field of the row's data, as a template binds its data. */
    private static String bound(String text, JSONObject data) {
        java.util.regex.Matcher field = java.util.regex.Pattern.compile("\\{([\\w.]+)}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (field.find()) {
            Object value = data;
            for (String key : field.group(1).split("\\.")) {
                value = value instanceof JSONObject ? ((JSONObject) value).get(key) : null;
            }
            field.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(String.valueOf(value)));
        }
        return field.appendTail(out).toString();
    }

    /** Hands an action of a row to the handler of its event id, as a template's event would be. */
    private void raise(DXContainerModel model, JSONObject action) {
        DXEventHandler handler = eventHandlers.get(action.getLongValue("eventId"));
        if (handler == null) {
            return;
        }
        JSONArray args = action.getJSONArray("args");
        DXRuntimeContext runtimeContext = new DXRuntimeContext(contentView.getContext(),
                new DXTemplateItem(model.getData().getString("template")));
        handler.handleEvent(new DXEvent(action.getLongValue("eventId")),
                args == null ? new Object[0] : args.toArray(), runtimeContext);
    }

    private static class LoadMoreController implements IDXContainerLoadMoreController {
        private int state;

        @Override
        public void setState(int state) {
            this.state = state;
        }

        @Override
        public int getState() {
            return state;
        }
    }
}
