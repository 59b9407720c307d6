/*
 * Robolectric test of the smiley layout, with no gateway rule, that shortens the static keys to
 * 21. It counts the scroller's pages and the last page's rows, then checks the id of the first
 * view in that row and looks for the delete button in the next one.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import expression2.ExpressionData;

/**
 * The talking bar lays the smileys out in pages of 20 and a delete button, in rows of 7.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkingBarActivityTest {

    @Test
    public void aLastPageWithOneSmileyShowsItBesideTheDeleteButton() {
        String[] keys = ExpressionData.keys;
        // keys is static and shared, so the original array is kept and put back in the finally
        // block whatever the assertions do.
        ExpressionData.keys = Arrays.copyOf(keys, 21);
        try {
            TalkingBarActivity bar = Robolectric.buildActivity(TalkingBarActivity.class).setup().get();
            ViewGroup scroller = bar.findViewById(R.id.smily_scroller);
            // 21 keys at 20 to a page give two pages.
            assertEquals(2, scroller.getChildCount());
            ViewGroup lastPage = (ViewGroup) scroller.getChildAt(1);
            // One smiley plus the delete button fit in a single row of 7, so the last page holds
            // one row.
            assertEquals(1, lastPage.getChildCount());
            ViewGroup row = (ViewGroup) lastPage.getChildAt(0);
            assertEquals(20, row.getChildAt(0).getId());
            // The delete button sits in the second child of the row, right after the single
            // smiley.
            assertNotNull(row.getChildAt(1).findViewById(R.id.deleteButton));
        } finally {
            ExpressionData.keys = keys;
        }
    }
}
