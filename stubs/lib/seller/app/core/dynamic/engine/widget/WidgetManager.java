/*
 * Stand-in for the seller-center framework's widget manager (the maker's framework, not served; the
 * other version's product pages name it WidgetAdapter, PageWidgetManager, DynamicWidgetManager): it
 * asks the gateway for a page (or is given its entities) (its answer's "widgets", each a WidgetEntity), makes the widget
 * registered under each entity's name with its (Context, WidgetClickListener) constructor, shows
 * their views in order in the page's list, and starts the requests of those that have none of
 * their data yet, telling the page's callback once all have finished. The gateway's answer is
 * handled on the main thread, where views are made.
 */
package lib.seller.app.core.dynamic.engine.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.IWidgetCreatedExListener;
import com.global.seller.center.business.dynamic.framework.IWidgetCreatedListener;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.WidgetsListener;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetManager {
    private static final String TAG = "WidgetManager";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected final WidgetClickListener clickListener;
    protected final IAllNetworkTasksFinishCallback tasksFinishCallback;
    private final Map<String, Class<? extends IWidget>> widgetClasses = new HashMap<>();
    protected final List<IWidget> widgets = new ArrayList<>();
    private int pendingTasks;

    public WidgetManager(Context context, WidgetClickListener clickListener,
                         IAllNetworkTasksFinishCallback tasksFinishCallback) {
        this.context = context;
        this.clickListener = clickListener;
        this.tasksFinishCallback = tasksFinishCallback;
    }

    public void registerWidget(String name, Class<? extends IWidget> widgetClass) {
        widgetClasses.put(name, widgetClass);
    }

    public void loadPage(RecyclerView recyclerView, String api, String params, IWidgetCreatedExListener listener) {
        loadPageWithFlag(recyclerView, api, params, false, listener);
    }

    public void loadPageWithFlag(RecyclerView recyclerView, String api, String params, boolean useCache,
                                 IWidgetCreatedListener listener) {
        NetUtil.sendMtopRequest(api, params, useCache, new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject data) {
                MAIN.post(() -> onPage(data));
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                MAIN.post(() -> onPage(data));
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                if (listener instanceof IWidgetCreatedExListener) {
                    MAIN.post(() -> ((IWidgetCreatedExListener) listener).onError(retCode, retMsg));
                }
            }

            private void onPage(JSONObject data) {
                List<IWidget> created = showWidgets(recyclerView, entitiesOf(data), useCache);
                if (listener != null) {
                    listener.onWidgetsCreated(created);
                }
            }
        });
    }

    /**
     * A list that shows the page that the gateway answers for the API; its title entities (named
     * "title") go to the listener, the others are made into the page's widgets.
     */
    public View render(String api, String params, WidgetsListener listener) {
        RecyclerView recyclerView = new RecyclerView(context);
        NetUtil.sendMtopRequest(api, params, false, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                MAIN.post(() -> {
                    List<WidgetEntity> titles = new ArrayList<>();
                    List<WidgetEntity> others = new ArrayList<>();
                    for (WidgetEntity entity : entitiesOf(data)) {
                        ("title".equals(entity.name) ? titles : others).add(entity);
                    }
                    listener.onGetTitleEntryback(titles);
                    listener.onGetWidgetsData(showWidgets(recyclerView, others, false));
                });
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                Log.w(TAG, api + " failed: " + retCode + " " + retMsg);
            }
        });
        return recyclerView;
    }

    private static List<WidgetEntity> entitiesOf(JSONObject data) {
        String widgetsJson = data == null ? null : data.optString("widgets", null);
        return widgetsJson == null ? new ArrayList<>() : JSON.parseArray(widgetsJson, WidgetEntity.class);
    }

    /** A list of the page's widgets made from the entities given (an answer already at hand). */
    public View buildView(List<WidgetEntity> entities, IWidgetCreatedListener listener) {
        RecyclerView recyclerView = new RecyclerView(context);
        List<IWidget> created = showWidgets(recyclerView, entities, false);
        if (listener != null) {
            listener.onWidgetsCreated(created);
        }
        return recyclerView;
    }

    /** A list that shows the page that the gateway answers for the API. */
    public View createPageView(String api, String params, IWidgetCreatedListener listener) {
        RecyclerView recyclerView = new RecyclerView(context);
        loadPageWithFlag(recyclerView, api, params, false, listener);
        return recyclerView;
    }

    /**
     * Makes the widget registered under the entity's name, with its view; null for a name that no
     * widget is registered under.
     */
    public IWidget createWidget(WidgetEntity entity, ViewGroup parent) {
        Class<? extends IWidget> widgetClass = entity == null ? null : widgetClasses.get(entity.name);
        if (widgetClass == null) {
            return null;
        }
        try {
            IWidget widget = widgetClass.getConstructor(Context.class, WidgetClickListener.class)
                    .newInstance(context, clickListener);
            widget.setWidgetEntity(entity);
            widget.onCreate();
            widget.onCreateView(LayoutInflater.from(context), parent);
            return widget;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot make widget " + entity.name, e);
            return null;
        }
    }

    /** Shows the page's widgets made from the entities given (none for no list) in the list. */
    public List<IWidget> showWidgets(RecyclerView recyclerView, List<WidgetEntity> entities) {
        return showWidgets(recyclerView, entities == null ? new ArrayList<>() : entities, false);
    }

    private List<IWidget> showWidgets(RecyclerView recyclerView, List<WidgetEntity> entities, boolean useCache) {
        for (IWidget widget : widgets) {
            widget.onDestroy();
        }
        widgets.clear();
        for (WidgetEntity entity : entities) {
            IWidget widget = createWidget(entity, recyclerView);
            if (widget != null && widget.getRootView() != null) {
                widgets.add(widget);
            }
        }
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        recyclerView.setAdapter(new WidgetAdapter(new ArrayList<>(widgets)));
        pendingTasks = 0;
        for (IWidget widget : widgets) {
            widget.setNetworkTaskListener(this::onNetworkTaskFinished);
            if (widget.loadData(useCache)) {
                pendingTasks++;
            }
        }
        if (pendingTasks == 0 && tasksFinishCallback != null) {
            tasksFinishCallback.onAllNetworkTasksFinished();
        }
        return new ArrayList<>(widgets);
    }

    private void onNetworkTaskFinished() {
        if (pendingTasks > 0 && --pendingTasks == 0 && tasksFinishCallback != null) {
            tasksFinishCallback.onAllNetworkTasksFinished();
        }
    }

    private static class WidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<IWidget> widgets;

        WidgetAdapter(List<IWidget> widgets) {
            this.widgets = widgets;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = widgets.get(viewType).getRootView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return widgets.size();
        }
    }
}
