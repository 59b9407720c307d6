/*
 * Stand-in for the seller-center SDK's page monitor kinds (the maker's framework, not served).
 */
package lib.seller.center.sdk.foundation.framework.monitor;

public enum MonitorType {
    DEFAULT
}
