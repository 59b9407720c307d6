/*
 * Shows a long, screen-centered toast built from a custom layout holding an icon and a text
 * resource.
 */
package app.msgcenter.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

public class ToastHelper {
    public static void showIconToast(@NonNull Context context, @DrawableRes int icon, @StringRes int text) {
        Toast toast = new Toast(context);
        // Inflated with no parent, so root layout params from the XML are dropped. The layout must
        // contain both ResourceIds.iconImage and ResourceIds.toastText, or the calls below throw
        // NullPointerException.
        View toastLayout = LayoutInflater.from(context).inflate(ResourceIdsPrimary.iconToast, null);
        ImageView imageView = (ImageView) toastLayout.findViewById(ResourceIds.iconImage);
        TextView textView = (TextView) toastLayout.findViewById(ResourceIds.toastText);
        toast.setView(toastLayout);
        imageView.setImageResource(icon);
        textView.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
