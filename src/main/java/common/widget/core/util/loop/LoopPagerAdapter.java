package common.widget.core.util.loop;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps a pager adapter so that paging wraps around: the inner pages are the real ones with one
 * more page at each end, a copy of the last real page before the first and a copy of the first
 * after the last. Inner position i shows real page (i - 1) modulo the real count. With boundary
 * caching on, the pages at the real first and last positions are kept when the pager lets them
 * go and handed back when it asks for them again, instead of being destroyed and made anew.
 */
public class LoopPagerAdapter extends PagerAdapter {

    private final PagerAdapter realAdapter;
    private final SparseArray<Object> boundaryPages = new SparseArray<>();
    private boolean boundaryCaching;

    public LoopPagerAdapter(Context context, PagerAdapter realAdapter) {
        this.realAdapter = realAdapter;
    }

    public PagerAdapter getRealAdapter() {
        return realAdapter;
    }

    public int getRealCount() {
        return realAdapter.getCount();
    }

    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    public int toInnerPosition(int realPosition) {
        return realPosition + 1;
    }

    private boolean isRealBoundary(int position) {
        return position == 1 || position == getRealCount();
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : realCount + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        if (boundaryCaching && isRealBoundary(position)) {
            Object kept = boundaryPages.get(position);
            if (kept != null) {
                boundaryPages.remove(position);
                if (kept instanceof View) {
                    container.addView((View) kept);
                }
                return kept;
            }
        }
        return realAdapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (boundaryCaching && isRealBoundary(position)) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
            boundaryPages.put(position, object);
            return;
        }
        realAdapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return realAdapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        realAdapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        realAdapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        realAdapter.setPrimaryItem(container, toRealPosition(position), object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return realAdapter.getPageTitle(toRealPosition(position));
    }

    @Override
    public Parcelable saveState() {
        return realAdapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        realAdapter.restoreState(state, loader);
    }

    @Override
    public void notifyDataSetChanged() {
        boundaryPages.clear();
        super.notifyDataSetChanged();
    }
}
