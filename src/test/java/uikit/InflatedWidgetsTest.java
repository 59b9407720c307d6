/*
 * Tests that build each widget on a freshly set-up activity, drive it through its public calls,
 * and assert on the child views, colors and texts it exposes. Where a widget posts work, the test
 * runs main-looper tasks by hand: one task at a time for the marquee, and a full idle for the list
 * footer. The last test swaps in an engine router that only records template names. The assertions
 * then count download requests without any network.
 */
package uikit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aliweex.adapter.view.ElevatorText;
import com.alibaba.aliweex.adapter.view.Marquee;
import com.alibaba.felin.core.viewgroup.FelinFooterView;
import com.global.seller.center.dx.container.widget.DXCRecyclerView;
import com.global.seller.center.dx.sdk.PelriToView;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InflatedWidgetsTest {

    /**
     * Each call builds a new activity through create, start and resume, so no two tests share a
     * window or views.
     */
    private AppCompatActivity page() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void elevatorTextMarksTheSelectedFloor() {
        ElevatorText item = new ElevatorText(page());
        item.setNormalColor("#333333");
        item.setSelectedColor("#FF4747");
        item.setText("Deals");
        // Selecting must show the icon and switch the text to the selected color. Deselecting
        // hides the icon with INVISIBLE rather than GONE, and the label text survives both calls.
        item.select();
        assertEquals(View.VISIBLE, item.icon.getVisibility());
        assertEquals(Color.parseColor("#FF4747"), item.text.getCurrentTextColor());
        item.deselect();
        assertEquals(View.INVISIBLE, item.icon.getVisibility());
        assertEquals("Deals", item.text.getText().toString());
    }

    @Test
    public void marqueeMovesTheItemThatScrolledOutToTheBottom() {
        AppCompatActivity activity = page();
        Marquee marquee = new Marquee(activity);
        List<View> items = new ArrayList<>();
        for (String word : new String[]{"one", "two", "three"}) {
            TextView text = new TextView(activity);
            text.setText(word);
            items.add(text);
        }
        // Each item gets a full-width slot 10px high. There are three items, so the first one can
        // move to the last position, 2.
        marquee.setItems(items, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        marquee.startScroll();
        // One task at a time: while it waits between items the marquee reposts itself at once.
        for (int i = 0; i < 100 && marquee.index == 0; i++) {
            // The loop stops as soon as index leaves 0, so the checks see the state right after
            // the first move. The cap of 100 tasks ends the loop even if the index never changes.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // After one step the item that scrolled out, "one", must sit behind the others, and "two"
        // leads.
        assertEquals("two", ((TextView) marquee.contentLayout.getChildAt(0)).getText().toString());
        assertEquals("one", ((TextView) marquee.contentLayout.getChildAt(2)).getText().toString());
        marquee.stopScroll();
    }

    @Test
    public void footerShowsProgressOrRetryByStatus() {
        FelinFooterView footer = new FelinFooterView(page(), null);
        // A new footer starts GONE before any status is set.
        assertEquals(View.GONE, footer.getVisibility());
        // The progress bar and the refresh icon swap visibility with the status, each GONE while
        // the other shows.
        footer.setStatus(FelinFooterView.ProgressStatus.LOADING);
        assertEquals(View.VISIBLE, footer.progressBar.getVisibility());
        assertEquals(View.GONE, footer.refreshIcon.getVisibility());
        footer.setStatus(FelinFooterView.ProgressStatus.ERROR_RE_TRY);
        assertEquals(View.GONE, footer.progressBar.getVisibility());
        assertEquals(View.VISIBLE, footer.refreshIcon.getVisibility());
    }

    @Test
    public void dynamicListFooterSaysWhenNoMoreDataComes() {
        AppCompatActivity activity = page();
        DXCRecyclerView list = new DXCRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The two rows of empty views give the list content for the footer to follow.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        activity.setContentView(list);
        // Passing false reports that no more data will come. Idling the main looper lets any
        // posted update and layout run before the footer is looked up.
        list.finishLoadMore(false);
        shadowOf(Looper.getMainLooper()).idle();

        // getItemCount must still report the adapter's two rows, even though the footer view is
        // found in the activity.
        assertEquals(2, list.getItemCount());
        // The footer's text is searched from the activity root. It must show the no-data string
        // while its image is GONE.
        TextView text = activity.findViewById(lib.base.core.module.dx.R.id.item_text);
        assertEquals(activity.getString(lib.base.core.module.dx.R.string.pelrito_container_no_data), text.getText().toString());
        assertEquals(View.GONE, activity.findViewById(lib.base.core.module.dx.R.id.item_image).getVisibility());
    }

    @Test
    public void templateViewAsksForAMissingTemplateOnce() {
        List<String> downloads = new ArrayList<>();
        PelriToView view = new PelriToView(page());
        // The router records only the name of the first requested item, so each entry stands for
        // one download request.
        view.setEngineRouter(new PelriToEngineRouter() {
            @Override
            public void downLoadTemplates(List<DXTemplateItem> items) {
                downloads.add(items.get(0).name);
            }
        });
        // The same name, source and version are set twice. The test expects a single request and
        // no child view, since the template has not arrived.
        view.setTemplate("order_card", "https://templates.example/order_card.zip", 3);
        view.setTemplate("order_card", "https://templates.example/order_card.zip", 3);
        assertEquals(Collections.singletonList("order_card"), downloads);
        assertEquals(0, view.getChildCount());
    }
}
