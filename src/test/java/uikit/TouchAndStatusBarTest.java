/*
 * Robolectric tests that check a touch-area check box, a status-bar helper and a progress button
 * inside an AppCompatActivity, which each test builds and sets up on its own, so no state is
 * shared between tests. The widgets are built from attribute sets made in code, so each test
 * decides exactly which styled attributes are present. The tests then read the widgets' fields,
 * their child views and the window's state.
 */
package uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.felin.core.button.FelinProgressBarButton;
import com.alibaba.felin.core.button.TouchDelegateCheckBox;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.zalnotra.android.uiutils.StatusbarHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchAndStatusBarTest {

    @Test
    public void checkBoxWidensItsTouchAreaBySideOrByTheCommonAddition() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The common addition of 10px covers every side, and additionLeft of 4px replaces it for
        // the left side only. That is why the expected values are 4 on the left and 10 on the
        // right, top and bottom.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.addition, "10px")
                .addAttribute(R.attr.additionLeft, "4px")
                .build();
        TouchDelegateCheckBox box = new TouchDelegateCheckBox(activity, attrs);
        assertEquals(4, box.leftAddition);
        assertEquals(10, box.rightAddition);
        assertEquals(10, box.topAddition);
        assertEquals(10, box.bottomAddition);

        // The 40 by 40 box sits in a parent that is measured and laid out at exactly 200 by 200.
        // The test then expects the parent to hold a touch delegate, which is checked only after
        // that layout.
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(box, new FrameLayout.LayoutParams(40, 40));
        activity.setContentView(parent);
        parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 200);
        assertNotNull(parent.getTouchDelegate());
    }

    @Test
    public void lightStatusBarIsOpaqueWhiteWithDarkIcons() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Whatever the false argument selects, the test requires an opaque white status bar and
        // the light-status-bar flag on the decor view, which makes the icons dark.
        StatusbarHelper.setStatusBarLightMode(activity, false);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void progressButtonSwapsItsTextForTheSpinnerWhileDisabled() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The colour is written as opaque ARGB text. The button must still show its barText.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.barText, "Pay")
                .addAttribute(R.attr.barTextColor, "#FF1A71FF")
                .build();
        FelinProgressBarButton button = new FelinProgressBarButton(activity, attrs);
        assertEquals("Pay", button.textView.getText().toString());
        // While disabled, the spinner is shown and the text is INVISIBLE rather than GONE, so the
        // text still holds its space in the layout.
        button.setEnabled(false);
        assertEquals(View.VISIBLE, button.progressBar.getVisibility());
        assertEquals(View.INVISIBLE, button.textView.getVisibility());
        // Enabling the button again must remove the spinner from the layout entirely (GONE).
        button.setEnabled(true);
        assertEquals(View.GONE, button.progressBar.getVisibility());
    }

    @Test
    public void progressButtonWithoutATextColorShowsItsTextInTheDefaultColor() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.barText, "Pay")
                .build();
        FelinProgressBarButton button = new FelinProgressBarButton(activity, attrs);
        assertEquals("Pay", button.textView.getText().toString());
        // A plain TextView made in the same activity gives the theme's default colour. With no
        // barTextColor, the button must leave its text in that colour.
        assertEquals(new TextView(activity).getCurrentTextColor(), button.textView.getCurrentTextColor());
    }
}
