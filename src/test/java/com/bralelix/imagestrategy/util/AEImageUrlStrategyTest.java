package com.bralelix.imagestrategy.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The image URL strategy's choice of size for a request with an open width. */
@RunWith(RobolectricTestRunner.class)
public class AEImageUrlStrategyTest {

    @Test
    public void anOpenWidthWithTheDefaultTablesTakesTheHeightFromTheSizeSteps() {
        AEImageUrlStrategy strategy = new AEImageUrlStrategy();

        AEImageUrlStrategy.ImageSize size = strategy.computeSize(10000, 300, 100, false);

        assertEquals(10000, size.width);
        assertEquals(120, size.height);
    }
}
