/*
 * Stand-in for the seller-center framework's dynamic-module launch callback under the second home
 * page's name (the maker's framework, not served): the launcher's DynamicLaunchCallback.
 */
package lib.merchant.common.app.dynamic.framework.launch;

import common.seller.lib.base.dynamic.launch.callback.DynamicLaunchCallback;

public abstract class LaunchCallback extends DynamicLaunchCallback {
}
