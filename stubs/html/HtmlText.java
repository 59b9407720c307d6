/*
 * Stand-in for html.HtmlText, a text helper that no registry serves: HTML text to a Spanned, on the
 * platform's Html.
 */
package html;

import android.text.Html;
import android.text.Spanned;

public final class HtmlText {
    private HtmlText() {
    }

    public static Spanned fromHtml(String source, int flags) {
        return Html.fromHtml(source == null ? "" : source, flags);
    }
}
