/*
 * Stand-in for the seller-center framework's toast helper under another of its packages (the
 * maker's framework, not served): the one in app.seller.center.module.middleware.ui.toast.
 */
package common.seller.core.base.foundation.ui.toast;

public class ToastUtil2 extends app.seller.center.module.middleware.ui.toast.ToastUtil2 {
}
