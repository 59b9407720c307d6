/*
 * Wraps one template-based view in a FrameLayout. setTemplateInfo looks the template up through
 * engineRouter.f. If the template is absent, it passes it to engineRouter.e in a one-element list.
 * Otherwise it builds the root view with engineRouter.d and makes that view the only child.
 * renderView binds JSON data with engineRouter.q, building the view first when setTemplateInfo
 * could not. engineRouter must be set with setEngineRouter before either call. viewCreated records
 * whether dxRootView was built for curItem.
 */
package com.global.seller.center.home.widgets.eticket;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.o.d.y.h0;
import b.o.d.y.t0.f.e_2;
import b.o.d.y.w;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pelrito.DXRootView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a single PelriTo root view. The template is chosen with setTemplateInfo and data is bound
 * with renderView.
 */
public class PelriToView extends FrameLayout {

    private static final String TAG = "PelriToView";

    public h0 engineRouter;

    public DXRootView dxRootView;

    public e_2 curItem;

    private FrameLayout.LayoutParams innerLayoutParams;

    private boolean viewAdded = false;
    /**
     * Becomes true once dxRootView has been built for curItem. resetData clears it, so that
     * renderView retries the build.
     */
    private boolean viewCreated = false;

    public PelriToView(@NonNull Context context) {
        super(context);
        init();
    }

    public PelriToView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PelriToView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor calls this, so the initializer runs once per view instance.
        PelriToInitializer.initialize();
    }

    private DXRootView createDxView( @NonNull e_2 item){
        DXRootView dxRootView = null;
        try {
            // The view is built with this layout as its parent. A null result or any exception
            // yields null, which callers treat as a failed build.
            w result = this.engineRouter.d(getContext(),this,item);
            if (result != null && result.a != null){
                dxRootView = (DXRootView) result.a;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dxRootView;
    }

    private void resetData(){
        viewAdded = false;
        viewCreated = false;
    }

    /**
     * 使用数据渲染当前DinamicX模板视图
     * @param item 与模板关联的json数据
     */
    public void renderView(JSONObject item){
        // Needs a prior setTemplateInfo; otherwise the call only logs.
        if (curItem == null) {
            Log.e(TAG, "error, dxRootView: " + dxRootView + ", curItem: " + curItem);
            return;
        }

        // Covers the case where setTemplateInfo ran before the template was available: each render
        // retries the build with curItem until one succeeds.
        if (!viewCreated){
            dxRootView = createDxView(curItem);
            if (dxRootView != null) {
                showRootView();
            }
        }

        if (dxRootView == null){
            Log.e(TAG,"create view error, dxRootView null");
            return;
        }

        viewAdded = false;
        viewCreated = true;
        try {
            w<DXRootView> result = this.engineRouter.q(dxRootView,item);
            if (result != null && result.b()) {
                Log.e(TAG, result.a().q1.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "bind failed", e);
        }
    }

    public void setPelriToLayoutParams(FrameLayout.LayoutParams layoutParams){
        if (dxRootView != null) {
            dxRootView.setLayoutParams(layoutParams);
        }
        // Stored even when no view exists yet, so that showRootView applies the params to a view
        // built later.
        innerLayoutParams = layoutParams;
    }

    public void setEngineRouter(@NonNull h0 engineRouter){
        this.engineRouter = engineRouter;
    }

    /**
     * 设置DinamicX模板信息并创建对应视图
     */
    public void setTemplateInfo(@NonNull String name,  String url, long version){
        e_2 item = new e_2();
        item.b = name;
        item.c = version;
        item.d = url;

        // Setting the same name, url and version again, compared by e_2.equals, is a no-op,
        // unless its view was not created and the template is now available.
        if (curItem != null && curItem.equals(item) && (viewCreated || this.engineRouter.f(item) == null)) {
            return;
        }

        curItem = item;
        // From here, curItem keeps the requested fields, while item holds what engineRouter.f
        // returned; the view is built from the latter.
        item = this.engineRouter.f(item);

        // 模板不存在时先下载
        if(item == null){
            // The list holds only the requested template. resetData then leaves viewCreated false,
            // so the next renderView tries the build again.
            List<e_2> items = new ArrayList<>(1);
            items.add(curItem);
            this.engineRouter.e(items);
            resetData();
            return;
        }

        dxRootView = createDxView(item);

        if (dxRootView == null){
            resetData();
            viewAdded = false;
            viewCreated = false;
            return;
        }

        viewAdded = false;
        viewCreated = true;

        showRootView();
    }

    /**
     * Shows dxRootView as this layout's only child, with the stored layout params when they are set.
     */
    private void showRootView() {
        // Removing the children first keeps a single child when the view is rebuilt for a new
        // template.
        removeAllViews();
        if (innerLayoutParams != null) {
            addView(dxRootView, innerLayoutParams);
        } else {
            addView(dxRootView);
        }
    }
}
