/*
 * Stand-in for the seller-center framework's toast under another of its packages (the maker's
 * framework, not served): the one in shared.sdk.core.common.framework.ui.helper.
 */
package lib.platform.kit.base.middleware.ui.toast;

public class ToastUtil2 extends shared.sdk.core.common.framework.ui.helper.ToastUtil2 {
}
