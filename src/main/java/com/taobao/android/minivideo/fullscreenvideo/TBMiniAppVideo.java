package com.taobao.android.minivideo.fullscreenvideo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The mini app's video player: the video of its data source drawn in a texture, with a picture
 * (thumbImageView) over it until it plays. One player plays at a time (TBMiniAppMediaManager's);
 * the video is fitted to the view by the display type shared by all players (0 contain, 1 fill,
 * 2 cover), and a player can fill its page's window (full screen) until backPress.
 */
public class TBMiniAppVideo extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "TBMiniAppVideo";
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    static int videoImageDisplayType = 0;
    static TBMiniAppVideo currentVideo;
    static TBMiniAppVideo fullscreenVideo;

    public int currentState = CURRENT_STATE_NORMAL;
    public TBMiniAppDataSource TBMiniAppDataSource;
    public ImageView thumbImageView;
    public TextureView textureView;
    public int screen;
    private boolean loop;
    private boolean muted;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public TBMiniAppVideo(Context context) {
        super(context);
        init(context);
    }

    public TBMiniAppVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets what plays; a new address stops this player's video. */
    public void setUp(String url, String title, int screen, boolean loop) {
        this.loop = loop;
        this.screen = screen;
        if (TBMiniAppDataSource != null && String.valueOf(TBMiniAppDataSource.getCurrentUrl()).equals(url)) {
            MediaPlayer player = playerOfThis();
            if (player != null) {
                player.setLooping(loop);
            }
            return;
        }
        release();
        TBMiniAppDataSource = new TBMiniAppDataSource(url, title);
    }

    /** Plays the video: a paused one goes on, any other is read from its start. */
    public void startVideo() {
        MediaPlayer current = playerOfThis();
        if (currentState == CURRENT_STATE_PAUSE && current != null) {
            current.start();
            return;
        }
        if (TBMiniAppDataSource == null) {
            return;
        }
        if (currentVideo != null && currentVideo != this) {
            currentVideo.onStateStop();
        }
        currentVideo = this;
        MediaPlayer player = TBMiniAppMediaManager.newPlayer();
        try {
            String url = String.valueOf(TBMiniAppDataSource.getCurrentUrl());
            player.setDataSource(url.startsWith("file://") ? url.substring("file://".length()) : url);
            player.setLooping(loop);
            applyVolume(player);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (playerOfThis() == mp && currentState != CURRENT_STATE_PAUSE) {
                        mp.start();
                    }
                }
            });
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    applyDisplayType();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentState = CURRENT_STATE_AUTO_COMPLETE;
                    onStateChanged();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    currentState = CURRENT_STATE_ERROR;
                    onStateChanged();
                    return true;
                }
            });
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
            currentState = CURRENT_STATE_PREPARING;
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + TBMiniAppDataSource.getCurrentUrl(), e);
            currentState = CURRENT_STATE_ERROR;
        }
        onStateChanged();
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
        onStateChanged();
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
        onStateChanged();
    }

    public void onStateStop() {
        release();
    }

    /** Stops this player's video and shows its picture again. */
    public void release() {
        if (currentVideo == this) {
            TBMiniAppMediaManager.releasePlayer();
            currentVideo = null;
        }
        currentState = CURRENT_STATE_NORMAL;
        onStateChanged();
    }

    /** A user's action on the player (0 start, 4 resume, ...), logged. */
    public void onEvent(int type) {
        Log.i(TAG, "user event " + type + " on " + (TBMiniAppDataSource == null ? null : TBMiniAppDataSource.getCurrentUrl()));
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        MediaPlayer player = playerOfThis();
        if (player != null) {
            applyVolume(player);
        }
    }

    /** Moves the player over its page's whole window, until backPress. */
    public void startWindowFullscreen() {
        Activity activity = activityOf(getContext());
        if (activity == null || fullscreenVideo == this || !(getParent() instanceof ViewGroup)) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullscreenVideo = this;
    }

    /** Puts a full-screen player back in its place; false when none is full screen. */
    public static boolean backPress() {
        TBMiniAppVideo video = fullscreenVideo;
        if (video == null) {
            return false;
        }
        fullscreenVideo = null;
        if (video.getParent() instanceof ViewGroup) {
            ((ViewGroup) video.getParent()).removeView(video);
        }
        if (video.normalParent != null) {
            video.normalParent.addView(video, video.normalIndex, video.normalParams);
        }
        return true;
    }

    public static void setVideoImageDisplayType(int type) {
        videoImageDisplayType = type;
        if (currentVideo != null) {
            currentVideo.applyDisplayType();
        }
    }

    protected void onStateChanged() {
        thumbImageView.setVisibility(currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                || currentState == CURRENT_STATE_PREPARING ? GONE : VISIBLE);
    }

    private MediaPlayer playerOfThis() {
        return currentVideo == this ? TBMiniAppMediaManager.mediaPlayer : null;
    }

    private void applyVolume(MediaPlayer player) {
        float volume = muted ? 0f : 1f;
        player.setVolume(volume, volume);
    }

    private void applyDisplayType() {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        Matrix matrix = new Matrix();
        if (videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0 && videoImageDisplayType != 1) {
            float fit = (float) viewWidth / videoWidth;
            float other = (float) viewHeight / videoHeight;
            float scale = videoImageDisplayType == 2 ? Math.max(fit, other) : Math.min(fit, other);
            matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        }
        textureView.setTransform(matrix);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        MediaPlayer player = playerOfThis();
        if (player != null) {
            player.setSurface(surface);
        }
        applyDisplayType();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        applyDisplayType();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        MediaPlayer player = playerOfThis();
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
