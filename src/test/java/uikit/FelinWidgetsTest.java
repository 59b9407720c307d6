/*
 * Robolectric tests that build the app's custom widgets on the JVM, mostly from attribute sets
 * made in code, then drive them and check their fields and views. Each test follows one path:
 * construct the widget, often inside a throwaway AppCompatActivity, force measure and layout, then
 * act with clicks, raw MotionEvents, pager calls or main-looper idling before asserting. The three
 * private helpers give a ready activity, a minimal text-page adapter and a measure-then-layout
 * pass. The thumbnail test also sets the global app context and runs the app's start tasks, which
 * is state outside the test instance.
 */
package uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.aliexpress.painter.widget.ThumbnailImageView;
import com.alibaba.felin.core.button.FelinPowerfulButton;
import com.bralelix.app.init.tasks.InitPainter;
import com.alibaba.felin.core.common.ContentStatusFrameLayout;
import com.alibaba.felin.core.countdown.FelinCountDownView;
import com.alibaba.felin.core.expanel.FelinExpansionPanelView;
import com.alibaba.felin.core.expanel.PanelActionListener;
import com.alibaba.felin.core.foreground.ForegroundFrameLayout;
import com.alibaba.felin.core.foreground.ForegroundImageView;
import com.alibaba.felin.core.pager.FelinChildViewPager;
import com.alibaba.felin.core.pager.LoopViewPager;
import com.alibaba.felin.core.text.ExpandableTextView;
import com.alibaba.felin.core.viewgroup.RoundedRelativeLayout;
import com.alibaba.felin.theme.component.list.FelinThemeListItemView;
import com.alibaba.aliexpress.uikit.rounded.RoundLinearLayout;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bumptech.glide.load.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.image.transform.MaskTransformation;
import app.image.transform.RoundCornerTransformation;
import app.config.endpoints.AppInitializer;
import appcontext.AppContextHolder;
import imageloader.GlideImageLoader;

