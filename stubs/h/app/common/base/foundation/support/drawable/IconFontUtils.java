// Stand-in for the other version's drawable helper (in no file): an icon font's glyph as a
// drawable, drawn in the app's icon font; a picture's bytes as a drawable.
package h.app.common.base.foundation.support.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.resources.IconFontAssets;

public class IconFontUtils {
    private static final Pattern CODE = Pattern.compile("&#x([0-9a-fA-F]+);");

    /** The glyph that the name gives, its code ("&#xe600;") or the glyph itself, 24dp high. */
    public static Drawable createIconFontDrawable(Context context, String name) throws IOException {
        Matcher code = CODE.matcher(name);
        final String glyph = code.matches() ? new String(Character.toChars(Integer.parseInt(code.group(1), 16))) : name;
        final int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(ResourcesCompat.getFont(context, IconFontAssets.fontPath));
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                canvas.drawText(glyph, bounds.exactCenterX(), bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }

            @Override
            public int getIntrinsicWidth() {
                return size;
            }

            @Override
            public int getIntrinsicHeight() {
                return size;
            }
        };
    }

    /** The picture that the bytes hold; null when they hold none. */
    public static Drawable createFromBytes(Context context, byte[] bytes) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
