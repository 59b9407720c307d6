/*
 * A Robolectric test that inflates two view-binding classes and checks how they attach to a parent
 * and how bind reports a missing view. ChipFilterBinding is inflated with attach set to true, so
 * its root's parent must be the given FrameLayout. ShapeableCardBinding is inflated without a
 * parent, then loses its rating text, so that bind on the same root fails.
 */
package uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.binding2.ChipFilterBinding;
import app.ui.binding2.ShapeableCardBinding;

@RunWith(RobolectricTestRunner.class)
public class KitBindingsTest {

    @Test
    public void bindingsFindTheirViewsOrNameTheFirstOneMissing() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);

        ChipFilterBinding chips = ChipFilterBinding.inflate(inflater, parent, true);
        assertSame(parent, chips.getRoot().getParent());
        assertEquals(R.id.chipGroup, chips.chipGroup.getId());

        ShapeableCardBinding card = ShapeableCardBinding.inflate(inflater, null, false);
        assertSame(card.contentLayout, card.priceText.getParent());
        // With that id gone from the tree, bind must throw NullPointerException rather than return
        // a binding.
        card.contentLayout.removeView(card.ratingText);
        try {
            ShapeableCardBinding.bind(card.getRoot());
            fail("bound a card without its rating text");
        } catch (NullPointerException missing) {
            // The message must end with the missing view's resource name; the assertion prints the
            // message if it does not.
            assertTrue(missing.getMessage(), missing.getMessage().endsWith("id/cardRatingText"));
        }
    }
}
