/*
 * Initialises the receiver on an activity and takes the TextView from the decor view's last child,
 * added by init. Two entries are then handed in. The text changes apart from the test thread, so
 * the test waits until the second tag shows before splitting the text into lines.
 */
package com.taobao.windmill.bundle.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.windmill.analyzer.LogModel;
import com.taobao.windmill.analyzer.LogStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.MainLooper;

/** The analyzer's screen receiver shows each log entry it is handed, one a line, over the whole window. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLogReceiverTest {

    @Test
    public void receivedEntriesAreShownOverTheWindow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ScreenLogReceiver receiver = new ScreenLogReceiver();
        receiver.init(activity);
        // After init, the decor's last child is the receiver's overlay, with the text view as its
        // first child.
        TextView shown = (TextView) ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0);

        LogModel first = new LogModel();
        first.tag = "appLaunch";
        first.status = LogStatus.SUCCESS;
        LogModel second = new LogModel();
        // The second entry gets no status; only the first entry's line is checked for one.
        second.tag = "pageRender";
        receiver.onReceived(1, first, false);
        receiver.onReceived(2, second, false);
        // Blocks until the second tag appears, so both lines are in place before they are counted.
        MainLooper.waitFor(() -> shown.getText().toString().contains("pageRender"));

        String[] lines = shown.getText().toString().split("\n");
        assertEquals(2, lines.length);
        // Passing lines[0] as the message shows the actual first line if the check fails.
        assertTrue(lines[0], lines[0].contains("appLaunch") && lines[0].contains("SUCCESS"));
    }
}
