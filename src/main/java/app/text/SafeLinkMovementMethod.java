/*
 * Handles touches on links in a TextView like LinkMovementMethod, but when BuildCompat.c() is
 * false it first checks whether a down or up touch lands on laid-out text. A touch outside the
 * text clears the selection and is passed to Touch as a plain scroll touch, so it does not reach a
 * link.
 */
package app.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BuildCompat;

public class SafeLinkMovementMethod extends LinkMovementMethod {
    /**
     * One shared instance, created on first use.
     */
    public static SafeLinkMovementMethod instance;
    @NonNull
    public static SafeLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new SafeLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(@Nullable TextView widget, @Nullable Spannable buffer, @Nullable MotionEvent event) {
        if (!BuildCompat.c()) {
            int action = event.getAction();
            // Other actions, such as ACTION_MOVE, skip this check and always go straight to
            // LinkMovementMethod.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)) {
                // Converts the view-relative touch into layout coordinates by subtracting the
                // total padding and adding the scroll offset. For example, x 50 with left padding
                // 10 and scrollX 0 becomes 40.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                boolean outSize = false;
                // A touch above the top or below the layout height counts as outside, so
                // getLineForVertical is called only with y inside the layout.
                if (y < 0 || y > layout.getHeight()){
                    outSize = true;
                } else {
                    int line = layout.getLineForVertical(y);
                    // Within a line, only the span between its left and right edges counts as
                    // text, so blank space after a short line is outside.
                    if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                        outSize = true;
                    }
                }
                // Touches outside the text drop the selection instead of hitting a link
                if (outSize){
                    Selection.removeSelection(buffer);
                    return Touch.onTouchEvent(widget, buffer, event);
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
