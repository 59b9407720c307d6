/*
 * Watches the MediaStore image tables while the app is in the foreground and, when a new image
 * looks like a screenshot, opens the feedback view for it on the current activity. A single
 * instance, registered for activity lifecycle callbacks, counts resumed activities: the first
 * resume registers content observers if read permission is held, and dropping to zero schedules a
 * delayed stop that a new resume cancels. Each observer change queries the newest image row, then
 * isScreenshot filters it by time since resume, age, size against the screen and path keywords.
 * Lifecycle callbacks and observer changes both run on the main looper.
 */
package com.bralelix.android.seller.mine.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;

public class ScreenshotDetector implements Application.ActivityLifecycleCallbacks {

    /**
     * Columns read for the newest image; each is looked up by name, so their order here does not
     * matter.
     */
    public static final String[] mediaProjection = {
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media._ID
    };
    /**
     * Matched as substrings of the lowercased file path; the Latin entries are lowercase, so
     * matching ignores case.
     */
    public static final String[] screenshotKeywords = {
        "screenshot", "screen_shot", "screen-shot", "screen shot",
        "screencapture", "screen_capture", "screen-capture", "screen capture",
        "screencap", "screen_cap", "screen-cap", "screen cap", "snap",
        "\u622a\u5c4f"  // 截屏 - "screenshot" in Chinese
    };

    /**
     * Holder idiom: the instance is built when this nested class is first initialized, which the
     * JVM does once and thread-safely on first access.
     */
    public static class SingletonHolder {
        /**
         * The singleton keeps application and currentActivity in fields; currentActivity is
         * cleared in onActivityPaused for the activity being paused.
         */
        @SuppressLint("StaticFieldLeak")
        public static final ScreenshotDetector instance = new ScreenshotDetector();

        public static ScreenshotDetector getInstance() {
            return instance;
        }
    }

    public Application application;
    public Activity currentActivity;

