package common.seller.lib.base.home;

import android.app.AlertDialog;
import android.content.Context;

import com.global.seller.center.middleware.core.nav.Dragon;

/**
 * The registration step that a new seller is to finish: its title and text, a button opening its
 * page, and a close button when the step may be put off.
 */
public class SliceDialog {
    private final AlertDialog.Builder builder;

    public SliceDialog(Context context, String title, String desc, String url, boolean showClose) {
        builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(desc)
                .setCancelable(showClose)
                .setPositiveButton(R.string.growth_go,
                        (dialog, which) -> Dragon.navigation(context, url).start());
        if (showClose) {
            builder.setNegativeButton(R.string.home_close, null);
        }
    }

    public void show() {
        builder.show();
    }
}
