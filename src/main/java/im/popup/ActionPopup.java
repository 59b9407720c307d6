/*
 * Builds a popup that holds the action guide layout and sizes to its content. It has a transparent
 * background, takes focus and is dismissed by an outside touch. The constructor stores the context
 * and configures the window, so callers only need to show it.
 */
package im.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import app.res.ResourceIdsPrimary;

public class ActionPopup extends PopupWindow {
    public Context context;

    public ActionPopup(Context context) {
        super(context);
        this.context = context;
        setupWindow();
    }

    public final void setupWindow() {
        setWidth(-2);
        setHeight(-2);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(ResourceIdsPrimary.actionPopupLayout, null, false);

        setContentView(view);
    }
}
