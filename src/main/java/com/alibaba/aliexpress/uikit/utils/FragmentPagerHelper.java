package com.alibaba.aliexpress.uikit.utils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Helper class to get the fragment being managed by a FragmentStateAdapter at a specific position.
 *
 */
public class FragmentPagerHelper {

    /**
     * Gets fragment instance stored by {@link FragmentManager} of the specified pager.
     *
     * @param pager          the pager object
     * @param fragmentManager the fragmentManager object that manage the fragments
     * @param position        the relevant position of the fragment
     */
    @Nullable
    public static Fragment getFragmentAt(ViewPager2 pager, FragmentManager fragmentManager, int position) {
        // Without an adapter there is no item id to build a tag from, so this returns null.
        RecyclerView.Adapter adapter = pager.getAdapter();
        if (adapter != null) {
            final long itemId = adapter.getItemId(position);
            // This relies on FragmentStateAdapter tagging each fragment as "f" plus its item id,
            // so item id 3 gives "f3". The manager must be the one given to the adapter. The
            // result is null if the fragment for that position does not exist right now.
            final String tagName = "f" + itemId;
            return fragmentManager.findFragmentByTag(tagName);
        }
        return null;
    }

    /**
     * Gets fragment instance stored by {@link FragmentManager} of the specified pager for the current
     * position. See {@link #getFragmentAt(ViewPager2, FragmentManager, int)} method.
     *
     * @param pager          the pager object
     * @param fragmentManager the fragmentManager object that manage the fragments
     */
    @Nullable
    public static Fragment getCurrentFragment(ViewPager2 pager, FragmentManager fragmentManager) {
        // Uses the pager's current item as the position.
        return getFragmentAt(pager, fragmentManager, pager.getCurrentItem());
    }
}
