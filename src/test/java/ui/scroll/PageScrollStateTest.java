package ui.scroll;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pull indicator's sizes: a scaled width given for content scales its height alike.
 */
@RunWith(RobolectricTestRunner.class)
public class PageScrollStateTest {

    @Test
    public void aScaledWidthScalesTheHeightByTheSameFactor() {
        PageScrollState state = new PageScrollState();
        state.setWidth(100);
        state.setHeight(200);

        state.setScaledWidth(150);

        assertEquals(1.5f, state.getScale(), 0f);
        assertEquals(150, state.scaledWidth);
        assertEquals(300, state.scaledHeight);
    }
}
