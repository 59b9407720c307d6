/*
 * Shows images in a three-column grid fed by ImageCursorHelper. onViewCreated connects the adapter
 * to the listeners set beforehand, then starts loading with the fragment's arguments. Each
 * onLoadFinished replaces the adapter's items and scrolls back to the top. restart reloads with a
 * new Bundle, such as a chosen album. The remaining methods give hosting fragments access to the
 * adapter's items and checked set.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.loader.ImageCursorHelper;
import com.taobao.android.pissarro.album.view.GridItemDecoration;

import java.util.List;

public class ImageGridFragment extends BaseFragment implements ImageCursorHelper.LoaderCallback {
    public static final int GRID_SPAN_COUNT = 3;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private MediaImageAdapter.OnCheckedChangeListener mOnCheckedChangeListener;
    private RecyclerView mRecyclerView;
    private ImageCursorHelper mImageCursorHelper;
    private MediaImageAdapter mMediaImageAdapter;

    /**
     * Both listeners are only read in onViewCreated, so they must be set before the view is
     * created. Later calls do not reach the adapter.
     */
    public void setOnCheckedChangeListener(MediaImageAdapter.OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_grid_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.grid);
        mRecyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.pissarro_grid_spacing);
        mRecyclerView.addItemDecoration(new GridItemDecoration(spacing));
        mMediaImageAdapter = new MediaImageAdapter(getActivity(), mRecyclerView);
        mRecyclerView.setAdapter(mMediaImageAdapter);
        mMediaImageAdapter.setOnItemClickListener(mOnItemClickListener);
        mMediaImageAdapter.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mImageCursorHelper = new ImageCursorHelper(getActivity(), this);
        // The arguments are passed as they are, so they are null when none were set.
        mImageCursorHelper.start(getArguments());
    }


    /**
     * Must come after onViewCreated, which creates the helper.
     */
    public void restart(Bundle bundle) {
        mImageCursorHelper.restart(bundle);
    }

    /**
     * This method and the getters below delegate to the adapter, which also exists only after
     * onViewCreated.
     */
    public void setChecked(List<MediaImage> checkedImages) {
        mMediaImageAdapter.setChecked(checkedImages);
    }

    public MediaImage getItem(int position) {
        return mMediaImageAdapter.getItem(position);
    }

    public List<MediaImage> getAll() {
        return mMediaImageAdapter.getAll();
    }

    public List<MediaImage> getChecked() {
        return mMediaImageAdapter.getChecked();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageCursorHelper.destory();
    }

    @Override
    public void onLoaderReset() {

    }

    public void replaceWithDiff(List<MediaImage> listDummy) {
        mMediaImageAdapter.replaceWithDiff(listDummy);
    }

    @Override
    public void onLoadFinished(List<MediaImage> data) {
        mMediaImageAdapter.replace(data);
        // Every new load, such as after switching album, starts at the top.
        mRecyclerView.scrollToPosition(0);
    }
}
