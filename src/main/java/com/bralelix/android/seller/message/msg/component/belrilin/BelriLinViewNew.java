/*
 * Plays a short animation of falling images on a transparent SurfaceView drawn above the window.
 * startRain checks that the app is in the foreground and that BelriLinConfig is enabled, stops and
 * joins any earlier render thread, clears the surface and starts a new thread. Its run method
 * builds 20 drops from the given bitmaps and redraws them each frame until every drop has passed
 * the bottom of the screen, then recycles their bitmap copies. The running flag is shared by the
 * caller's thread, the surface callbacks and the render thread. Each method first lets
 * $surgeonFlag take the call when InstrumentAPI.support accepts its id.
 */
package com.bralelix.android.seller.message.msg.component.belrilin;

import app.chat.BelriLinConfig;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.msgcenter.screen.ScreenConfig;

public class BelriLinViewNew extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private static transient ISurgeon $surgeonFlag;
    public SurfaceHolder holder;
    /**
     * Volatile because it is written from the calling thread and the surface callbacks but read by
     * the render loop in run.
     */
    public volatile boolean running = true;
    public Paint paint = new Paint();
    public List<RainDrop> drops;
    public Random random = new Random();
    public int screenWidth;
    public int screenHeight;
    public Matrix matrix;

    public List<Bitmap> bitmaps;

    /**
     * The first surfaceCreated leaves the surface as it is, and any later re-creation clears it.
     */
    public boolean firstSurface = true;

    public Context context;

    private Thread rainThread;

    public BelriLinViewNew(Context context, AttributeSet attrs) throws Throwable {
        this(context, attrs, 0);
    }

    public BelriLinViewNew(Context context, AttributeSet attrs, int defStyle) throws Throwable {
        super(context, attrs, defStyle);
        this.context = context;
        try {
            holder = getHolder();
            holder.addCallback(this);
            // Puts the surface above the window, and the translucent format lets areas cleared
            // with PorterDuff CLEAR show what lies beneath.
            setZOrderOnTop(true);
            holder.setFormat(PixelFormat.TRANSLUCENT);
            // initScreenSize and init must run before createDrops, which needs the screen size and
            // the drops list.
            initScreenSize();
            init();
            createDrops();
        } catch (Exception e) {
        }

    }
    

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (InstrumentAPI.support($surgeonFlag, "-1319263890")) {
            $surgeonFlag.surgeon$dispatch("-1319263890", new Object[]{this, holder});
            return;
        }
        // On a re-created surface, clearCanvas also sets running to false, so any loop still
        // running stops.
        if (!firstSurface){
            clearCanvas();
        }else{
            firstSurface = false;
        }
    }

    public final void clearCanvas() {
        if (InstrumentAPI.support($surgeonFlag, "323220220")) {
            $surgeonFlag.surgeon$dispatch("323220220", new Object[]{this});
            return;
        }
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                // Clearing also stops any running loop at its next check, so callers that want to
                // animate must set running back to true afterwards.
                running = false;
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "-1491087551")) {
            $surgeonFlag.surgeon$dispatch("-1491087551", new Object[]{this, holder, format, width, height});
            return;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (InstrumentAPI.support($surgeonFlag, "838987741")) {
            $surgeonFlag.surgeon$dispatch("838987741", new Object[]{this, holder});
            return;
        }
        // The render loop exits after finishing its current frame.
        running = false;
    }

    public final void init() {
        if (InstrumentAPI.support($surgeonFlag, "-1668076999")) {
            $surgeonFlag.surgeon$dispatch("-1668076999", new Object[]{this});
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
        random = new Random();
        drops = new ArrayList<>();
        matrix = new Matrix();
    }

    public final void initScreenSize() throws Throwable {
        if (InstrumentAPI.support($surgeonFlag, "-781616589")) {
            $surgeonFlag.surgeon$dispatch("-781616589", new Object[]{this});
            return;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The default display's metrics give the size in pixels, and all drop positions and the
        // end-of-screen check depend on it.
        Display.getMetrics(manager.getDefaultDisplay(), metrics);
        screenWidth = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(metrics);
        screenHeight = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(metrics);
    }

    //注意这里会在子线程更新UI
    public void startRain(List<Bitmap> bitmaps) {
        if (InstrumentAPI.support($surgeonFlag, "685636767")) {
            $surgeonFlag.surgeon$dispatch("685636767", new Object[]{this, bitmaps});
            return;
        }
        // Returns without changing visibility or threads if the app is not in the foreground or
        // the feature is disabled.
        if (!isAppInForeground()) {
            return;
        }
        if (!BelriLinConfig.isEnabled()) {
            return;
        }
        setVisibility(VISIBLE);
        // Setting running to false makes an earlier loop exit, and the join waits for it so two
        // threads never draw at once. If the wait is interrupted, the interrupt flag is restored
        // and startRain carries on.
        running = false;
        if (rainThread != null) {
            try {
                rainThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Must be set before the thread starts, because run calls createDrops, which reads these
        // bitmaps.
        this.bitmaps = bitmaps;
        running = true;
        clearCanvas();
        // clearCanvas sets running to false whenever it gets a canvas, so running is set to true
        // again here, just before the thread starts.
        running = true;
        rainThread = new Thread(this);
        rainThread.start();
    }

    public final void createDrops() {
        if (InstrumentAPI.support($surgeonFlag, "-1734166481")) {
            $surgeonFlag.surgeon$dispatch("-1734166481", new Object[]{this});
            return;
        }
        // Drops from any earlier run are discarded, and exactly 20 new ones are built.
        drops.clear();
        int num = 20;
        for (int i = 0; i < num; i++) {
            RainDrop drop = new RainDrop();
            if (bitmaps != null && !bitmaps.isEmpty()) {
                int index = random.nextInt(bitmaps.size());
                if (index >= bitmaps.size()) {
                    index = bitmaps.size() - 1;
                }
                // Each drop gets its own mutable ARGB_4444 copy, so recycleBitmaps frees only
                // copies and not the caller's bitmaps. With null or empty bitmaps, drop.bitmap
                // stays null.
                drop.bitmap = bitmaps.get(index).copy(Bitmap.Config.ARGB_4444, true);
            }
            // x falls in [100, screenWidth - 100), for example 100 to 979 when the width is 1080.
            // y falls in (-screenHeight, 0], so drops start above the top and enter one after
            // another. Random.nextInt throws if screenWidth is 200 or less.
            drop.x = random.nextInt(screenWidth - 200) + 100;
            drop.y = -random.nextInt(screenHeight);
            // 稍微给点水平速度
            drop.speedX = random.nextInt(16) - 8;
            // Falls 4 dp per frame, converted to pixels, so the speed on screen is the same across
            // screen densities.
            drop.speedY = ScreenConfig.dpToPx(4.0F);
            drop.scale = 2;
            // Scale 2 doubles each image, and the tilt is between -15 and 14 degrees.
            drop.rotation = random.nextInt(30) - 15; // 随机倾斜角度
            drops.add(drop);
        }
    }

    @Override
    public void run() {
        if (InstrumentAPI.support($surgeonFlag, "-620889930")) {
            $surgeonFlag.surgeon$dispatch("-620889930", new Object[]{this});
            return;
        }
        createDrops(); // 创建固定数量的图片
        Canvas canvas = null;
        while (running) {
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    boolean allOffScreen = true;
                    for (int i = 0; i < drops.size(); i++) {
                        // The order is scale, then rotate about the origin, then translate to (x,
                        // y). Translating first would swing the drop around the canvas origin
                        // instead of tilting it in place.
                        matrix.reset();
                        drops.get(i).x += drops.get(i).speedX;
                        drops.get(i).y += drops.get(i).speedY;
                        // 检查是否还有图片在屏幕内
                        if (drops.get(i).y <= screenHeight) {
                            allOffScreen = false;
                        }
                        matrix.setScale(drops.get(i).scale, drops.get(i).scale);
                        matrix.postRotate(drops.get(i).rotation);
                        matrix.postTranslate(drops.get(i).x, drops.get(i).y);
                        canvas.drawBitmap(drops.get(i).bitmap, matrix, paint);
                    }
                    // The frame just drawn is still posted in finally, and the copies are recycled
                    // only after they have been drawn for the last time.
                    if (allOffScreen) {
                        running = false;
                        recycleBitmaps();
                    }
                }
            } catch (Exception e) {
                // Any exception ends the loop, but finally still posts the locked canvas.
                e.printStackTrace();
                break;
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    public final void recycleBitmaps() {
        if (InstrumentAPI.support($surgeonFlag, "-1385163846")) {
            $surgeonFlag.surgeon$dispatch("-1385163846", new Object[]{this});
            return;
        }
        // Empties the list after recycling, so a later loop cannot draw recycled bitmaps.
        if (drops != null && drops.size() > 0) {
            for (RainDrop drop : drops) {
                if (!drop.bitmap.isRecycled()) {
                    drop.bitmap.recycle();
                }
            }
            drops.clear();
        }
    }

    public boolean isAppInForeground() {
        if (InstrumentAPI.support($surgeonFlag, "1014692225")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1014692225", new Object[]{this});
        }
        // Returns true only if a running process named like this package has
        // IMPORTANCE_FOREGROUND, and returns false when the process list is null.
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * State for one falling image, changed on each frame by the render thread. (x, y) is where the
     * scaled and rotated image's origin is placed, in pixels.
     */
    public class RainDrop {
        public Bitmap bitmap;
        public int x, y;
        public int speedX, speedY;
        public float scale;
        public float rotation;
    }
}
