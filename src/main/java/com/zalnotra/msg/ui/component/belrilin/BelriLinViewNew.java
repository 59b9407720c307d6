/*
 * Animates a shower of falling bitmaps on a transparent SurfaceView, drawn by a background thread.
 * startRain checks that the app is in the foreground and that the global switch is on. It then
 * stops and joins any earlier thread, stores the new bitmaps, clears the surface and starts a
 * thread whose run builds 20 drops and redraws them every frame. The volatile running flag is
 * shared by the UI thread, the surface callbacks and the drawing thread. The loop ends when every
 * drop has passed the screen bottom, when the surface is destroyed or on any exception.
 */
package com.zalnotra.msg.ui.component.belrilin;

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

import messenger.ui.kit.base.util.EmojiRainSwitch;

import com.taobao.message.opensdk.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BelriLinViewNew extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private Context context;
    public SurfaceHolder holder;
    /**
     * Volatile so that a false written by startRain or surfaceDestroyed on the UI thread is seen
     * by the drawing loop on its next check.
     */
    private volatile boolean running = true;
    public Paint paint = new Paint();
    public Random random = new Random();

    private List<RainDrop> drops;
    private Bitmap bitmap;
    private Matrix matrix;
    private List<Bitmap> emojiBitmaps;
    private int screenWidth;
    private int screenHeight;

    /**
     * Lets surfaceCreated skip clearing on the first creation and clear leftover frames only when
     * the surface is created again.
     */
    private boolean firstSurface = true;

    private Thread rainThread;

    public BelriLinViewNew(Context context) {
        this(context, null);
    }

    public BelriLinViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers the surface callbacks and places the surface on top with a translucent format, so
     * only the drawn bitmaps cover the views beneath. It then reads the screen size and builds an
     * initial set of drops; any exception here is caught with no further handling.
     */
    public BelriLinViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        try {
            //得到一个 SurfaceHolder 对象来绑定 Surface。
            holder = getHolder();
            holder.addCallback(this);
            //设置透明
            setZOrderOnTop(true);
            holder.setFormat(PixelFormat.TRANSLUCENT);

            //初始化屏幕宽度高度
            initScreenSize();

            //初始化各个参数
            initFields();

            //创建20个雨滴摆放起来
            createDrops();

        } catch (Exception e) {
        }

    }
    //获取手机宽度，高度。
    private void initScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    //初始化各个参数
    private void initFields() {
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setFilterBitmap(true);//对位图进行滤波处理
        paint.setDither(true);//对位图进行抖动处理

        matrix = new Matrix();//动画处理矩阵
        random = new Random();

        drops = new ArrayList<RainDrop>();

        matrix = new Matrix();
    }

    //生成雨滴图像
    private void createDrops() {
        drops.clear();
        // At construction emojiBitmaps is still null, so these drops have no bitmap; run calls
        // this again after startRain has set the bitmaps.
        for (int i = 0; i < 20; ++i) {
            RainDrop dropImg = new RainDrop();
            //生产雨滴图像
            if(emojiBitmaps != null && !emojiBitmaps.isEmpty()){
                int drawableId = random.nextInt(emojiBitmaps.size());
                if(drawableId >= emojiBitmaps.size()){
                    drawableId = emojiBitmaps.size() - 1;
                }
                // Each drop gets its own mutable ARGB_4444 copy, so recycleDrops can recycle it
                // without touching the bitmaps passed to startRain.
                dropImg.bitmap = emojiBitmaps.get(drawableId).copy(Bitmap.Config.ARGB_4444, true);
            }
            // Keeps a 100 px margin on each side; for a 1080 px wide screen x falls in 100..979.
            // screenWidth must be over 200, or nextInt throws.
            int x = random.nextInt(screenWidth - 200)+100;
            dropImg.posX = x;
            // Starts each drop above the top edge at a random height, so they enter at staggered
            // times; for a 2000 px screen posY is -1999..0.
            dropImg.posY = - random.nextInt(screenHeight);//确定雨滴在Y轴的的位置
            // Horizontal drift of -8..7 px per frame, so drops slant left or right.
            dropImg.velocityX = random.nextInt(8*2)-8;//确定水平速度
            dropImg.velocityY = DisplayUtil.dip2px(4.0f);//确定向下运动速度
            dropImg.scale = 2f;
            // Fixed tilt between -15 and 14 degrees, applied on every frame.
            dropImg.rotation = random.nextInt(15*2)-15;
            drops.add(dropImg);
        }

    }


    @Override
    public void surfaceCreated(SurfaceHolder sh) {
        if(!firstSurface){
            clearCanvas();
        }else{
            firstSurface = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder sh) {
        // Ends the drawing loop after its current frame, since there is no surface left to draw
        // on.
        running = false;
    }

    public void startRain(List<Bitmap> bitmaps){
        if(!isAppInForeground()){
            return;
        }
        if(!EmojiRainSwitch.isEnabled()){
            return;
        }
        setVisibility(VISIBLE);
        // The old thread must finish before emojiBitmaps is replaced and run rebuilds the shared
        // drops list, or two threads would draw and modify it at once.
        running = false;
        if (rainThread != null) {
            try {
                rainThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        emojiBitmaps = bitmaps;
        running = true;
        clearCanvas();

        // clearCanvas sets running to false when it gets a canvas, so the flag is set again before
        // the new thread starts.
        running = true;
        //创建一个子线程来运行run函数
        rainThread = new Thread(this);
        rainThread.start();
    }

    private void clearCanvas(){
        Canvas c = null;
        try{
            c = holder.lockCanvas();
            if (c != null) {
                // A successful lock also stops any active loop, so clearing from surfaceCreated
                // halts the rain.
                running = false;
                c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (c != null) {
                holder.unlockCanvasAndPost(c);
            }
        }
    }
    /**
     * Returns true only if some running process has this package's name and foreground importance.
     * A null process list gives false.
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    //线程运行时调用的函数
    @Override
    public void run() {
        // Rebuilt on the drawing thread so the drops pick up the bitmaps that startRain has just
        // stored.
        createDrops();

        Canvas c = null;
        while (running) {
            try {
                //锁定画布
                c = holder.lockCanvas();
                if (c != null) {
                    //清除原屏幕
                    c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    //依次重新绘制每个雨滴
                    boolean anyRainValid = false;
                    for (int i = 0; i < drops.size(); ++i) {
                        // Transform order matters: scale by 2 and rotate about the origin first,
                        // then move to the drop's position. Translating first would rotate the
                        // drop around the screen corner.
                        matrix.reset();
                        drops.get(i).posX+=drops.get(i).velocityX;
                        drops.get(i).posY+=drops.get(i).velocityY;
                        // A drop counts as still falling while its top edge is at or above the
                        // bottom. With height 2000, posY 1998 plus velocity 10 gives 2008, and the
                        // drop no longer counts.
                        if(drops.get(i).posY <= screenHeight){
                            anyRainValid = true;
                        }
                        matrix.setScale(drops.get(i).scale,drops.get(i).scale);
                        matrix.postRotate(drops.get(i).rotation);
                        matrix.postTranslate(drops.get(i).posX,drops.get(i).posY);
                        c.drawBitmap(drops.get(i).bitmap,matrix,paint);
                    }
                    // The last frame is still posted by the finally block before the loop exits,
                    // and the bitmap copies are recycled right away.
                    if(!anyRainValid){
                        running = false;
                        recycleDrops();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any drawing error ends the thread, and the finally block still unlocks the
                // canvas.
                break;
            } finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
        }
    }

    private void recycleDrops(){
        if(drops != null && drops.size() > 0){
            for(RainDrop dropImg : drops){
                if(!dropImg.bitmap.isRecycled()){
                    dropImg.bitmap.recycle();
                }
            }
            drops.clear();
        }
    }

    /**
     * Mutable per-drop state, advanced in place once per frame by run; positions are in pixels and
     * velocities in pixels per frame.
     */
    public class RainDrop {
        /* 位图对象 */
        public Bitmap bitmap;
        /* X坐标 */
        public int posX;
        /* Y坐标 */
        public int posY;
        /* X方向的速度 */
        public int velocityX;
        /* Y方向的速度 */
        public int velocityY;
        /* 使用矩阵对象放大缩小雨滴 */
        public float scale;
        /* 旋转的角度变量 */
        public float rotation;

        public RainDrop() {
        }
    }
}
