/* Stand-in for the maker's Weex host's tip over a page (obfuscated, not rebuilt; f as called): the tip's text as a toast. */
package h.d.c.b;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class g_2 {
    private final Context context;

    public g_2(Context context, View anchor) {
        this.context = context;
    }

    public void f(String title, String text, int offsetTop) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
