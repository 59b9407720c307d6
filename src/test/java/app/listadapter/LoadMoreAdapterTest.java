/*
 * Checks a `LoadMoreAdapter` with three rows and load more on. Attaching the list to an activity
 * and idling the main looper lays the list out and binds its last row. That bind is expected to
 * show the footer, raising the count to 4, and to call the load listener exactly once.
 */
package app.listadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** A list with load more on: its last row, attached while the list lays out, brings the footer and one load. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    @Test
    public void theLastRowShownInALayoutAddsTheFooterAndAsksForMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The data list is a mutable `ArrayList` copy rather than the fixed-size `Arrays.asList`
        // view.
        LoadMoreAdapter<String> adapter = new LoadMoreAdapter<String>(new ArrayList<>(Arrays.asList("a", "b", "c"))) {
            @Override
            public BaseViewHolder<String> createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new BaseViewHolder<String>(new TextView(parent.getContext())) {
                    @Override
                    public void bind(@NonNull RecyclerView.Adapter<?> adapter, @Nullable String data, int position) {
                        ((TextView) itemView).setText(data);
                    }
                };
            }
        };
        // A one-element array lets the lambda change the count, since captured locals must be
        // effectively final.
        int[] loads = {0};
        adapter.loadMoreEnabled = true;
        adapter.loadMoreListener = () -> loads[0]++;
        list.setAdapter(adapter);

        // Attaching the list here schedules its layout; the idle below runs it and binds the rows.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(adapter.isFooterVisible());
        // 4 = the three data rows plus the footer.
        assertEquals(4, adapter.getItemCount());
        // One call: the footer's appearance must not trigger a second load in the same layout.
        assertEquals(1, loads[0]);
    }
}
