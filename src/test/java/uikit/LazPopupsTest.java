/*
 * Tests for a popup window and a bottom sheet dialog. Each is built with its fluent create call,
 * shown on a fresh activity, and closed through the view with id pop_close. After the click the
 * main looper is idled so the dismissal finishes before isShowing is checked. Callbacks append to
 * a list so the tests can check which calls came and in what order.
 */
package uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.android.uikit.LazBottomSheetDialog;
import com.zalnotra.android.uikit.LazPopupWindow;
import com.zalnotra.android.widgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LazPopupsTest {

    @Test
    public void popupCloseButtonTellsTheCallerAndIsNoOutsideTap() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        TextView content = new TextView(activity);
        content.setText("Age check");
        // The callback records close clicks and dismissals, and tags each dismissal with its
        // outside-click flag.
        LazPopupWindow popup = LazPopupWindow.create(activity).withCustomContentView(content)
                .withCallback(new LazPopupWindow.Callback() {
                    @Override
                    public void onDismiss(boolean isOutSideClick) {
                        calls.add("dismiss " + isOutSideClick);
                    }

                    @Override
                    public void onCloseClick() {
                        calls.add("close");
                    }
                });
        popup.show();
        assertTrue(popup.isShowing());
        // The close button is looked up inside the popup's content view.
        popup.getContentView().findViewById(R.id.pop_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // The close callback must come first. The last call must be a dismissal flagged false,
        // since the button, not an outside tap, closed it. Calls in between are not checked.
        assertEquals("close", calls.get(0));
        assertEquals("dismiss false", calls.get(calls.size() - 1));
    }

    @Test
    public void bottomSheetCloseButtonDismissesIt() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        LazBottomSheetDialog dialog = LazBottomSheetDialog.create(activity)
                .addContentView(new TextView(activity))
                .setCallback(() -> calls.add("close"));
        dialog.show();
        assertTrue(dialog.isShowing());
        // The bottom sheet's close button is found on the dialog itself.
        dialog.findViewById(R.id.pop_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Exactly one entry means the close callback ran once.
        assertEquals(1, calls.size());
    }
}
