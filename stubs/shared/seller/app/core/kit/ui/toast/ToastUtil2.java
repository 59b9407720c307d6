/*
 * Stand-in for the seller-center framework's toast helper under another of its packages (the
 * maker's framework, not served): the one in app.seller.center.common.util.ui.toast.
 */
package shared.seller.app.core.kit.ui.toast;

public class ToastUtil2 extends app.seller.center.common.util.ui.toast.ToastUtil2 {
}
