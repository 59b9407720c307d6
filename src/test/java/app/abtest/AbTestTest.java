/*
 * Checks two parts of the AB test code. The first test checks that a provider reads the variation
 * values of an experiment after `UTABTest.update` stores them. A missing experiment or key comes
 * back as null or 0, never as a false or default value. The second test checks that a uri registry
 * finds page experiment groups by exact path and query, by a wildcard path segment, and by a list
 * of ignored uris.
 */
package app.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import abtest.uri.UriExperimentRegistry;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** AB tests: the network switches read their variations through the provider; page experiments are found by uri. */
@RunWith(RobolectricTestRunner.class)
public class AbTestTest {

    @Test
    public void providerReadsTheActivatedVariationsAndTellsUnknownFromFalse() {
        AbTestProvider provider = new NormalAbTestProvider();
        // Before any update for "network"/"h3", the boolean comes back as null rather than FALSE,
        // and the experiment id as 0, so callers can tell "no experiment" from "switched off".
        assertNull(provider.getBooleanVariation("network", "h3", "enable"));
        assertEquals(0, provider.getExperimentId("network", "h3"));

        Map<String, String> values = new HashMap<>();
        values.put("enable", "false");
        values.put("hosts", "a.example,b.example");
        // The test expects the first number, 42, back as the experiment id and the second, 7, as
        // the bucket id.
        UTABTest.update("network", "h3", new VariationSet(42, 7, values));

        assertEquals(Boolean.FALSE, provider.getBooleanVariation("network", "h3", "enable"));
        // A key the activated variation set lacks gives null, not FALSE, even when other keys
        // exist.
        assertNull(provider.getBooleanVariation("network", "h3", "missing"));
        assertEquals("a.example,b.example", provider.getStringVariation("network", "h3", "hosts"));
        assertEquals(42, provider.getExperimentId("network", "h3"));
        assertEquals(7, provider.getExperimentBucketId("network", "h3"));
    }

    @Test
    public void pageExperimentsMatchByPathWildcardQueryAndIgnoredUris() {
        UriExperimentRegistry registry = new UriExperimentRegistry();
        ExperimentGroup exact = new ExperimentGroup(1, Uri.parse("https://m.example/order/list?tab="), null);
        ExperimentGroup wildcard = new ExperimentGroup(2, Uri.parse("https://m.example/shop/UTABTEST-ANY/detail"),
                Collections.singletonList(Uri.parse("https://m.example/shop/UTABTEST-ANY/detail?draft=1")));
        // Each group is registered under its own uri, so the key and the group's uri always agree.
        registry.addGroup(exact.getUri(), exact);
        registry.addGroup(wildcard.getUri(), wildcard);

        List<ExperimentGroup> orders = registry.getMatchingGroups(Uri.parse("https://m.example/order/list?tab=unpaid"));
        assertEquals(1, orders.size());
        assertEquals(1, orders.get(0).getId());
        assertTrue(registry.getMatchingGroups(Uri.parse("https://m.example/order/list")).isEmpty());

        assertEquals(2, registry.getMatchingGroups(Uri.parse("https://m.example/shop/a/b/detail")).get(0).getId());
        assertTrue(registry.getMatchingGroups(Uri.parse("https://m.example/shop/a/detail?draft=1")).isEmpty());
    }
}
