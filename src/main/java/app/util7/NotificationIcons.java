/*
 * Configures notification builders with the app's small icon, accent color and a large icon made
 * from the app's own launcher icon. getAppIcon loads that icon from the package manager,
 * drawableToBitmap turns it into a bitmap, and the two setters apply the same steps to the
 * platform and the compat builder. Each setter catches any Throwable, so a failure leaves the
 * builder with whatever was set before it.
 */
package app.util7;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import app.resources.ResourceIds;
import resources.Drawables;

/**
 * 设置通知的大小图标类
 */
public class NotificationIcons {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // An existing bitmap is returned as is, without drawing a copy.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables with no intrinsic size, such as a plain ColorDrawable that reports -1, are
        // drawn into a 1x1 bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the canvas size so the drawable fills the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable getAppIcon(Context context) {
        if(context == null){
            return null;
        }
        String packageName = context.getPackageName();
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setNotifyIcon(Notification.Builder builder, Context context) {
        try {
            builder.setSmallIcon(Drawables.notificationIcon);
            builder.setColor(context.getResources().getColor(ResourceIds.notificationColor));
            Drawable drawable = getAppIcon(context);
            Bitmap iconBitmap;
            if((iconBitmap = drawableToBitmap(drawable)) != null) {
                builder.setLargeIcon(iconBitmap);
                AppLogger.debug("ViewUtils", "setNotifyIcon: iconBitmap=" + iconBitmap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as setNotifyIcon, for a NotificationCompat.Builder.
     */
    public static void setCompatNotifyIcon(NotificationCompat.Builder builder, Context context) {
        try {
            builder.setSmallIcon(Drawables.notificationIcon);
            builder.setColor(context.getResources().getColor(ResourceIds.notificationColor));
            Drawable drawable = getAppIcon(context);
            Bitmap iconBitmap;
            if((iconBitmap = drawableToBitmap(drawable)) != null) {
                builder.setLargeIcon(iconBitmap);
                AppLogger.debug("ViewUtils", "setNotifyIcon: iconBitmap=" + iconBitmap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
