/*
 * Stand-in for the seller-center framework's dynamic-module launch callback (the maker's framework,
 * not served): told whether the module that a launch asked for could be had.
 */
package common.seller.lib.base.dynamic.launch.callback;

public abstract class DynamicLaunchCallback {
    public void onSuccess() {
    }

    public abstract void onFailure();
}
