/*
 * Shows a full-screen popup whose inflated layout dismisses the window when tapped. The
 * constructor stores the context before calling initView, because initView needs it for the
 * background color and the inflater.
 */
package im.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import app.res.ColorRes2;
import app.res.ResourceIdsPrimary;

public class FullScreenPopup extends PopupWindow {
    public Context context;

    public FullScreenPopup(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public final void initView() {
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the popup fills the screen in both
        // directions.
        this.setHeight(-1);
        this.setWidth(-1);
        this.setOutsideTouchable(true);
        // Focus lets the window take key events such as back while it is shown.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(ColorRes2.popupBackground)));
        View view = LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.fullScreenPopupLayout, null, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenPopup.this.dismiss();
            }
        });
        this.setContentView(view);
    }
}
