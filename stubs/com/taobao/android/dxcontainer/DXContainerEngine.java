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

import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;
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
 * a button for each of its "actions" ({"label", "eventId", "args"}), which hands the action's args
 * to the event handler registered for its id. Scrolling to the last row asks the load-more listener
 * for the next page.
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

    private final Map<Long, DXEventHandler> eventHandlers = new HashMap<>();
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

    /** Asks for the next page unless one is loading, none is left or loading more is off. */
    public void requestLoadMore() {
        if (loadMoreListener == null || !loadMoreListener.isEnableLoadMore()
                || loadMoreController.getState() != 0 || root == null) {
            return;
        }
        loadMoreListener.onLoadMore(loadMoreController);
    }

    public void initData(DXContainerModel model) {
        root = model;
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
            TextView text = new TextView(row.getContext());
            String shown = data == null ? null : data.getString("text");
            text.setText(shown == null ? model.getId() : shown);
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
