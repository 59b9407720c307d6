/*
 * Checks that a ViewPager backed by CountPagerAdapter can be shown, measured, laid out and moved
 * straight to a later page.
 */
package expression;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The count-only pager adapter: a pager that shows it lays out and moves through its pages. */
@RunWith(RobolectricTestRunner.class)
public class CountPagerAdapterTest {

    @Test
    public void aShownPagerLaysOutAndMovesThroughItsPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new CountPagerAdapter());
        activity.setContentView(pager, new ViewGroup.LayoutParams(300, 300));
        // The pager is measured and laid out at a fixed size before the jump, so the jump works on
        // a pager that has been laid out.
        pager.measure(300, 300);
        pager.layout(0, 0, 300, 300);

        pager.setCurrentItem(4, false);

        assertEquals(4, pager.getCurrentItem());
        // The child count shows how many page views the pager keeps attached around the current
        // item after the jump.
        assertEquals(2, pager.getChildCount());
    }
}
