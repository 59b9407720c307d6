/*
 * Robolectric tests for a title bar, a pull-to-refresh container, a state view and a progress
 * dialog, each built on a fresh activity and checked through the views and listeners it exposes.
 * The title bar tests reach the back action by its resource id and expect a click to finish the
 * activity. This must hold by default and after the left actions were cleared and a new back
 * drawable was set. The refresh test drives the header through refreshing and completion, idling
 * the main looper so the closing step can run. The other two tests check the text shown after a
 * call and the state code passed to a click listener.
 */
package uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.aliexpress.uikit.widget.StateView;
import com.taobao.qui.component.CoProgressDialog;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KitWidgetsTest {

    private AppCompatActivity page() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void titleBarShowsTitleAndItsBackActionClosesThePage() {
        AppCompatActivity activity = page();
        CoTitleBar titleBar = new CoTitleBar(activity);
        activity.setContentView(titleBar);
        titleBar.setTitle("Orders");

        // The title action's view must be a TextView that carries the title text.
        TextView title = (TextView) titleBar.getTitleAction().getView();
        assertEquals("Orders", title.getText().toString());

        activity.findViewById(com.taobao.qui.R.id.titlebar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBarShowsItsBackActionAgainAfterTheLeftActionsWereRemoved() {
        AppCompatActivity activity = page();
        CoTitleBar titleBar = new CoTitleBar(activity);
        activity.setContentView(titleBar);

        // After the left side is emptied, setting the back drawable must bring back a clickable
        // view with the titlebar_back id.
        titleBar.removeAllActions(CoTitleBar.LOCATION_LEFT);
        titleBar.setBackActionDrawable(new ColorDrawable(Color.BLACK));

        activity.findViewById(com.taobao.qui.R.id.titlebar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullToRefreshRunsTheRefreshAndCloses() {
        AppCompatActivity activity = page();
        CoPullToRefreshView refreshView = new CoPullToRefreshView(activity, null);
        // The refresh view gets one full-size child as its content before it goes on screen.
        refreshView.addView(new FrameLayout(activity),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(refreshView);
        List<String> calls = new ArrayList<>();
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                calls.add("down");
            }

            @Override
            public void onPullUp() {
                calls.add("up");
            }
        });

        // Starting a header refresh must call onPullDown right away, once, and never onPullUp.
        refreshView.setHeaderRefreshing();
        assertEquals(List.of("down"), calls);
        assertTrue(refreshView.isRefreshing());

        refreshView.setRefreshComplete("Updated");
        // Five seconds of looper time lets any delayed close run. Afterwards refreshing must be
        // off and the indicator back at position 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertFalse(refreshView.isRefreshing());
        assertEquals(0, refreshView.getPtrIndicator().getPosition());
    }

    @Test
    public void stateViewShowsItsDefaultErrorAndReportsTheRetry() {
        AppCompatActivity activity = page();
        StateView stateView = new StateView(activity, null);
        activity.setContentView(stateView);
        // A one-element array lets the lambda store the reported state; -1 means no click came.
        int[] clicked = {-1};
        stateView.setOnStateClickListener((v, state) -> clicked[0] = state);

        // Passing the view's own default texts shows the stock error. Its action button must then
        // report state 2 to the listener.
        stateView.showDefaultErrorWith(stateView.defaultErrorTitleText, stateView.defaultErrorText,
                stateView.defaultErrorActionText);

        assertEquals(View.VISIBLE, stateView.getVisibility());
        assertEquals(activity.getString(com.alibaba.icbu.app.aliexpress.seller.R.string.uikit_state_error_title),
                stateView.titleView.getText().toString());
        stateView.actionButton.performClick();
        assertEquals(2, clicked[0]);
    }

    @Test
    public void progressDialogShowsTheMessageSetBeforeShowing() {
        AppCompatActivity activity = page();
        CoProgressDialog dialog = new CoProgressDialog(activity);
        // The message is set before show and must still appear in the dialog's text_view once it
        // is shown.
        dialog.setMessage("Loading orders");

        dialog.show();

        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(com.taobao.qui.R.id.text_view);
        assertEquals("Loading orders", message.getText().toString());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
