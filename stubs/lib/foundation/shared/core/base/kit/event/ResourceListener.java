/*
 * Stand-in for the framework's listener of a campaign's resources (the maker's framework, not served).
 */
package lib.foundation.shared.core.base.kit.event;

public interface ResourceListener {
    void onShow();

    void onHide();
}
