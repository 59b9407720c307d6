package net.calrafen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Request params: merging another set of params in takes its values and leaves that set alone. */
public class SsrParamsTest {

    @Test
    public void mergeTakesTheOtherValuesAndLeavesTheOtherSetAlone() {
        SsrParams handler = new SsrParams();
        handler.getParams().put("PFSource", "bindUCEventHandler");
        handler.getParams().put("page", "home");
        SsrParams prefetch = new SsrParams();
        prefetch.getParams().put("PFSource", "network");

        handler.mergeFrom(prefetch);
        handler.getParams().put("respCode", "200");

        assertEquals("network", handler.getParams().getString("PFSource"));
        assertEquals("home", handler.getParams().getString("page"));
        assertEquals(1, prefetch.getParams().size());
    }
}
