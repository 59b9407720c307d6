package panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A guide shown in a container of the chat's bottom panel: the anchor view, placed in the
 * container, points the seller at the target (the input field). It shows and hides as the panels
 * toggle, and leaves the container when dismissed.
 */
public class PopupGuide {

    public final Activity activity;
    public View target;
    public View anchor;
    public ViewGroup container;

    public PopupGuide(Activity activity) {
        this.activity = activity;
    }

    public static PopupGuide with(Activity activity) {
        return new PopupGuide(activity);
    }

    public PopupGuide target(View target) {
        this.target = target;
        return this;
    }

    public PopupGuide anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public PopupGuide container(ViewGroup container) {
        this.container = container;
        return this;
    }

    public PopupGuide build() {
        if (container != null && anchor != null && anchor.getParent() == null) {
            container.addView(anchor);
        }
        return this;
    }

    public void show() {
        if (container != null && anchor != null && anchor.getParent() == container && target != null
                && target.isShown()) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void dismiss() {
        if (container != null) {
            if (anchor != null && anchor.getParent() == container) {
                container.removeView(anchor);
            }
            container.setVisibility(View.GONE);
        }
    }
}
