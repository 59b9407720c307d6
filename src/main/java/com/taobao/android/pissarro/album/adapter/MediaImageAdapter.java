/*
 * Shows album images in a RecyclerView grid and tracks which ones the user has checked, numbering
 * each checked tile by its order in the checked list. The image list is swapped either at once
 * through replace or through a DiffUtil result computed on an AsyncTask. The checked list goes out
 * through getChecked and comes in through setChecked as the live list, not a copy. Taps on a
 * tile's image go to the item-click listener, and taps on its check view go through handleChecked.
 * handleChecked enforces the configured maximum, updates the checked list and renumbers the
 * visible tiles through refreshCheckNumber, which expects the constructor's RecyclerView to use a
 * GridLayoutManager.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.CheckableView;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaImageAdapter extends RecyclerView.Adapter<MediaImageAdapter.MediaImageViewHolder> {

    private Context mContext;
    private List<MediaImage> mData = new ArrayList<>();
    /**
     * Thumbnail requests are sized to 300 by 300 for every tile.
     */
    private ImageOptions mOptions = new ImageOptions.Builder().asThembnail().override(300, 300).build();
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Order matters here: an image's index plus one is the number drawn on its check view, so
     * removing an entry shifts the numbers of every later one.
     */
    private List<MediaImage> mCheckedMediaImages = new ArrayList<>();
    private Config mConfig;
    private RecyclerView mRecyclerView;

    public MediaImageAdapter(Context context, RecyclerView recyclerView) {
        // The shared Pissarro config decides between single and multiple selection and sets the
        // maximum count.
        mConfig = Pissarro.instance().getConfig();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRecyclerView = recyclerView;
    }

    public List<MediaImage> getAll() {
        return mData;
    }

    public List<MediaImage> getChecked() {
        return mCheckedMediaImages;
    }

    public MediaImage getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MediaImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pissarro_image_gallery_item, parent, false);
        MediaImageViewHolder viewHolder = new MediaImageViewHolder(view);
        // In single-select mode the check view is hidden, so handleChecked can only be reached in
        // multiple mode.
        if (!mConfig.isMultiple()) {
            viewHolder.mCheckableView.setVisibility(View.GONE);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MediaImageViewHolder holder, int position) {
        MediaImage image = mData.get(position);
        Pissarro.getImageLoader()
            .display(image.getPath(), mOptions, holder.mImageView);
        // A recycled holder may still show an earlier tile's mark, so the unchecked branch must
        // reset it explicitly.
        if (mCheckedMediaImages.contains(image)) {
            // For example, with the checked list [A, B, C], binding C shows 3.
            int count = mCheckedMediaImages.indexOf(image) + 1;
            holder.mCheckableView.setNumber(count);
        } else {
            holder.mCheckableView.setChecked(false);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the slot rather than the image.
        return position;
    }

    public void replace(List<MediaImage> mediaImages) {
        mData = mediaImages;
        notifyDataSetChanged();
    }

    public void replaceWithDiff(List<MediaImage> mediaImages) {
        replaceWithDiff(mediaImages, false);
    }

    /**
     * The diff compares the new list against the current mData off the main thread. onPostExecute
     * runs on the main thread, where the updates are dispatched and only then is mData swapped, so
     * until the task finishes the adapter still reports the old list. When scrollTop is set, the
     * grid moves back to the first item afterwards.
     */
    public void replaceWithDiff(final List<MediaImage> mediaImages, final boolean scrollTop) {

        new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
            @Override
            public DiffUtil.DiffResult doInBackground(Void... params) {
                MediaImageDiffCallback callback = new MediaImageDiffCallback(mediaImages, mData);
                return DiffUtil.calculateDiff(callback, false);
            }

            @Override
            public void onPostExecute(DiffUtil.DiffResult diffResult) {
                super.onPostExecute(diffResult);
                diffResult.dispatchUpdatesTo(MediaImageAdapter.this);
                mData = mediaImages;
                if (scrollTop) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        }.execute();
    }

    public void setChecked(List<MediaImage> mediaImages) {
        // The list is kept by reference, so handleChecked's later changes show up in the caller's
        // list, and visible numbers are redrawn at once.
        mCheckedMediaImages = mediaImages;
        refreshCheckNumber();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class MediaImageViewHolder extends RecyclerView.ViewHolder {
        public CheckableView mCheckableView;
        public ImageView mImageView;

        public MediaImageViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.media_image);
            mCheckableView = itemView.findViewById(R.id.media_check);
            mCheckableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleChecked(mCheckableView, MediaImageViewHolder.this);
                }
            });
            mImageView.setTag(MediaImageViewHolder.this);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is negative while the holder has no valid position, such
                    // as during a pending update, so such taps are dropped.
                    int position = getAdapterPosition();
                    if (mOnItemClickListener != null && position >= 0) {
                        // The parent AdapterView is passed as null, and the id repeats the
                        // position.
                        mOnItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
        }
    }

    private void handleChecked(CheckableView checkableView, MediaImageViewHolder viewHolder) {
        // The limit is checked only when adding. With a maximum of 9 and 9 checked, tapping an
        // unchecked tile shows the toast, while tapping a checked tile still unchecks it.
        if (!checkableView.isChecked() && mCheckedMediaImages.size() >= mConfig.getMaxSelectCount()) {
            ToastUtils.showToast(mContext, String.format(mContext.getString(R.string.pissarro_maximum_pic), mConfig.getMaxSelectCount()));
            return;
        }
        int position = viewHolder.getAdapterPosition();
        if (position < 0) {
            return;
        }

        MediaImage mediaImage = mData.get(position);
        if (!checkableView.isChecked()) {
            mCheckedMediaImages.add(mediaImage);
            // A new image appended to [A, B] gets index 2, so its check view animates in the
            // number 3.
            int count = mCheckedMediaImages.indexOf(mediaImage) + 1;
            checkableView.setNumberWithAnimation(count);
        } else {
            // Removal shifts later numbers down: unchecking B from [A, B, C] turns C from 3 into
            // 2, so every visible tile is renumbered rather than just this one.
            mCheckedMediaImages.remove(mediaImage);
            refreshCheckNumber();
        }
        if (mOnCheckedChangeListener != null) {
            // The listener receives the live checked list after every add or remove.
            mOnCheckedChangeListener.onCheckedChanged(mCheckedMediaImages);
        }
    }

    private void refreshCheckNumber() {
        LinearLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        // NO_POSITION comes back when nothing is laid out, and then there is nothing to renumber.
        if (firstItemPosition == RecyclerView.NO_POSITION || lastItemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Only tiles on screen are touched here; off-screen tiles get correct numbers from
        // onBindViewHolder when they are bound again.
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            MediaImageViewHolder viewHolder = (MediaImageViewHolder) mRecyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder != null) {
                MediaImage image = mData.get(i);
                if (mCheckedMediaImages.contains(image)) {
                    int count = mCheckedMediaImages.indexOf(image) + 1;
                    viewHolder.mCheckableView.setNumber(count);
                } else {
                    viewHolder.mCheckableView.setChecked(false);
                }
            } else {
                // The loop stops at the first visible position that has no holder, leaving later
                // positions in the range untouched.
                return;
            }
        }
    }

    /**
     * Callback fired by handleChecked after each change to the checked list.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(List<MediaImage> checkedItems);
    }
}
