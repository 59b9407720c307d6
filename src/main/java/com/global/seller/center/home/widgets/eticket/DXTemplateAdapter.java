/*
 * Shows a JSON array of template items in a RecyclerView, rendering each one through engineRouter.
 * getItemViewType parses the item at a position with TemplateItemParser. When engineRouter.f
 * returns non-null for that item, the position itself becomes the view type, so onCreateViewHolder
 * can look the item back up by index; otherwise the placeholder type -1 is used.
 * onCreateViewHolder builds the view through engineRouter.d and falls back to a zero-height
 * placeholder on any failure. onBindViewHolder passes the item's JSON and the holder's view to
 * engineRouter.p.
 */
package com.global.seller.center.home.widgets.eticket;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.R;
import b.o.d.y.h0;
import b.o.d.y.t0.f.e_2;
import b.o.d.y.w;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pelrito.DXRootView;

public class DXTemplateAdapter extends RecyclerView.Adapter<DXViewHolder>{

    private static final String TAG = "DXTemplateAdapter";

    private JSONArray items;
    private RecyclerView recyclerView;

    public h0 engineRouter;

    public Context context;

    /**
     * Works as a sentinel because every other view type is an adapter position, which is zero or
     * more.
     */
    private final int placeholderViewType = -1;

    public DXTemplateAdapter(Context context, JSONArray items, RecyclerView recyclerView, h0 engineRouter){
        this.items = items;
        this.engineRouter = engineRouter;
        this.recyclerView = recyclerView;
        this.context = context;
    }

    /**
     * Full width and zero height, so a missing or failed template takes no vertical space in the
     * list.
     */
    public static View createPlaceholderView(Context context) {
        View view = new FrameLayout(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    @Override
    public void onBindViewHolder(DXViewHolder holder, int position) {
        // Placeholder holders hold a plain FrameLayout rather than a DXRootView, so there is
        // nothing to bind.
        if (getItemViewType(position) == placeholderViewType) {
            return;
        }
        // Exceptions are logged, not thrown. This also covers a row whose view build failed: it
        // got a placeholder FrameLayout that cannot be cast to DXRootView.
        try {
            JSONObject data = (JSONObject) items.get(position);
            w<DXRootView> result = this.engineRouter.p(this.context,data,(DXRootView) holder.itemView,0,0,null);
            if (result != null && result.b()) {
                Log.e(TAG, result.a().q1.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "bind failed", e);
        }
    }

    @Override
    public DXViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == placeholderViewType) {
            view = createPlaceholderView(parent.getContext());
        } else if (TemplateItemParser.parse((JSONObject) items.get(viewType)) != null) {
            try {
                e_2 dxItem = TemplateItemParser.parse((JSONObject) items.get(viewType));
                w result = this.engineRouter.d(this.context,parent,dxItem);
                if (result != null){
                    if (result.a != null){
                        view = (View) result.a;
                    } else {
                        view = null;
                    }
                } else {
                    view = null;
                }

            } catch (Exception e) {
                Log.e(TAG, "createViewHolder failed", e);
                view = null;
            }
        } else {
            view = null;
        }
        // Every failure above ends here: the row gets a zero-height placeholder, and a toast is
        // shown when the parent has a context.
        if (view == null) {
            view = createPlaceholderView(parent.getContext());
            Context context = parent.getContext();
            if (context != null) {
                Toast.makeText(context, R.string.lazada_dashboard_preview_template_failed, Toast.LENGTH_SHORT).show();
            }
        }
        DXViewHolder viewHolder = new DXViewHolder(view, null);
        // Converts the view's params to the layout manager's type, because RecyclerView children
        // need RecyclerView.LayoutParams; a view with no params gets the layout manager's
        // defaults.
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        RecyclerView.LayoutParams params;
        if (lp != null) {
            params = recyclerView.getLayoutManager().generateLayoutParams(lp);
        } else {
            params = recyclerView.getLayoutManager().generateDefaultLayoutParams();
        }
        viewHolder.itemView.setLayoutParams(params);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Runs for every position. The item is parsed the same way as in onCreateViewHolder, which
        // keeps the two in step.
        e_2 dxItem = TemplateItemParser.parse((JSONObject) items.get(position));
        if (this.engineRouter.f(dxItem) != null) {
            return position;
        }
        return placeholderViewType;
    }
}