    /**
     * Activities resumed but not yet paused; reaching 0 posts the stop check, returning to 1
     * cancels it.
     */
    public int activeActivityCount = 0;
    /**
     * Set at start and again when the stop check fires with no active activity, so the next 0-to-1
     * resume registers the observers again.
     */
    public boolean isFirstResume = true;
    /**
     * Rechecks the count when it fires, so monitoring only stops while no activity is resumed.
     */
    public final Runnable stopCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (activeActivityCount == 0) {
                isFirstResume = true;
                stopMonitoring();
            }
        }
    };

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MediaStoreObserver externalObserver;
    public MediaStoreObserver internalObserver;
    /**
     * Wall-clock time of the last resume; images dated earlier are ignored. It is reset to 0 on
     * pause.
     */
    public long resumeTimeMillis;

    /**
     * Filled on first use by isScreenshot and not refreshed afterwards.
     */
    public Point screenSize;

    /**
     * Registers the singleton for lifecycle callbacks; detection begins with the next activity
     * resume.
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(ScreenshotDetector.getInstance());
    }

    public static ScreenshotDetector getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The Application is taken from the first resumed activity and kept for observers and
        // screen size.
        if (application == null) {
            application = activity.getApplication();
        }
        resumeTimeMillis = System.currentTimeMillis();
        currentActivity = activity;

        // Only the 0-to-1 transition acts. Switching from A to B runs A's pause, then B's resume:
        // the count goes 1, 0 (stop posted), 1 (stop removed), so observers stay registered.
        if (++activeActivityCount != 1) {
            return;
        }

        // Observers are registered only on the very first resume or the first after a stop; other
        // 0-to-1 transitions just cancel the pending stop.
        if (isFirstResume) {
            registerObserversIfPermitted();
            isFirstResume = false;
        } else {
            mainHandler.removeCallbacks(stopCheckRunnable);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Cleared only when the paused activity is the recorded one, so a pause from another
        // activity does not drop the current one.
        if (currentActivity != null && activity == currentActivity) {
            currentActivity = null;
        }
        resumeTimeMillis = 0L;

        // Keeps the count from going below zero on a pause whose resume was never counted, such as
        // an activity resumed before register was called.
        if (activeActivityCount == 0) {
            return;
        }

        if (--activeActivityCount == 0) {
            // The 700 ms delay gives a following resume time to cancel the stop before the
            // observers are removed.
            mainHandler.postDelayed(stopCheckRunnable, 700L);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * Runs on each observer change; does nothing while no activity is resumed, because
     * currentActivity is null after pause.
     */
    public final void queryLatestImage(Uri uri) {
        Activity activity = currentActivity;
        if (activity == null) {
            return;
        }
        Cursor cursor = null;
        try {
            // From API 29 sort and limit go in query arguments; older releases append the limit to
            // the sort order string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Bundle queryArgs = new Bundle();
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
                // Sorting by DATE_ADDED descending with a limit of 1 returns only the newest image
                // row.
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Images.Media.DATE_ADDED});
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, 0);
                cursor = activity.getContentResolver().query(uri, mediaProjection, queryArgs, null);
            } else {
                cursor = activity.getContentResolver().query(uri, mediaProjection, null, null, "date_added desc limit 1");
            }
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                int columnDataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int columnDateTakenIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                int columnWidthIndex = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                int columnHeightIndex = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);

                // DATE_TAKEN holds milliseconds since the epoch, the same unit as
                // System.currentTimeMillis in isScreenshot.
                long dateTaken = cursor.getLong(columnDateTakenIndex);
                String data = cursor.getString(columnDataIndex);
                int width;
                int height;
                // getColumnIndex returns -1 for a missing column; the size is then read from the
                // file header at the DATA path instead.
                if (columnWidthIndex < 0 || columnHeightIndex < 0) {
                    Point imageSize = readImageSize(data);
                    width = imageSize.x;
                    height = imageSize.y;
                } else {
                    width = cursor.getInt(columnWidthIndex);
                    height = cursor.getInt(columnHeightIndex);
                }

                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                // Builds the per-item content URI, e.g. the table URI plus /42 for id 42; the
                // feedback view receives this rather than the file path.
                Uri contentUri = ContentUris.withAppendedId(uri, id);

                if (isScreenshot(data, dateTaken, width, height)) {
                    FeedbackView.show(activity, contentUri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    public final Point readImageSize(String data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only bounds are decoded, so no pixel memory is allocated; the size comes from outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(data, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Filters in order: taken at or after the last resume, at most 10 s old, fitting the screen
     * upright or rotated, and a path containing a keyword. With a 1080x2400 screen, a 2400x1080
     * image passes as landscape, while 1440x3200 fails, since 1440 exceeds 1080 upright and 3200
     * exceeds 1080 rotated.
     */
    public final boolean isScreenshot(String data, long dateTaken, int width, int height) {
        long recentCutoff = resumeTimeMillis;
        if (dateTaken < recentCutoff) {
            return false;
        }
        if (System.currentTimeMillis() - dateTaken > 10000L) {
            return false;
        }
        if (screenSize == null) {
            screenSize = getScreenSize();
        }
        Point screenSize = this.screenSize;
        if (screenSize != null) {
            // Rejects only when the image is too large in both orientations; smaller images, such
            // as cropped ones, pass.
            if (width > screenSize.x || height > screenSize.y) {
                if (width > screenSize.y || height > screenSize.x) {
                    return false;
                }
            }
        }
        // An empty path cannot contain a keyword, so it is rejected before the loop.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        String lowerCase = data.toLowerCase();
        for (String keyword : screenshotKeywords) {
            if (lowerCase.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a Point of (0,0) while no application is known; whatever is returned is cached by
     * isScreenshot.
     */
    public final Point getScreenSize() {
        Point displaySize = new Point();
        try {
            if (application == null) {
                return displaySize;
            }
            // The real display size is requested, as opposed to the app window size, so
            // full-screen captures fit the comparison.
            Display.getRealSize(((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(), displaySize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displaySize;
    }

    /**
     * The null checks mean repeat calls add nothing: each table gets at most one observer until
     * unregisterObservers clears its field.
     */
    public void registerObservers() {
        if (application == null) {
            return;
        }
        try {
            if (externalObserver == null) {
                externalObserver = new MediaStoreObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mainHandler);
                // On API 28+ descendant URIs notify too, so changes reported on per-item URIs
                // reach the observer.
                application.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= Build.VERSION_CODES.P, externalObserver);
            }
            if (internalObserver == null) {
                // Internal storage is watched as well, with its own observer.
                internalObserver = new MediaStoreObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mainHandler);
                application.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= Build.VERSION_CODES.P, internalObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only the full read permission, not partial access, and only at a first resume, so a
     * grant made later takes effect after the next stop and restart; 0 is PERMISSION_GRANTED.
     */
    public final void registerObserversIfPermitted() {
        if (application == null) {
            return;
        }
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? "android.permission.READ_MEDIA_IMAGES"
                : "android.permission.READ_EXTERNAL_STORAGE";
        if (ContextCompat.checkSelfPermission(application, permission) == 0) {
            registerObservers();
        }
    }

    /**
     * Fields are nulled after unregistering so the next registerObservers creates fresh observers.
     */
    public void unregisterObservers() {
        Context context = application;
        if (context == null) {
            return;
        }
        try {
            if (externalObserver != null) {
                context.getContentResolver().unregisterContentObserver(externalObserver);
                externalObserver = null;
            }
            if (internalObserver != null) {
                context.getContentResolver().unregisterContentObserver(internalObserver);
                internalObserver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from stopCheckRunnable once no activity has been resumed for 700 ms.
     */
    public final void stopMonitoring() {
        unregisterObservers();
    }

    /**
     * Inner class, so each observer holds the detector and reports the table URI it watches.
     */
    public class MediaStoreObserver extends ContentObserver {
        public final Uri contentUri;

        public MediaStoreObserver(Uri contentUri, Handler handler) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Changes arrive through mainHandler, so the query runs on the main thread; any
            // change, including an edit to an existing row, re-reads only the newest image.
            ScreenshotDetector.this.queryLatestImage(contentUri);
        }
    }
}
