/*
 * Shows a JSON array of items in a RecyclerView, grouping rows that share a template into one view
 * type. setData copies the items and runs buildViewTypes, which gives each position a view type
 * through the engine and fills three lookup maps. getItemViewType reads the position map,
 * onCreateViewHolder builds a root view from the template stored for that type, and
 * onBindViewHolder hands the row's JSON to the engine. setData must run before the RecyclerView
 * asks for view types.
 */
package com.global.seller.center.dx.sdk;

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

public class PelriToAccessExampleAdapter extends RecyclerView.Adapter<PelriToAccessExampleAdapter.TViewHolder> {

    private static final String TAG = "PelriToAccessExampleAdapter";

    private JSONArray dataArray;
    private Context context;
    private g0 engine;

    private boolean timingEnabled;

    /**
     * Pre-incremented before each use, so the first template gets type 1 and -1 stays free to mean
     * "no template". The counter is never reset, so types stay unique across repeated setData
     * calls.
     */
    private int viewTypeCount = 0;


    /**
     * Filled by buildViewTypes and read by getItemViewType. It is not cleared on setData, but
     * getItemCount keeps queries within the current data.
     */
    private HashMap<Integer, Integer> positionToViewType = new HashMap<>();

    /**
     * Maps a template key string to its view type. It lets later positions with the same key skip
     * the engine lookup.
     */
    private HashMap<String, Integer> templateToViewType = new HashMap<>(128);

    /**
     * Maps each positive view type to the template object that onCreateViewHolder inflates.
     * invalidateTemplate does not remove entries from it.
     */
    private HashMap<Integer, e_2> viewTypeToTemplate = new HashMap<>(128);

    /**
     * Total nanoseconds spent in engine.M during the last buildViewTypes. It stays 0 when timing
     * is disabled.
     */
    private long prefetchTime = 0;

    public PelriToAccessExampleAdapter(Context context, g0 engine) {
        this.context = context;
        dataArray = new JSONArray();
        this.engine = engine;
    }

    // Assigns each position one view type per distinct template, or -1 when no template is available.
    private void buildViewTypes(JSONArray dataArray) {
        prefetchTime = 0;
        for (int position = 0; position < dataArray.size(); position++) {
            e_2 target = new e_2();
            JSONObject data = dataArray.getJSONObject(position);
            // engine.M is only called when timing is enabled, so this flag decides whether that
            // call happens at all, not just whether it is measured.
            if (timingEnabled) {
                long startTime = System.nanoTime();
                engine.M(context, target, data, position, null);
                prefetchTime += (System.nanoTime() - startTime);
            }

            // Each item needs a "template" object with a numeric "version", a "name" and a "url".
            // A missing template throws NullPointerException, and a non-numeric version throws
            // NumberFormatException.
            JSONObject templateJSON = (JSONObject) data.get("template");
            target.c = Long.parseLong(templateJSON.getString("version"));
            target.b = templateJSON.getString("name");
            target.d = templateJSON.getString("url");
            String did = target.c();
            // A cache hit on the requested key reuses its type without asking the engine again.
            if (templateToViewType.containsKey(did)) {
                positionToViewType.put(position, templateToViewType.get(did));
            } else {
                // The item the engine returns may carry a different key from the one requested. A
                // null result marks the row -1, which gets an empty placeholder view.
                e_2 templateItem = engine.o(target);
                if (templateItem == null) {
                    positionToViewType.put(position, -1);
                } else {
                    String did2 = templateItem.c();
                    // Checking the resolved key lets different requested keys share one type. If
                    // positions 0 and 1 ask for different versions that both resolve to key K,
                    // position 0 creates type 1 and position 1 also gets type 1. Only the resolved
                    // key is cached, so the requested key is looked up again next time.
                    if (templateToViewType.containsKey(did2)) {
                        positionToViewType.put(position, templateToViewType.get(did2));
                    } else {
                        templateToViewType.put(did2, ++viewTypeCount);
                        viewTypeToTemplate.put(viewTypeCount, templateItem);
                        positionToViewType.put(position, viewTypeCount);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(TViewHolder holder, int position) {

        // Placeholder holders (type -1 or an unknown type) have a null template and a plain View,
        // so binding them would fail on the DXRootView cast.
        if (holder.template == null) {
            return;
        }

        // The cast depends on onCreateViewHolder having built this holder's view from a non-null
        // template.
        engine.Y((DXRootView) holder.itemView, dataArray.getJSONObject(position));


    }


    @Override
    public PelriToAccessExampleAdapter.TViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows whose template could not be resolved get an empty View that onBindViewHolder skips.
        if (viewType == -1) {
            return new PelriToAccessExampleAdapter.TViewHolder(new View(context), null);
        }

        e_2 templateInfo = viewTypeToTemplate.get(viewType);
        // A type without a stored template also falls back to an empty View with a null template.
        if (templateInfo == null) {
            return new PelriToAccessExampleAdapter.TViewHolder(new View(context), templateInfo);
        }

        engine.l(context, templateInfo);

        w new_rootView = engine.l(context, templateInfo);

        // Storing the template in the holder is how onBindViewHolder tells real rows from
        // placeholders.
        return new PelriToAccessExampleAdapter.TViewHolder((View) new_rootView.a, templateInfo);

    }

    /**
     * Only the key-to-type entry is dropped. Rows keep their current types until the next setData,
     * which asks the engine again and may assign a new type.
     */
    public void invalidateTemplate(String did) {
        templateToViewType.remove(did);
    }


    /**
     * Replaces the contents and rebuilds view types but does not notify the adapter, so the caller
     * must trigger the refresh.
     */
    public void setData(JSONArray data) {

        dataArray.clear();
        dataArray.addAll(data);
        long startTime = System.nanoTime();
        buildViewTypes(data);
        // Both logged values are in nanoseconds. The prefetch total is 0 unless timing was enabled
        // before this call.
        Log.i("lx", "buildViewTypes time=" + (System.nanoTime() - startTime));
        Log.i("lx", "prefetchDataAllTime=" + prefetchTime);
    }



    /**
     * Takes effect on the next setData, because timing is only read inside buildViewTypes.
     */
    public void setTimingEnabled(boolean timingEnabled) {
        this.timingEnabled = timingEnabled;
    }


    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unboxes the stored Integer, so the position must already have been processed by
        // buildViewTypes.
        return positionToViewType.get(position);
    }

    public static class TViewHolder extends RecyclerView.ViewHolder {
        public e_2 template;

        public TViewHolder(View itemView, e_2 templateInfo) {
            super(itemView);
            template = templateInfo;
        }
    }

}
