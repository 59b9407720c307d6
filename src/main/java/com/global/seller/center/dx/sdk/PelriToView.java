package com.global.seller.center.dx.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

import initializer.DXInitializer;

/**
 * Hosts a single PelriTo root view built from a template. setEngineRouter must be called before
 * setTemplate, createRootView or bindData, because they use engineRouter without a null check.
 */
public class PelriToView extends FrameLayout {


    public DXTemplateItem templateItem;
    public PelriToEngineRouter engineRouter;
    public DXRootView dxRootView;
    public FrameLayout.LayoutParams layoutParams;
    public boolean dirty = false;
    /**
     * Set to true only after a root view was created for the current template. resetState clears
     * it, so a later bindData rebuilds the view from templateItem before rendering.
     */
    public boolean viewInflated = false;

    public PelriToView(@NonNull Context context) {
        this(context, null);
    }

    public PelriToView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PelriToView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so DXInitializer.init runs once for each view instance.
        initialize(context);
    }

    public final void initialize(Context context) {
        DXInitializer.init(context);
    }

    public void setEngineRouter(@NonNull PelriToEngineRouter engineRouter) {
        this.engineRouter = engineRouter;
    }

    /**
     * Returns null if the engine gives no result or throws. Exceptions are printed and not
     * propagated.
     */
    public final DXRootView createRootView(@NonNull DXTemplateItem templateItem) {
        DXRootView rootView = null;
        try {
            DXResult<DXRootView> result = engineRouter.createView(getContext(), this, templateItem);
            if (result != null && result.result != null) {
                rootView = result.result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Does nothing except log until setTemplate has been called. Render errors are logged and not
     * thrown.
     */
    public void bindData(JSONObject json) {
        if (templateItem == null) {
            Log.e("PelriToView", "error, dxRootView: " + dxRootView + ", curItem: " + templateItem);
            return;
        }
        if (!viewInflated) {
            dxRootView = createRootView(templateItem);
            if (dxRootView != null) {
                showRootView();
            }
        }
        if (dxRootView == null) {
            Log.e("PelriToView", "create view error, dxRootView null");
            return;
        }
        dirty = false;
        viewInflated = true;
        try {
            DXResult<DXRootView> result = engineRouter.renderTemplate(dxRootView, json);
            if (result != null && result.hasError()) {
                Log.e("PelriToView", result.getDxError().dxErrorInfoList.toString());
            }
        } catch (Exception e) {
            Log.e("PelriToView", "bind failed", e);
        }
    }

    public final void resetState() {
        dirty = false;
        viewInflated = false;
    }

    public void setTemplate(@NonNull String name, String url, long version) {
        DXTemplateItem templateItem = new DXTemplateItem();
        templateItem.name = name;
        templateItem.version = version;
        templateItem.templateUrl = url;
        // A template equal to the current one keeps the existing view and flags as they are,
        // unless its view was not built and the template is now available locally.
        if (!(this.templateItem != null && this.templateItem.equals(templateItem)
                && (viewInflated || engineRouter.fetchTemplate(templateItem) == null))) {
            // Stored before the fetch. After a download request, calling again with the same name,
            // url and version does not request it again, and builds the view once it has arrived.
            this.templateItem = templateItem;
            DXTemplateItem cacheItem = engineRouter.fetchTemplate(templateItem);
            if (cacheItem != null) {
                dxRootView = createRootView(cacheItem);
                if (dxRootView == null) {
                    // The previously added root view stays attached, because removeAllViews is not
                    // reached.
                    resetState();
                    return;
                }
                dirty = false;
                viewInflated = true;
                // Only one root view is kept as a child. Params saved by setPelriToLayoutParams
                // apply to each new view.
                showRootView();
            } else {
                // template not cached locally yet, request its download
                List<DXTemplateItem> items = new ArrayList<>(1);
                items.add(templateItem);
                engineRouter.downLoadTemplates(items);
                resetState();
            }
        }
    }

    public void setPelriToLayoutParams(FrameLayout.LayoutParams params) {
        if (dxRootView != null) {
            dxRootView.setLayoutParams(params);
        }
        // Kept so that views created by later setTemplate calls get the same params.
        this.layoutParams = params;
    }

    /**
     * Shows dxRootView as this layout's only child, with the stored layout params when they are set.
     */
    private void showRootView() {
        removeAllViews();
        if (layoutParams != null) {
            addView(dxRootView, layoutParams);
        } else {
            addView(dxRootView);
        }
    }
}
