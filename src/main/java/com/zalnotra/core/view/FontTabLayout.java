/*
 * Rebuilds a TabLayout's tabs from a ViewPager adapter's page titles and gives each tab label a
 * FontLoader typeface and a fixed width. The width is the label's measured text width plus a
 * margin taken from resources. setupWithViewPager triggers this rebuild after the superclass has
 * linked the pager. setChildClickable toggles clicks on the same tab views.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bx.FontLoader;

import com.google.android.material.tabs.TabLayout;

import cx.Dimens;

public class FontTabLayout extends TabLayout {

    public FontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        // The superclass sets up its own tabs first, and configureTabs then replaces them.
        super.setupWithViewPager(viewPager);

        if (viewPager != null) {
            // A null pager skips the rebuild, leaving the state the superclass set.
            configureTabs(viewPager);
        }
    }

    /**
     * Recreate tabs and set their margin and typeface
     *
     * @param viewPager View pager
     */
    public void configureTabs(@NonNull ViewPager viewPager) {
        // Clears the superclass tabs so that tab indexes match adapter positions starting at 0.
        removeAllTabs();

        // Child 0 is treated as the strip that holds one view per tab, in order.
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        PagerAdapter adapter = viewPager.getAdapter();
        // getDimension returns pixels as a float, and the cast truncates it, so 24.7 becomes 24.
        int tabMargin = (int) getContext().getResources().getDimension(Dimens.tabExtraWidth);

        for (int index = 0; index < adapter.getCount(); index++) {
            final Tab tab = newTab()
                    .setText(adapter.getPageTitle(index));

            // Only the tab at the pager's current item is added as selected.
            addTab(tab, index == viewPager.getCurrentItem());

            ViewGroup tabLayout = (ViewGroup) slidingTabStrip.getChildAt(index);
            // Child 1 of each tab view is cast to the label text view.
            AppCompatTextView textView = (AppCompatTextView) tabLayout.getChildAt(1);

            // The typeface comes from FontLoader's default lookup with the argument 2, not from
            // XML attributes.
            Typeface typeface = FontLoader.getDefaultTypeface(textView.getContext(), 2);
            textView.setTypeface(typeface);

            int tabWidth;
            int measuredWidthDeviation = 0;
            // A spec of 0 means UNSPECIFIED, so the measured width is the text's natural width.
            textView.measure(measuredWidthDeviation, measuredWidthDeviation);
            tabWidth = textView.getMeasuredWidth();
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(tabWidth + tabMargin, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Walks every tab view in strip child 0 and sets clickability on each one.
     */
    public void setChildClickable(boolean clickable) {
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);

        for (int index = 0; index < slidingTabStrip.getChildCount(); index++) {
            View viewTabAtIndex = slidingTabStrip.getChildAt(index);
            viewTabAtIndex.setClickable(clickable);
        }
    }

    public FontTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
