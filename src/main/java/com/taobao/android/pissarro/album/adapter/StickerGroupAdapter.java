/*
 * Lists sticker group names with one position marked selected, starting at the first, and draws a
 * divider after each name except the last. Tapping a row calls setSelected with that row's
 * position. setSelected acts only on a change: it rebinds every row so the old and new selections
 * redraw together, then tells OnGroupSelectedListener.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.entities.PasterGroup;

import java.util.ArrayList;
import java.util.List;

public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.StickerGroupViewHolder> {

    private List<PasterGroup> mStickerGroups = new ArrayList<>();
    /**
     * This is an index into mStickerGroups, and replace does not reset it when the list changes.
     */
    private int mSelectedPosition = 0;
    private LayoutInflater mInflater;
    private OnGroupSelectedListener mOnGroupSelectedListener;

    public StickerGroupAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mStickerGroups.size();
    }

    public void replace(List<PasterGroup> pasterGroups) {
        mStickerGroups = pasterGroups;
        notifyDataSetChanged();
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener onGroupSelectedListener) {
        mOnGroupSelectedListener = onGroupSelectedListener;
    }

    public void setSelected(int position) {
        // Selecting the current position again does nothing, so setSelected(0) right after
        // construction does not call the listener.
        if (mSelectedPosition != position) {
            mSelectedPosition = position;
            // A full rebind is used because both the previously selected row and the new one need
            // their selected state redrawn.
            notifyDataSetChanged();
            if (mOnGroupSelectedListener != null) {
                mOnGroupSelectedListener.onGroupSelected(position);
            }
        }
    }

    @Override
    public void onBindViewHolder(StickerGroupViewHolder holder, int position) {
        PasterGroup pasterGroup = mStickerGroups.get(position);
        holder.mTextView.setText(pasterGroup.getName());
        holder.mTextView.setSelected(position == mSelectedPosition);
        // With three groups, rows 0 and 1 show the divider and row 2 hides it.
        holder.mDivider.setVisibility(position == mStickerGroups.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public StickerGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pissarro_bottom_sticker_group_item, parent, false);
        return new StickerGroupViewHolder(view);
    }

    public class StickerGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private View mDivider;
        private LinearLayout mStickerGroupLayout;

        public StickerGroupViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.group_image);
            mDivider = itemView.findViewById(R.id.divider);
            mStickerGroupLayout = itemView.findViewById(R.id.group_item);
            mStickerGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(getAdapterPosition());
                }
            });
        }
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(int position);
    }
}
