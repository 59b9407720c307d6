// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dxcontainer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widget.DXContainerWrapper;

/**
 * Keeps the page's model tree and shows its leaves as plain text rows, one per model id. Scrolling
 * to the last row asks the load-more listener for the next page.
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

    private void refresh() {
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
            TextView view = new TextView(parent.getContext());
            view.setPadding(32, 24, 32, 24);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DXContainerModel model = rows.get(position);
            ((TextView) holder.itemView).setText(model.getId());
            if (exposeInterface != null) {
                exposeInterface.onExpose(model);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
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
