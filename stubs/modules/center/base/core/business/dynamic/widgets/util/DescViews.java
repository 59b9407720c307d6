/*
 * Stand-in for the seller-center widget framework's description line maker (the maker's framework,
 * not served): one line of a row's description, in its colour ("#RRGGBB", grey where none) and
 * weight, with a 6 dp gap below it when more lines follow.
 */
package modules.center.base.core.business.dynamic.widgets.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DescViews {
    public static TextView create(Context context, String value, String textColor, boolean bold, boolean gapBelow) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(TextUtils.isEmpty(textColor) ? 0xFF666666 : Color.parseColor(textColor));
        if (bold) {
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (gapBelow) {
            params.bottomMargin = Math.round(6 * context.getResources().getDisplayMetrics().density);
        }
        view.setLayoutParams(params);
        return view;
    }
}
