/*
 * Video player screen made of a VideoView, a loading indicator, a close button and a
 * VideoControllerBar. MediaPlayer callbacks from the VideoView push duration, position and play
 * state into the bar, while the bar's ProgressListener calls come back here as start, pause and
 * seek on the video. During playback a main-thread handler reads the current position every 200 ms
 * and feeds it to the bar. An ErrorHandler set before the view exists is started once the views
 * are built, stopped when they are destroyed, and told about playback errors; it reaches the
 * screen through the PlayerView methods.
 */
package com.bralelix.android.seller.message.msg.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.bralelix.android.seller.message.msg.bases.IMBaseFragment;

import java.lang.ref.WeakReference;

import player.ErrorHandler;
import player.PlayerView;
import resource.Layouts;
import resource.StringRes;
import resource.Strings;

public class VideoPlayerFragment extends IMBaseFragment
        implements PlayerView, VideoControllerBar.ProgressListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    @Nullable
    public VideoView videoView;

    @Nullable
    public ContentLoadingProgressBar progressBar;

    @Nullable
    public VideoControllerBar controllerBar;


    @Override
    public void setVideoPath(@NonNull String path) {
        if (videoView != null) {
            videoView.setVideoPath(path);
        }
    }

    /**
     * Pauses only a playing video that allows pausing, but stops position polling in every case.
     */
    public final void pausePlayback() {
        if (videoView != null) {
            if (videoView.isPlaying() && videoView.canPause()) {
                videoView.pause();
            }
        }
        cancelPositionUpdates();
    }

    /**
     * Starts the video only if it is not already running, and always begins position polling.
     */
    public final void startPlayback() {
        if (videoView != null) {
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }

        schedulePositionUpdates();
    }

    public final void seekVideo(int position) {
        if (videoView != null) {
            videoView.seekTo(position);
        }
    }

    @Override
    public void showError() {
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, Strings.e1, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Created in onCreateView and cleared in onDestroyView; while null, scheduling and cancelling
     * polling do nothing.
     */
    @Nullable
    public Handler handler = null;

    public final void schedulePositionUpdates() {
        if (handler != null) {
            // Delivers the first position update right away; the handler then reschedules itself.
            Message message = Message.obtain(handler, 1);
            message.sendToTarget();
        }
    }

    public final void cancelPositionUpdates() {
        if (handler != null) {
            // A null token removes every pending message, which ends the self-repeating poll.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on the main looper, so position reads and bar updates happen on the UI thread. It holds
     * the fragment only weakly, so queued messages do not keep it reachable; once it is gone, a
     * message is dropped without rescheduling and the loop stops.
     */
    public static class WeakFragmentHandler extends Handler {

        public final WeakReference<VideoPlayerFragment> fragmentRef;

        public WeakFragmentHandler(VideoPlayerFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Code 1 is the position poll; each one queues the next, so polling runs until
            // cancelPositionUpdates clears the queue.
            if (msg.what == 1) {
                if (fragment.controllerBar != null) {
                    if (fragment.videoView != null) {
                        fragment.controllerBar.setPosition(fragment.videoView.getCurrentPosition());
                    }
                }

                // Update progress few time per second.
                Message nextMsg = Message.obtain(this, 1);
                this.sendMessageDelayed(nextMsg, 200L);
            }
        }
    }

    @Override
    public void showProgress() {
        if (progressBar != null) {
            progressBar.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.hide();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (controllerBar != null) {
            controllerBar.pause();
            controllerBar.setPosition(0);
            seekVideo(0);
        }
        cancelPositionUpdates();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Made before any playback can start, so the polling begun in onPrepared has a target.
        handler = new WeakFragmentHandler(this);

        View root = inflater.inflate(Layouts.F0, container, false);

        progressBar = root.findViewById(StringRes.P);

        View button = root.findViewById(StringRes.p2);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }

        videoView = (VideoView) root.findViewById(StringRes.B6);

        controllerBar = (VideoControllerBar) root.findViewById(StringRes.A6);
        if (controllerBar != null) {
            controllerBar.setCallback(this);
        }

        if (videoView != null) {
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
        }

        // Started last, after views are found and listeners attached, so any PlayerView call it
        // makes finds them in place.
        if (errorListener != null) {
            errorListener.start();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops polling and drops the handler so no message reaches views that are gone, then
        // stops the error handler.
        cancelPositionUpdates();
        handler = null;

        if (errorListener != null) {
            errorListener.stop();
        }
    }

    @Nullable
    public ErrorHandler errorListener;

    public void setErrorListener(@NonNull ErrorHandler errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (errorListener != null) {
            if (videoView != null) {
                videoView.suspend();
            }
            errorListener.onPlaybackError();

            return true;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        hideProgress();
        startPlayback();

        if (controllerBar != null) {
            controllerBar.setDuration(mp.getDuration());
            controllerBar.play();
        }
    }

    /**
     * The three ProgressListener calls map bar actions straight onto the video; the seek position
     * is in milliseconds.
     */
    @Override
    public void onSeek(int position) {
        seekVideo(position);
    }

    @Override
    public void onPauseRequested() {
        pausePlayback();
    }

    @Override
    public void onPlay() {
        startPlayback();
    }
}
