/*
 * Lists albums in a ListView backed by a cursor adapter. onViewCreated creates the adapter with no
 * cursor, attaches the stored click listener and starts AlbumLoaderHelper with this fragment as
 * its callback. The loaded cursor is swapped in on onLoadFinished and cleared on onLoaderReset,
 * and onDestroy releases the helper.
 */
package com.taobao.android.pissarro.album.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.adapter.AlbumAdapter;
import com.taobao.android.pissarro.album.loader.AlbumLoaderHelper;

public class ImageAlbumFragment extends BaseFragment implements AlbumLoaderHelper.LoaderCallback {

    private ListView mListView;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AlbumLoaderHelper mAlbumLoaderHelper;
    private AlbumAdapter mAlbumAdapter;

    public AlbumAdapter getAdapter() {
        return mAlbumAdapter;
    }

    /**
     * This listener is only read in onViewCreated, so it must be set before the view is created. A
     * later call never reaches the ListView.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_album_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = view.findViewById(R.id.list);
        // The adapter starts without a cursor; rows appear once onLoadFinished swaps one in.
        mAlbumAdapter = new AlbumAdapter(getContext(), null, false);
        mListView.setAdapter(mAlbumAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mAlbumLoaderHelper = new AlbumLoaderHelper(getActivity());
        mAlbumLoaderHelper.start(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAlbumLoaderHelper.destory();
    }

    @Override
    public void onLoadFinished(Cursor data) {
        mAlbumAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset() {
        // Swapping in null empties the list rather than keeping rows from a cursor that was reset.
        mAlbumAdapter.swapCursor(null);
    }
}
