package start;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PipelineCheck {
    @Test
    public void resourcesLoad() {
        assertEquals("Seller", RuntimeEnvironment.getApplication().getString(com.alibaba.icbu.app.aliexpress.seller.R.string.app_name));
    }
}
