/*
 * Draws a spinner that has no colour scheme set onto a 100×100 bitmap at its intrinsic size. It
 * then advances the ring to its next colour and expects the ring's colour index to be 0
 * afterwards. Neither the draw nor the advance may throw without a scheme.
 */
package app.spinner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The spinner with no colour scheme set: it draws its ring and turns to its next colour. */
@RunWith(RobolectricTestRunner.class)
public class ProgressSpinnerDrawableTest {

    @Test
    public void aSpinnerWithoutAColourSchemeDrawsAndTurnsToTheNextColour() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressSpinnerDrawable spinner = new ProgressSpinnerDrawable(activity, new View(activity));
        // A Drawable draws within its bounds, so they are set to the intrinsic size before draw.
        spinner.setBounds(0, 0, spinner.getIntrinsicWidth(), spinner.getIntrinsicHeight());

        spinner.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        spinner.ring.advanceColor();

        assertEquals(0, spinner.ring.colorIndex);
    }
}
