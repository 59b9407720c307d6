/*
 * Supplies the message icon colour and the normal and selected icon drawables, reading each from
 * the application's resources via Env on every call; the Context argument is not used, so results
 * do not depend on the caller's theme.
 */
package app.theme2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.taobao.message.kit.util.Env;

import app.message.base.MessageIconProvider;
import app.res.ColorRes2;
import app.res.DrawableResources;

public class ThemeProvider implements MessageIconProvider {
    @Override
    public int getIconColor(Context context) {
        return Env.getApplication().getResources().getColor(ColorRes2.iconColor);
    }

    @Override
    public Drawable getIconNormal(Context context) {
        return Env.getApplication().getResources().getDrawable(DrawableResources.iconNormal);
    }

    @Override
    public Drawable getIconSelected(Context context) {
        return Env.getApplication().getResources().getDrawable(DrawableResources.iconSelected);
    }
}
