/*
 * Shows a horizontal list of filter previews rendered from the caller's image. onCreate shrinks
 * the original bitmap to a thumbnail of the filter item size. It then starts FilterAppliedTask,
 * which renders each default FilterEffect with GPUImage in the background and returns the list
 * through onPostExecute into the adapter. Tapping an item reports that effect's filter type to
 * OnFilterChangedListener, and setSelected highlights a type and scrolls to it. setOriginalBitmap
 * must be called before onCreate, because the thumbnail is built only there.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.adapter.BottomFilterAdapter;
import com.taobao.android.pissarro.album.entities.FilterEffect;
import com.taobao.android.pissarro.album.view.LinearItemDecoration;
import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class BottomFilterFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private BottomFilterAdapter mAdapter;
    private Bitmap mOriginalBitmap;

    private OnFilterChangedListener mOnFilterChangedListener;
    private View.OnClickListener mOnCloseClickListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created in onCreate, before the view exists, so the background task has a
        // target as soon as it finishes.
        mAdapter = new BottomFilterAdapter(getActivity());
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterEffect effect = mAdapter.getItem(position);
                if (mOnFilterChangedListener != null) {
                    mOnFilterChangedListener.onFilterChanged(effect.getType());
                }
            }
        });
        // The item size dimension is used for both width and height, so every preview is rendered
        // from the same square thumbnail.
        float filterWidth = getResources().getDimension(R.dimen.pissarro_filter_item_size);
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(mOriginalBitmap, (int) filterWidth, (int) filterWidth);
        // The task is started once per onCreate; its results arrive later on the main thread
        // through onPostExecute below.
        new FilterAppliedTask(this, bitmap, FilterEffect.getDefaultFilters()).execute();
    }

    /**
     * Called by FilterAppliedTask once rendering is done; it swaps the whole adapter contents for
     * the rendered effect list.
     */
    public void onPostExecute(List<FilterEffect> effects) {
        mAdapter.replace(effects);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_filter_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The close listener is read here once, so it must be set before the view is created.
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.HORIZONTAL, false);
        int horizontalSpacing = getResources()
                .getDimensionPixelSize(R.dimen.pissarro_filter_horizontal_spacing);
        int verticalSpacing = getResources()
                .getDimensionPixelSize(R.dimen.pissarro_vertical_spacing);
        LinearItemDecoration decoration = new LinearItemDecoration(horizontalSpacing, verticalSpacing);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Renders one preview bitmap per filter effect off the main thread, reaching the fragment only
     * through a WeakReference.
     */
    public class FilterAppliedTask extends AsyncTask<Void, Void, List<FilterEffect>> {

        private List<FilterEffect> mFilterEffects;
        private WeakReference<BottomFilterFragment> mWeakFragment;
        private Bitmap mBitmap;

        public FilterAppliedTask(BottomFilterFragment fragment, Bitmap bitmap
                , List<FilterEffect> effectList) {
            mBitmap = bitmap;
            mWeakFragment = new WeakReference<>(fragment);
            mFilterEffects = effectList;
        }

        @Override
        public List<FilterEffect> doInBackground(Void... params) {
            // If the fragment has already been collected, the effects come back without preview
            // bitmaps.
            BottomFilterFragment fragment = mWeakFragment.get();
            if (fragment == null) {
                return mFilterEffects;
            }

            GPUImage gpuImage = new GPUImage(fragment.getContext());
            gpuImage.setImage(mBitmap);
            // One GPUImage holding the thumbnail is reused: each pass sets a new filter, renders,
            // and stores the result on that effect, so the passed list itself is filled in.
            for (FilterEffect effect : mFilterEffects) {
                gpuImage.setFilter(GPUImageFilterTools.createFilterForType(fragment.getContext(), effect.getType()));
                effect.setEffectBitmap(gpuImage.getBitmapWithFilterApplied());
            }
            return mFilterEffects;
        }

        @Override
        public void onPostExecute(List<FilterEffect> effects) {
            super.onPostExecute(effects);
            // Results are dropped when the fragment is gone, so the adapter is never touched after
            // that.
            BottomFilterFragment fragment = mWeakFragment.get();
            if (fragment == null) {
                return;
            }

            fragment.onPostExecute(effects);
        }
    }

    public void setOnCloseClickListener(View.OnClickListener mOnCloseClickListener) {
        this.mOnCloseClickListener = mOnCloseClickListener;
    }

    public void setOnFilterChangedListener(OnFilterChangedListener filterChangedListener) {
        mOnFilterChangedListener = filterChangedListener;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        // Compares by identity: passing the same Bitmap instance again changes nothing.
        if(mOriginalBitmap == originalBitmap){
            return;
        }
        mOriginalBitmap = originalBitmap;
    }

    public void setSelected(GPUImageFilterTools.FilterType type) {
        if (type == null) {
            return;
        }

        // Defaults to 0, so before onCreate has built the adapter the list scrolls to the first
        // item.
        int position = 0;

        if (mAdapter != null) {
            mAdapter.setSelected(type);
            position = mAdapter.getPosition(type);
        }

        // mRecyclerView is null until onViewCreated, so an earlier call only updates the adapter's
        // selection.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    public interface OnFilterChangedListener {
        void onFilterChanged(GPUImageFilterTools.FilterType type);
    }
}
