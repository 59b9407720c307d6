package pelrito.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Map;

/** The action's parameter string: comma-separated key=value pairs become a key to value map. */
public class DXEventDispatcherTest {

    @Test
    public void parseParamsSplitsEachPairIntoKeyAndValue() {
        Map<String, String> params = new DXEventDispatcher().parseParams("index=1,source=list");

        assertEquals(2, params.size());
        assertEquals("1", params.get("index"));
        assertEquals("list", params.get("source"));
    }
}
