/*
 * Supplies a ViewPager with a settable number of pages, five by default, each an empty View
 * created on demand and removed when the pager destroys it.
 */
package expression;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CountPagerAdapter extends PagerAdapter {
    private static transient ISurgeon $surgeonFlag;

    public int count = 5;

    public void setCount(int count) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-74178178")) {
            surgeon.surgeon$dispatch("-74178178", new Object[]{this, count});
            return;
        }
        // Only stores the value; the pager picks it up after notifyDataSetChanged is called.
        this.count = count;
    }

    @Override
    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-745097972")) {
            return (Integer) surgeon.surgeon$dispatch("-745097972", new Object[]{this});
        }
        return this.count;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50253112")) {
            return (Boolean) surgeon.surgeon$dispatch("50253112", new Object[]{this, view, obj});
        }
        // Each page object is the View itself, so an identity comparison is enough.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only the count matters, so each page is an empty view.
        View page = new View(container.getContext());
        // The page is attached before it is returned because ViewPager expects instantiateItem to
        // add the view it hands back.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

}
