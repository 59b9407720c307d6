/*
 * Stand-in for the other app version's login callback (its framework, which no file holds).
 */
package lib.seller.center.core.plugin.service.common;

public interface LoginCallback {
    void onSuccess(Object extra);
}
