/*
 * Pages through prepared edit items in a ViewPager, showing each picture in a FeatureGPUImageView.
 * Each page reuses the view its PageItem already holds rather than inflating one. A page without a
 * MediaImage shows the item's in-memory bitmap fitted inside the view. A page with one loads the
 * image path asynchronously through the Pissarro image loader, at a size from BitmapSizeUtil, and
 * shows it cropped to fill. In both cases the aspect ratio comes from the bitmap, and
 * OnBitmapLoadedListener, if set, receives each bitmap shown.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.fragment.ImageMultipleEditFragment;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.util.BitmapSizeUtil;
import com.taobao.android.pissarro.view.FeatureGPUImageView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class MultipleEditAdapter extends PagerAdapter {

    private Context mContext;
    private List<ImageMultipleEditFragment.PageItem> mData;
    private int mCurrentPosition = -1;
    private OnBitmapLoadedListener mOnBitmapLoadedListener;

    public MultipleEditAdapter(Context context, List<ImageMultipleEditFragment.PageItem> items) {
        mContext = context;
        mData = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the page view itself, so the key object is the view to remove.
        // The PageItem keeps its view, so a later instantiateItem can add that same view again.
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageMultipleEditFragment.PageItem item = mData.get(position);
        final View itemView = item.itemView;
        final FeatureGPUImageView photoView = item.getGPUImageView();
        // The view is attached before any image arrives, so an asynchronous load fills a page that
        // is already in the pager.
        container.addView(itemView);
        MediaImage image = item.data;
        if (image == null) {
            // Multiplying by 1.0f forces float division: a 1200 by 800 bitmap gives 1.5, where
            // integer division would give 1.
            photoView.setRatio(1.0f * item.bitmap.getWidth() / item.bitmap.getHeight());
            photoView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            photoView.setImage(item.bitmap);
            if (mOnBitmapLoadedListener != null) {
                mOnBitmapLoadedListener.onBitmapLoaded(item.bitmap);
            }
        } else {
            String path = image.getPath();

            BitmapSize size = BitmapSizeUtil.getLoadedBitmapSize(mContext);
            ImageOptions options = new ImageOptions.Builder()
                    .override(size.getHeight(), size.getWidth())
                    .build();

            Pissarro.getImageLoader()
                    .display(path, options, new ImageLoaderListener() {
                        @Override
                        public void onSuccess(ImageResult result) {
                            // The loader's drawable is cast to BitmapDrawable, and a null bitmap
                            // leaves the page as it was without calling the listener.
                            Bitmap bitmap = ((BitmapDrawable) result.getDrawable()).getBitmap();
                            if (bitmap == null) {
                                return;
                            }

                            if (mOnBitmapLoadedListener != null) {
                                mOnBitmapLoadedListener.onBitmapLoaded(bitmap);
                            }
                            photoView.setRatio(1.0f * bitmap.getWidth() / bitmap.getHeight());
                            photoView.setScaleType(GPUImage.ScaleType.CENTER_CROP);
                            photoView.setImage(bitmap);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        }
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches the key returned by instantiateItem, which is the page view.
        return view == object;
    }

    public void setOnBitmapLoadedListener(OnBitmapLoadedListener onBitmapLoadedListener) {
        mOnBitmapLoadedListener = onBitmapLoadedListener;
    }

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
