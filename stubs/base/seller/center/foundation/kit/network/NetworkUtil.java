/*
 * Stand-in for the seller-center framework's network helper under another of its packages (the
 * maker's framework, not served): app.seller.center.common.util.network's.
 */
package base.seller.center.foundation.kit.network;

public class NetworkUtil extends app.seller.center.common.util.network.NetworkUtil2 {
}
