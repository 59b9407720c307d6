/*
 * Builds a popup as wide as its parent and as tall as its content, holding the translation guide
 * layout. It has a transparent background, takes focus and is dismissed by an outside touch.
 * MessageInputController shows it below the translation panel.
 */
package im.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import app.res.ResourceIdsPrimary;

public class TranslationPopup extends PopupWindow {
    public Context context;

    public TranslationPopup(Context context) {
        super(context);
        this.context = context;
        setupWindow();
    }

    public final void setupWindow() {
        setWidth(-1);
        setHeight(-2);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(ResourceIdsPrimary.translationPopupLayout, null, false);
        setContentView(v);
    }
}
