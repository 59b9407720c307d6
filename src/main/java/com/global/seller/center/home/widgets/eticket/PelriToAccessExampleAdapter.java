/*
 * Feeds a JSON array of sections to a RecyclerView and gives every item that shares a template the
 * same view type. updateSections replaces the items and calls buildViewTypes. That method reads
 * each item's template name, version and url into an e_2, passes it to engine.o and records a view
 * type per position. Equal template keys share one counter value, and -1 marks a template for
 * which engine.o returned null. onCreateViewHolder builds a view with engine.l from the item
 * stored for a type. onBindViewHolder passes the holder's view and the position's JSON to
 * engine.Y.
 */
package com.global.seller.center.home.widgets.eticket;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import b.o.d.y.g0;
import b.o.d.y.t0.f.e_2;
import b.o.d.y.w;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pelrito.DXRootView;

import java.util.HashMap;

public class PelriToAccessExampleAdapter extends RecyclerView.Adapter<PelriToAccessExampleAdapter.TViewHolder>{

    private static final String TAG = "PelriToAccessExampleAdapter";

    private Context context;
    private JSONArray items;
    /**
     * Holds the last view type handed out. Because it is pre-incremented, types start at 1, which
     * leaves -1 free for missing templates.
     */
    private int viewTypeCounter = 0;
    private g0 engine;
    private boolean prefetchEnabled;
    /**
     * One view type per position, filled by buildViewTypes.
     */
    private HashMap<Integer, Integer> positionToViewType = new HashMap<>();
    private HashMap<String, Integer> templateKeyToViewType = new HashMap<>(128);
    private HashMap<Integer, e_2> viewTypeToItem = new HashMap<>(128);
    public PelriToAccessExampleAdapter(Context context, g0 engine){
        this.context = context;
        this.items = new JSONArray();
        this.engine = engine;
    }

    /**
     * Total nanoseconds spent in engine.M during the last buildViewTypes; reset each time that
     * method starts.
     */
    private long prefetchTimeNanos = 0;
    private void buildViewTypes(JSONArray items) {
        prefetchTimeNanos = 0;
        for (int i = 0; i < items.size(); ++i) {
            e_2 dxItem = new e_2();
            JSONObject item = items.getJSONObject(i);
            // Only the engine.M call is timed, and it runs before the template fields are read.
            if (prefetchEnabled) {
                long startTime = System.nanoTime();
                engine.M(this.context,dxItem, item,i,null);
                long endTime = System.nanoTime();
                prefetchTimeNanos += endTime - startTime;
            }
            JSONObject template = (JSONObject) item.get("template");
            dxItem.c = Long.parseLong(template.getString("version"));
            dxItem.b = template.getString("name");
            dxItem.d = template.getString("url");


            // An item whose key from dxItem.c() is already mapped reuses that view type, without
            // calling engine.o.
            String templateKey = dxItem.c();
            if (templateKeyToViewType.containsKey(templateKey)) {
                positionToViewType.put(i, templateKeyToViewType.get(templateKey));
            } else {
                e_2 template_readly = engine.o(dxItem);
                if (template_readly == null){
                    positionToViewType.put(i, -1);
                } else {
                    // The lookup is repeated with the key of the object engine.o returned, so
                    // different requests that resolve to the same key share one type. Example:
                    // with empty maps, the first new key gets type 1 and the next gets type 2.
                    String finalTemplateKey = template_readly.c();
                    if (templateKeyToViewType.containsKey(finalTemplateKey)) {
                        positionToViewType.put(i, templateKeyToViewType.get(finalTemplateKey));
                    } else {
                        templateKeyToViewType.put(finalTemplateKey, ++viewTypeCounter);
                        viewTypeToItem.put(viewTypeCounter, template_readly);
                        positionToViewType.put(i, viewTypeCounter);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(TViewHolder holder, int position) {

        // Holders for type -1 or an unknown type carry no item and a plain View, so they are left
        // empty.
        if (holder.templateItem == null) {
            return;
        }

        engine.Y( (DXRootView)holder.itemView, items.getJSONObject(position));
    }

    @Override
    public TViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // buildViewTypes assigns -1 when engine.o returned null for the template.
        if (viewType == -1) {
            return new TViewHolder(new View(this.context), null);
        }
        e_2 item = viewTypeToItem.get(viewType);
        if (item == null) {
            return new TViewHolder(new View(this.context), item);
        }
        engine.l(this.context,item);
        w result = this.engine.l(this.context,item);
        return new TViewHolder((View) result.a, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return positionToViewType.get(position);
    }

    public static class TViewHolder extends RecyclerView.ViewHolder {
        public e_2 templateItem;

        public TViewHolder(View itemView, e_2 item) {
            super(itemView);
            this.templateItem = item;
        }
    }

    /**
     * Only the key mapping is dropped. The next buildViewTypes gives items with this key a new
     * view type, while viewTypeToItem keeps the old entry.
     */
    public void removeTemplate(String templateKey) {
        templateKeyToViewType.remove(templateKey);
    }

    public void updateSections(JSONArray items) {
        // The view-type maps are not cleared here, so keys mapped by earlier calls keep their view
        // types.
        this.items.clear();
        this.items.addAll(items);
        long tm = System.nanoTime();
        this.buildViewTypes(items);
        long corr = System.nanoTime() - tm;
        Log.i("lx", "buildViewTypes time=" + corr);
        Log.i("lx", "prefetchDataAllTime=" + prefetchTimeNanos);
    }

    public void setPrefetchEnabled(boolean enabled) {
        prefetchEnabled = enabled;
    }
}
