/*
 * Stand-in for the seller-center framework's toast helper under another of its packages (the
 * maker's framework, not served): app.shared.core.modules.utils.ui.toast's.
 */
package lib.foundation.common.core.util.ui.toast;

public class ToastUtil2 extends app.shared.core.modules.utils.ui.toast.ToastUtil2 {
}
