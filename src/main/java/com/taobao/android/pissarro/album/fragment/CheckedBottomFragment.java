/*
 * Shows the checked images as a horizontal strip, marks one position as current and reports taps
 * on a thumbnail through OnCheckedChangeListener. The adapter is built in onAttach, before any
 * view exists, so later setters can forward changes to it. The list and the current position are
 * also kept in fields so that onViewCreated can push them into the adapter once the RecyclerView
 * is ready. Before onAttach, setCheckedList and setCheckedPosition only update those fields, while
 * addItem, removeItem and notifyDataSetChanged do nothing.
 */
package com.taobao.android.pissarro.album.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.adapter.BottomPreviewAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.LinearItemDecoration;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.List;

public class CheckedBottomFragment extends BaseFragment {
    private BottomPreviewAdapter mAdapter;
    /**
     * Starts at -1 until setCheckedPosition is called, and is passed unchanged to the adapter's
     * setChecked in onViewCreated.
     */
    private int mCheckedPos = -1;
    /**
     * Holds the list reference given to setCheckedList. The click handler looks up the tapped
     * image here by adapter position.
     */
    private List<MediaImage> mCheckedImages;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private RecyclerView mRecyclerView;

    public static CheckedBottomFragment newInstance() {
        return new CheckedBottomFragment();
    }

    public void setCheckedList(List<MediaImage> checkedList) {
        this.mCheckedImages = checkedList;
        if (mAdapter != null) {
            mAdapter.replace(checkedList);
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void removeItem(MediaImage item) {
        if (mAdapter != null) {
            mAdapter.remove(item);
        }
    }

    public void addItem(MediaImage item) {
        if (mAdapter != null) {
            mAdapter.add(item);
        }
    }

    /**
     * Stores the position so a later onViewCreated reapplies it, marks it in the adapter and
     * scrolls the strip so it can be seen. Each step is skipped when its object does not exist
     * yet.
     */
    public void setCheckedPosition(int checkedPos) {
        this.mCheckedPos = checkedPos;
        if (mAdapter != null) {
            mAdapter.setChecked(checkedPos);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(checkedPos);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_album_preview_bottom;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach rather than with the view, so setters called between attach and view
        // creation already reach it.
        mAdapter = new BottomPreviewAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.pissarro_horizontal_spacing);
        int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.pissarro_vertical_spacing);
        LinearItemDecoration linearItemDecoration = new LinearItemDecoration(horizontalSpacing, verticalSpacing);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(linearItemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Reapplies the stored list and position, which covers setCheckedList and
        // setCheckedPosition calls made before the view existed.
        mAdapter.replace(mCheckedImages);
        mAdapter.setChecked(mCheckedPos);

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnCheckedChangeListener != null) {
                    // The image is read from mCheckedImages, not from the adapter. For example,
                    // tapping the third thumbnail passes mCheckedImages.get(2).
                    mOnCheckedChangeListener.onCheckedChange(mCheckedImages.get(position));
                }
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;

    }


    /**
     * Receives the image whose thumbnail was tapped in the strip.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChange(MediaImage image);
    }


}
