/*
 * Backs a GalleryViewPager with one page per string in items; the key object for each page is the
 * page's own view, so isViewFromObject compares views and destroyItem removes that view from the
 * pager. When the pager settles on a new primary page, setPrimaryItem resets the zoom of the
 * pager's current TouchImageView and then reports the new index to the listener. currentPosition
 * stores the last reported index, so each change is reported once.
 */
package com.global.seller.center.foundation.plugin.ui.base;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.global.seller.center.foundation.plugin.widget.GalleryViewPager;
import com.global.seller.center.foundation.plugin.ui.activity.cropimage.TouchImageView;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter{
    /**
     * -1 means no page has been reported yet, so the first setPrimaryItem call always passes the
     * guard, even for position 0.
     */
    public int currentPosition = -1;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public final Context context;
    public final List<String> items;

    public BasePagerAdapter(){
        this.items = null;
        this.context = null;
    }

    public OnItemChangeListener listener;

    public void setListener(OnItemChangeListener listener){
        this.listener = listener;
    }

    public interface OnItemChangeListener{
        void onItemChange(int pos);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because every key object in this adapter is the page view itself.
        container.removeView((View) object);
    }

    public BasePagerAdapter(Context context, List<String> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem on each update pass, so without this check the zoom reset
        // and listener call would repeat for an unchanged page.
        if (currentPosition == position) {
            return;
        }
        // The container must be a GalleryViewPager; any other ViewGroup throws ClassCastException
        // here.
        GalleryViewPager viewPager = (GalleryViewPager) container;
        TouchImageView imageView = viewPager.currentImageView;
        if (imageView != null) {
            // The reset happens before currentPosition is updated and before the listener runs.
            imageView.resetScale();
        }
        currentPosition = position;
        if (listener != null){
            listener.onItemChange(currentPosition);
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {

    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {

    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // With no saved state and an empty restoreState, a recreated adapter starts again at
        // currentPosition -1.
        return null;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {

    }
}
