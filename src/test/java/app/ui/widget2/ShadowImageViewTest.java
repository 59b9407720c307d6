/*
 * Makes a round shadowed image view with a white colour and 20f, then sets the colour 0xFF3366CC
 * on it. The background, cast to a ShapeDrawable, must have a paint carrying that exact ARGB
 * value.
 */
package app.ui.widget2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The round shadowed image view: a colour set on it fills its circle. */
@RunWith(RobolectricTestRunner.class)
public class ShadowImageViewTest {

    @Test
    public void anOrdinaryColourFillsTheCircle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowImageView view = new ShadowImageView(activity, Color.WHITE, 20f);

        view.setBackgroundColor(0xFF3366CC);

        assertEquals(0xFF3366CC, ((ShapeDrawable) view.getBackground()).getPaint().getColor());
    }
}