/**
 * The Robolectric runner supplies Android framework classes and a main Looper, so views, resources
 * and attribute sets work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class FelinWidgetsTest {

    private AppCompatActivity page() {
        // setup() drives the activity through create, start and resume, so widgets get a live,
        // themed context that can hold a content view.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** A pager adapter of one text page a title. */
    private static PagerAdapter textPages(List<String> titles) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a TextView that shows its title and is added to the container at
                // once; instantiateItem returns that view as the page's key.
                TextView page = new TextView(container.getContext());
                page.setText(titles.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key is the view itself, so removing it by cast undoes instantiateItem
                // exactly.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity matches a child to its page because the key and the view are the same
                // object.
                return view == object;
            }
        };
    }

    private static void layOut(View view, int width) {
        // Width is forced exactly and height is left unspecified, so the view takes its own
        // content height; layout then places it at that measured size, giving real bounds without
        // a window traversal.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void statusFrameShowsOneStateAtATimeAndKeepsChildrenInItsContent() {
        // Only emptyText is set here; the test then expects the empty view's text to resolve the
        // referenced string resource.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.emptyText, "@string/csfl_try_again").build();
        AppCompatActivity activity = page();
        ContentStatusFrameLayout frame = new ContentStatusFrameLayout(activity, attrs);
        activity.setContentView(frame);
        TextView list = new TextView(frame.getContext());
        frame.addView(list);
        // A child added to the frame is placed inside its contentView rather than beside the state
        // views, so state switches can hide it.
        assertSame(frame.contentView, list.getParent());
        assertEquals(frame.getContext().getString(R.string.csfl_try_again), frame.emptyText.getText().toString());

        // Mode 1 shows the empty view and hides the content.
        frame.setMode(1);
        assertEquals(View.VISIBLE, frame.emptyView.getVisibility());
        assertEquals(View.GONE, frame.contentView.getVisibility());
        // Mode 0 leaves the progress view hidden at first; it shows only after the main looper
        // runs 150 ms of posted work, so a delayed post controls it.
        frame.setMode(0);
        assertEquals(View.GONE, frame.progressView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(View.VISIBLE, frame.progressView.getVisibility());
        assertEquals(View.GONE, frame.emptyView.getVisibility());

        boolean[] retried = {false};
        frame.setTryAgainButtonListenerOnErrorMode(v -> retried[0] = true);
        // Switching to mode 2 inside that delay window is expected to leave progress hidden even
        // after the delay has passed.
        frame.setMode(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(View.GONE, frame.progressView.getVisibility());
        // The try-again listener set for error mode is attached to refreshButton, so a click on it
        // reaches the lambda.
        frame.refreshButton.performClick();
        assertTrue(retried[0]);
        // A mode number outside 0 to 2 is expected to leave the error view showing.
        frame.setMode(7);
        assertEquals(View.VISIBLE, frame.errorView.getVisibility());
    }

    @Test
    public void countDownTakesItsContentWidthUnderALimitAndTheSpecOtherwise() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textGap, "3px").build();
        FelinCountDownView view = new FelinCountDownView(page(), attrs);
        // A "3px" attribute is read as the integer 3, so textGap is stored in pixels.
        assertEquals(3, view.textGap);
        // An AT_MOST limit of 1 pixel is below any real content, and the view still reports its
        // full content width, so the limit does not clip it.
        view.measure(View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int content = view.getContentWidth();
        assertTrue(content > 1);
        assertEquals(content, view.getMeasuredWidth());
        // With an unspecified height the measured height is the text height alone.
        assertEquals(view.getTextHeight(), view.getMeasuredHeight());
        // Exact specs win: a width 50 px wider than the content and a height of 70 are taken as
        // given.
        view.measure(View.MeasureSpec.makeMeasureSpec(content + 50, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(70, View.MeasureSpec.EXACTLY));
        assertEquals(content + 50, view.getMeasuredWidth());
        assertEquals(70, view.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void countDownGrowsWhenItsTextSizeIsRaisedAfterLayout() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        FelinCountDownView view = new FelinCountDownView(activity, null);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(frame);
        // Idling runs the layout pass that setContentView queued, so getWidth holds a laid-out
        // value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int width = view.getWidth();

        // Raising the text size after layout must request a new layout; without it the width stays
        // at its old value.
        view.setTextSize(60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(view.getWidth() + " after " + width, view.getWidth() > width);
        assertEquals(view.getTextHeight(), view.getHeight());
    }

    @Test
    public void expandableTextCollapsesLongTextAndTogglesOnTap() {
        AppCompatActivity activity = page();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxCollapsedLines, "2").build();
        ExpandableTextView view = new ExpandableTextView(activity, attrs);
        TextView text = new TextView(activity);
        text.setId(R.id.expandable_text);
        ImageButton button = new ImageButton(activity);
        button.setId(R.id.expand_collapse);
        view.addView(text);
        view.addView(button);
        // Children are added in code, so onFinishInflate is called by hand; the widget finds its
        // text and button by these ids there.
        view.onFinishInflate();
        // With no text yet the whole widget stays gone.
        assertEquals(View.GONE, view.getVisibility());

        view.setText("one\ntwo\nthree\nfour\nfive");
        assertEquals(View.VISIBLE, view.getVisibility());
        // Five lines against maxCollapsedLines 2 cap the text at 2 lines and show the toggle
        // button; the check needs a measured layout, hence the 300 px pass.
        layOut(view, 300);
        assertEquals(2, text.getMaxLines());
        assertEquals(View.VISIBLE, button.getVisibility());

        // The test pins the state after one tap: expanded reads false and the button holds
        // collapseDrawable.
        button.performClick();
        assertFalse(view.expanded);
        assertSame(view.collapseDrawable, button.getDrawable());

        // Text that fits within the collapsed lines hides the toggle button again after layout.
        view.setText("short");
        layOut(view, 300);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void foregroundLayoutsInflateWithThePlatformForegroundAndKeepTheirOwn() {
        // Both the platform foreground attribute and the library's own are set, and each view is
        // expected to end up with a foreground on its helper.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foreground, "@android:color/black")
                .addAttribute(R.attr.foreground, "@android:color/white")
                .build();
        ForegroundFrameLayout frame = new ForegroundFrameLayout(page(), attrs);
        assertNotNull(frame.foregroundHelper.getForeground());
        ForegroundImageView image = new ForegroundImageView(page(), attrs);
        assertNotNull(image.foregroundHelper.getForeground());
    }

    @Test
    public void roundedLayoutCornersFallBackToTheCommonRadius() {
        // Only the common radius and the top-left corner are given; every other corner must take
        // the common value.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rrl_round_corner, "8px")
                .addAttribute(R.attr.rrl_round_corner_top_left, "2px").build();
        RoundedRelativeLayout layout = new RoundedRelativeLayout(page(), attrs);
        // Even indices are read, one per corner: index 0 gets the explicit 2px top-left radius and
        // indices 2, 4 and 6 fall back to 8px.
        assertEquals(2f, layout.cornerRadii[0], 0f);
        assertEquals(8f, layout.cornerRadii[2], 0f);
        assertEquals(8f, layout.cornerRadii[4], 0f);
        assertEquals(8f, layout.cornerRadii[6], 0f);
        assertFalse(layout.roundAsCircle);
    }

    @Test
    public void powerfulButtonGreysOutWhenDisabledAndDrawsItsShapeInARipple() {
        AppCompatActivity activity = page();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fpb_normal_text_color, "#FF0000FF")
                .addAttribute(R.attr.fpb_unable_text_color, "#FF999999")
                .build();
        FelinPowerfulButton button = new FelinPowerfulButton(activity, attrs);
        ColorStateList colors = button.getTextColors();
        // The colour list maps the enabled state to the normal colour and the negated enabled
        // state, meaning disabled, to the unable colour.
        assertEquals(0xFF0000FF, colors.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        assertEquals(0xFF999999, colors.getColorForState(new int[]{-android.R.attr.state_enabled}, 0));

        FrameLayout parent = new FrameLayout(activity);
        parent.addView(button, new FrameLayout.LayoutParams(120, 48));
        activity.setContentView(parent);
        // The ripple background is checked only after layout at a fixed 120 by 48 size.
        layOut(parent, 200);
        RippleDrawable background = (RippleDrawable) button.getBackground();
        // The button's shape sits inside the ripple as a layer with the inset drawable id.
        assertNotNull(background.findDrawableByLayerId(R.id.fpb_inset_drawable));
        // Left padding is 8 dp converted through the button's own dpToPx, so the value follows
        // screen density.
        assertEquals(FelinPowerfulButton.dpToPx(8f), button.getPaddingLeft());
    }

    @Test
    public void listItemInflatesTheLayoutOfItsVariantAndKeepsItsTexts() {
        // Variant 10 is given as a plain number; the test expects it to inflate a layout that has
        // an avatar view and no icon view.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.felin_theme_list_item_variant, "10")
                .addAttribute(R.attr.felin_theme_list_text_primary, "Orders")
                .addAttribute(R.attr.felin_theme_list_text_tertiary, "3 waiting")
                .build();
        FelinThemeListItemView item = new FelinThemeListItemView(page(), attrs);
        assertNotNull(item.avatarView);
        assertNull(item.iconView);
        assertEquals("3 waiting", item.getTertiaryText().toString());

        // Switching variants re-inflates: the avatar and the tertiary text go, while the primary
        // text given in attributes is kept.
        item.setVariant(FelinThemeListItemView.VARIANT_SINGLE_LINE_ICON);
        assertNull(item.getTertiaryText());
        assertNull(item.avatarView);
        assertEquals("Orders", item.getPrimaryText().toString());
        // An unknown variant number leaves no icon view.
        item.setVariant(99);
        assertNull(item.iconView);
    }

    @Test
    public void thumbnailAsksTheLoaderForRoundCornersAndTheMask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The context holder is set before the start tasks run.
        AppContextHolder.setAppContext(app);
        // The app's start: its runtime's providers, then the launcher's image task, which the app's
        // Glide module reads.
        AppInitializer.init(app);
        new InitPainter().run(app, new HashMap<>());
        ThumbnailImageView view = new ThumbnailImageView(app, null);
        view.setRoundCorner(true);
        view.setMask(true);
        GlideImageLoader loader = new GlideImageLoader(app, null);
        List<Class<?>> kinds = new ArrayList<>();
        // The request built by the view carries its round-corner and mask flags, and the loader
        // turns them into Glide transformations; the test compares only their classes.
        for (Transformation<?> t : loader.buildTransformations(app, view.buildRequest("https://img.example/a.jpg"))) {
            kinds.add(t.getClass());
        }
        assertTrue(kinds.toString(), kinds.contains(MaskTransformation.class));
        assertTrue(kinds.toString(), kinds.contains(RoundCornerTransformation.class));

        // Turning round corners off must drop that transformation from a freshly built request.
        view.setRoundCorner(false);
        kinds.clear();
        for (Transformation<?> t : loader.buildTransformations(app, view.buildRequest("https://img.example/a.jpg"))) {
            kinds.add(t.getClass());
        }
        assertFalse(kinds.toString(), kinds.contains(RoundCornerTransformation.class));
    }

    @Test
    public void expansionPanelTogglesFromItsHeaderAndCollapsesBeforeTellingItsButtons() {
        AppCompatActivity activity = page();
        LinearLayout parent = new LinearLayout(activity);
        FelinExpansionPanelView panel = new FelinExpansionPanelView(activity, null);
        parent.addView(panel, new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(parent);
        View header = panel.findViewById(R.id.fep_header_container);
        // A header click expands the panel and sets the panel's own top margin to 20.
        header.performClick();
        assertEquals(View.VISIBLE, panel.expandableContent.getVisibility());
        assertEquals(20, ((LinearLayout.LayoutParams) panel.getLayoutParams()).topMargin);

        List<String> taps = new ArrayList<>();
        panel.setButtonsClickListener(new PanelActionListener() {
            @Override
            public void onNegativeButtonClick() {
                taps.add("negative");
            }

            @Override
            public void onPositiveButtonClick() {
                // The visibility is recorded inside the callback, so the test shows the content is
                // already gone when the positive button is reported.
                taps.add("positive " + panel.expandableContent.getVisibility());
            }
        });
        panel.positiveButton.performClick();
        assertEquals("[positive " + View.GONE + "]", taps.toString());
        // Collapsing also puts the top margin back to 0.
        assertEquals(0, ((LinearLayout.LayoutParams) panel.getLayoutParams()).topMargin);

        panel.setLoading(true);
        // While loading, a header click does not expand the panel.
        panel.onClick(header);
        assertEquals(View.GONE, panel.expandableContent.getVisibility());
        panel.setLoading(false);
        panel.setExpandable(false);
        // A panel set not expandable also ignores header clicks.
        panel.onClick(header);
        assertEquals(View.GONE, panel.expandableContent.getVisibility());
    }

    @Test
    public void childPagerReportsTapsAndHandsVerticalDragsToItsParent() {
        AppCompatActivity activity = page();
        boolean[] parentMayIntercept = {true};
        // The parent records each requestDisallowInterceptTouchEvent call as a flag, so the test
        // can see what the pager asks of it.
        FrameLayout parent = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                parentMayIntercept[0] = !disallow;
            }
        };
        FelinChildViewPager pager = new FelinChildViewPager(activity, null);
        parent.addView(pager, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(parent);
        int[] singleTaps = {0};
        pager.setOnSingleTouchListener(() -> singleTaps[0]++);

        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; a down at
        // (50, 50) makes the pager block the parent from intercepting.
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertFalse(parentMayIntercept[0]);
        // An up at the same point counts as one single tap, and the pager reports the event
        // handled.
        assertTrue(pager.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 50, 0)));
        assertEquals(1, singleTaps[0]);

        pager.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // A move of 5 px across and 150 px down is mostly vertical, so the pager lets the parent
        // intercept again.
        pager.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 55, 200, 0));
        assertTrue(parentMayIntercept[0]);
        // An up that ends a drag is not counted as a tap.
        pager.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 55, 200, 0));
        assertEquals(1, singleTaps[0]);
    }

    @Test
    public void loopPagerShowsRealPagesAndWrapsFromTheEndCopyToTheFirstPage() {
        AppCompatActivity activity = page();
        PagerAdapter pages = textPages(List.of("page 0", "page 1", "page 2"));
        LoopViewPager pager = new LoopViewPager(activity, null);
        activity.setContentView(pager, new ViewGroup.LayoutParams(300, 300));
        List<Integer> selected = new ArrayList<>();
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // The pager wraps the given adapter but getAdapter still returns the caller's one.
        pager.setAdapter(pages);
        assertSame(pages, pager.getAdapter());
        // Three pages give five adapter positions, one extra page at each end; the current item is
        // reported as a real position, starting at 0.
        assertEquals(5, pager.loopAdapter.getCount());
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
        // The copy of the first page after the last one: once the pager rests there it jumps to
        // the real first page.
        pager.setCurrentItem(3, false);
        // The listener is called directly because a jump without animation reaches no idle scroll
        // state on its own.
        pager.pageListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(0, pager.getCurrentItem());
        // Real position 0 sits at adapter position 1, after the leading extra page.
        assertEquals(1, pager.loopAdapter.toInnerPosition(pager.getCurrentItem()));
        // Selections are 0 from setAdapter, 2, then 0 after the wrap, so the end copy is never
        // reported as selected.
        assertEquals("[0, 2, 0]", selected.toString());
        // Stepping back from the first of three pages wraps to the last, index 2.
        assertEquals(2, LoopViewPager.getPreviousPosition(0, 3));
    }

    @Test
    public void loopPagerOverAnEmptyListAsksItForNoPage() {
        AppCompatActivity activity = page();
        PagerAdapter pages = textPages(new ArrayList<>());
        LoopViewPager pager = new LoopViewPager(activity, null);
        activity.setContentView(pager, new ViewGroup.LayoutParams(300, 300));
        pager.setAdapter(pages);
        layOut(pager, 300);

        // An empty list gets no extra pages, so the pager has zero positions and, after layout, no
        // children.
        assertEquals(0, pager.loopAdapter.getCount());
        assertEquals(0, pager.getChildCount());
    }

    @Test
    public void roundLayoutDrawsItsColourWithCapsuleCornersThatFollowItsHeight() {
        AppCompatActivity activity = page();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rcv_capsule, "true")
                .addAttribute(R.attr.rcv_backgroundColor, "#FF2196F3").build();
        RoundLinearLayout layout = new RoundLinearLayout(activity, attrs);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(layout, new FrameLayout.LayoutParams(200, 48));
        activity.setContentView(parent);
        layOut(parent, 300);
        GradientDrawable background = (GradientDrawable) layout.getBackground();
        // At a height of 48 every radius is 24; GradientDrawable stores x and y pairs for
        // top-left, top-right, bottom-right, bottom-left, so indices 0 to 7 cover all four
        // corners.
        assertEquals(24f, background.getCornerRadii()[0], 0f);
        assertEquals(24f, background.getCornerRadii()[7], 0f);
        assertEquals(0xFF2196F3, background.getColor().getDefaultColor());

        // An unparsable colour string leaves the existing background colour in place.
        layout.setBackgroundColorString("not a colour");
        assertEquals(0xFF2196F3, background.getColor().getDefaultColor());
        // Setting the bottom-right radius changes index 4 only; index 2, the top-right x radius,
        // keeps its capsule value.
        layout.setCornerRadius_BR(6f);
        assertEquals(6f, background.getCornerRadii()[4], 0f);
        assertEquals(24f, background.getCornerRadii()[2], 0f);
    }
}
