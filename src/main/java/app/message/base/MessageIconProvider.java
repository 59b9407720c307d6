/*
 * Service contract giving a message icon's normal and selected drawables and its colour, each
 * resolved through a Context.
 */
package app.message.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.theme2.ServiceApi;

public interface MessageIconProvider extends ServiceApi {

    Drawable getIconNormal(Context context);

    Drawable getIconSelected(Context context);

    int getIconColor(Context context);
}
