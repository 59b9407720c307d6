/*
 * Robolectric tests for the toolbar, two star-rating views, a rounded image, a load-more adapter
 * and a floating view, each built on a fresh activity. Rating checks use the star helper, which
 * reads the drawable resource each star was created from. The list tests wrap a plain row adapter
 * in LazLoadMoreAdapter and measure and lay out the list by hand at 400 by 800, so the footer row
 * gets a view. They then drive the footer through its loading states. The floating-view test fakes
 * the running processes in the shadow ActivityManager to control whether the app counts as
 * foreground.
 */
package uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.zalnotra.android.base.LazStatusToolbar;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.uikit.view.LazRatingView;
import com.zalnotra.android.uikit.view.LazRoundCornerImageView;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uikit.view.PdpRatingView;
import com.zalnotra.android.widgets.suspenbox.FloatView;
import com.zalnotra.android.widgets.suspenbox.FloatViewHelper;
import com.zalnotra.android.widgets.ui.LazLoadMoreAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LazWidgetsTest {

    /**
     * Each call builds a new activity through create, start and resume, so no two tests share
     * views.
     */
    private AppCompatActivity page() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Returns the resource id that the drawable of the child at index was created from. That child
     * must be an ImageView.
     */
    private static int star(LinearLayout stars, int index) {
        return shadowOf(((ImageView) stars.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void statusToolbarSitsBelowTheStatusBarAtTheToolbarHeight() {
        AppCompatActivity activity = page();
        LazStatusToolbar bar = new LazStatusToolbar(activity, null);
        LazToolbar toolbar = bar.getContentView();
        // The inner toolbar must have a top margin equal to the status-bar height and a height
        // equal to the toolbar dimension, both read as pixel offsets.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.laz_status_bar_height), params.topMargin);
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.laz_toolbar_height), params.height);

        // Among the default menus, cart must count as an always item, while help and More must
        // not.
        assertTrue(LazToolbar.EDefaultMenu.isAlwaysItem(R.id.menu_cart));
        assertFalse(LazToolbar.EDefaultMenu.isAlwaysItem(R.id.menu_help));
        assertFalse(LazToolbar.EDefaultMenu.isAlwaysItem(LazToolbar.EDefaultMenu.More.getId()));
    }

    @Test
    public void ratingFillsWholeStarsThenTheFractionByTenths() {
        // A starSize of 20px must give each of the five stars a width of 20.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.starSize, "20px").build();
        LazRatingView rating = new LazRatingView(page(), attrs);
        assertEquals(5, rating.getChildCount());
        assertEquals(20, rating.getChildAt(0).getLayoutParams().width);
        // Worked case for 3.5: stars 0 to 2 are whole, so star 2 is laz_star_10. Star 3 holds the
        // remaining 0.5, five tenths, so it is laz_star_5, and star 4 is laz_star_0.
        rating.setRating(3.5f);
        assertEquals(R.drawable.laz_star_10, star(rating, 2));
        assertEquals(R.drawable.laz_star_5, star(rating, 3));
        assertEquals(R.drawable.laz_star_0, star(rating, 4));
        // A rating of 9 is above five stars, yet the last star must simply be full.
        rating.setRating(9f);
        assertEquals(R.drawable.laz_star_10, star(rating, 4));
    }

    @Test
    public void productRatingRoundsEachStarToFifthsAndShowsEmptyStarsBelowZero() {
        PdpRatingView rating = new PdpRatingView(page(), null);
        // For 2.5 the expected drawables are pdp_star_e on star 1, pdp_star_c on star 2 and
        // pdp_star_a on star 3. For 4.8 the last star must be pdp_star_d, and for a negative
        // rating the first star must be pdp_empty_star.
        rating.setRating(2.5f);
        assertEquals(R.drawable.pdp_star_e, star(rating, 1));
        assertEquals(R.drawable.pdp_star_c, star(rating, 2));
        assertEquals(R.drawable.pdp_star_a, star(rating, 3));
        rating.setRating(4.8f);
        assertEquals(R.drawable.pdp_star_d, star(rating, 4));
        rating.setRating(-1f);
        assertEquals(R.drawable.pdp_empty_star, star(rating, 0));
    }

    @Test
    public void roundCornerImageCornersFallBackToTheCommonRadius() {
        // Only cornerRadius and topRightRadius are given. The three unset corners must take the
        // common 6px, while the top right keeps its own 2px.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cornerRadius, "6px")
                .addAttribute(R.attr.topRightRadius, "2px").build();
        LazRoundCornerImageView image = new LazRoundCornerImageView(page(), attrs);
        assertEquals(6, image.topLeftRadius);
        assertEquals(2, image.topRightRadius);
        assertEquals(6, image.bottomLeftRadius);
        assertEquals(6, image.bottomRightRadius);
    }

    @Test
    public void loadMoreAdapterEndsTheListWithAFooterThatShowsTheLoadingState() {
        AppCompatActivity activity = page();
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = rows(3);
        // Three rows plus the footer give getItemCount 4, with the footer at position 3.
        LazLoadMoreAdapter adapter = new LazLoadMoreAdapter(rows);
        adapter.setEndTip("That is all");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 800));
        // Measuring and laying out explicitly makes the RecyclerView create the row and footer
        // views, so findViewByPosition can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        assertEquals(4, adapter.getItemCount());
        View footer = list.getLayoutManager().findViewByPosition(3);
        LazLoadingBar bar = footer.findViewById(R.id.laz_uik_load_more_footer_progress);
        TextView end = footer.findViewById(R.id.laz_uik_load_more_footer_text);
        // The footer height comes from laz_ui_footview_height, and the footer starts INVISIBLE
        // before any load state is set.
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.laz_ui_footview_height), footer.getLayoutParams().height);
        assertEquals(View.INVISIBLE, footer.getVisibility());

        int[] states = {-1};
        // The listener records the newest scroll state and switches the footer to LOADING.
        // smoothScrollBy(0, 50) must report SETTLING at once, and by then the loading bar runs and
        // the footer is visible.
        adapter.addOnLoadMoreScrollListener(list, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                states[0] = newState;
                adapter.updateFooterViewState(LazLoadMoreAdapter.LodingState.LOADING);
            }
        });
        list.smoothScrollBy(0, 50);
        assertEquals(RecyclerView.SCROLL_STATE_SETTLING, states[0]);
        assertTrue(bar.isLoading());
        assertEquals(View.VISIBLE, footer.getVisibility());

        // LOADING_END must stop the bar and show the end tip set before the list was attached.
        adapter.updateFooterViewState(LazLoadMoreAdapter.LodingState.LOADING_END);
        assertFalse(bar.isLoading());
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals("That is all", end.getText().toString());
    }

    @Test
    public void loadMoreFooterKeepsItsEndTipWhenTheRowsChange() {
        AppCompatActivity activity = page();
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = rows(2);
        LazLoadMoreAdapter adapter = new LazLoadMoreAdapter(rows);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 800));
        list.layout(0, 0, 400, 800);
        // The footer is put in LOADING_END before the wrapped rows change.
        adapter.updateFooterViewState(LazLoadMoreAdapter.LodingState.LOADING_END);

        // notifyDataSetChanged on the inner adapter, followed by a fresh measure and layout,
        // rebinds the list. The footer at position 2, after two rows, must still show its end
        // text.
        rows.notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        View footer = list.getLayoutManager().findViewByPosition(2);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.laz_uik_load_more_footer_text).getVisibility());
    }

    @Test
    public void floatViewShowsOverTheForegroundAppAndReportsATap() {
        AppCompatActivity activity = page();
        // A single process with the app's package name at IMPORTANCE_FOREGROUND makes the app
        // count as foreground to code that queries ActivityManager.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        TextView box = new TextView(activity);
        int[] taps = {0};
        // The box ends up inside a FloatView. Once the looper idles, a non-null window token shows
        // that the view is attached.
        FloatViewHelper.showFloatView(activity, box, v -> taps[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        FloatView floatView = (FloatView) box.getParent();
        assertTrue(floatView.getWindowToken() != null);

        // A down and an up at the same point, 50 ms apart with no movement. After 300 ms of idle
        // time, the click listener must have run exactly once.
        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, taps[0]);

        // While the app is foreground, removeFloatView must leave the view attached. Only after
        // the importance drops to cached does the next remove detach it.
        FloatViewHelper.removeFloatView(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(floatView.getWindowToken() != null);

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        FloatViewHelper.removeFloatView(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(floatView.getWindowToken() == null);
    }

    /** A list adapter of the given number of text rows. */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }
}
