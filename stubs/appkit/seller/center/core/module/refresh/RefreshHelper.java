/*
 * Stand-in for the framework's refresh of the gateway's country domains after a country switch (the
 * maker's framework, not served): the replacement gateway server serves every country at one
 * address, so there is nothing to refresh.
 */
package appkit.seller.center.core.module.refresh;

public class RefreshHelper {
    public static void refresh() {
    }
}
