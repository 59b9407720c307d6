/*
 * Playback control strip for a video: a play/pause button, a seek bar and elapsed and total time
 * labels, inflated into this LinearLayout. Player code pushes state in through setDuration,
 * setPosition, play and pause, which only redraw the bar. User taps and seek-bar drags go the
 * other way through requestPlay, requestPause and updateProgress, which also notify the
 * ProgressListener callback. The position, duration and playing fields hold the state both
 * directions read, and the seek bar treats its progress as a percentage of duration.
 */
package com.bralelix.android.seller.message.msg.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Locale;

import resource.LayoutRes2;
import resource.Layouts;
import resource.StringRes;

public class VideoControllerBar extends LinearLayout implements View.OnClickListener {

    /**
     * Last shown position and duration in milliseconds; they start at -1, so the first real value
     * always differs and gets drawn.
     */
    public long position = -1L;

    public long duration = -1L;

    /**
     * Play state as shown by the button; the seek listener reads it to decide whether a drag
     * should pause and later resume.
     */
    public boolean playing;


    @Nullable
    public ImageView playButton;

    @Nullable
    public SeekBar seekBar;

    @Nullable
    public TextView positionText;

    @Nullable
    public TextView durationText;


    public VideoControllerBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControllerBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(Layouts.q1, this);

        playButton = findViewById(StringRes.z2);
        seekBar = findViewById(StringRes.p3);
        positionText = findViewById(StringRes.K5);
        durationText = findViewById(StringRes.x5);

        if (playButton != null) {
            playButton.setOnClickListener(this);
        }

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // Set only when this listener itself paused playback at touch start, so releasing
                // the bar resumes only a video that was playing before the drag.
                public boolean tracking = false;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    new StringBuilder().append("onProgressChanged: progress = ").append(progress).append(", fromUser = ").append(fromUser);
                    if (fromUser) {
                        // Progress is a percentage: at 25 with a duration of 80000 the seek target
                        // is 20000 ms.
                        long progressPosition = (long) (progress / 100f * duration);
                        // Passing fromUser as true makes updateProgress send onSeek instead of
                        // moving the bar again.
                        updateProgress(progressPosition, duration, true);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (playing) {
                        requestPause();
                        tracking = true;
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (tracking && !playing) {
                        requestPlay();
                    }
                    tracking = false;
                }
            });
        }
    }

    /**
     * Turns milliseconds into zero-padded two-digit groups joined by colons, built from seconds
     * upward; higher groups appear only while the remaining count is non-zero, and minutes are
     * always padded in. For 3725000 the loop yields 25, then 02, then 01, giving 01:02:25; for
     * 5000 one pass gives 05 and the padding step makes it 00:05. Sub-second parts are dropped.
     */
    public final String formatTime(long time) {
        StringBuilder builder = new StringBuilder();
        long seconds = time / 1000L;
        int unit = 0;
        do {
            if (unit > 0) {
                builder.insert(0, ":");
            }
            builder.insert(0, String.format(Locale.ENGLISH, "%02d", seconds % 60));
            seconds /= 60;
            unit++;
        } while (seconds != 0);

        if (unit < 2) {
            builder.insert(0, ":");
            builder.insert(0, String.format(Locale.ENGLISH, "%02d", 0));
        }

        return builder.toString();
    }

    public final void updatePlayButton() {
        if (playButton != null) {
            if (playing) {
                playButton.setImageResource(LayoutRes2.x);
            } else {
                playButton.setImageResource(LayoutRes2.y);
            }
        }
    }

    /**
     * Redraws each label only when its value changed and then stores it. For player updates it
     * moves the seek bar to position*100/duration, using 0 when the duration is 0 to avoid
     * dividing by zero. For user drags it leaves the bar alone and forwards the position to
     * callback.onSeek, narrowed to int.
     */
    public final void updateProgress(long progressPosition, long progressDuration, boolean fromUser) {
        new StringBuilder().append("onProgressUpdate: position = ").append(progressPosition).append(", duration = ").append(progressDuration).append(", fromUser = ").append(fromUser);
        if (progressPosition != position) {
            if (positionText != null) {
                positionText.setText(formatTime(progressPosition));
            }
            position = progressPosition;
        }

        if (duration != progressDuration) {
            if (durationText != null) {
                durationText.setText(formatTime(progressDuration));
            }
            duration = progressDuration;
        }

        if (!fromUser) {
            if (seekBar != null) {
                seekBar.setProgress(progressDuration != 0 ? (int) (progressPosition * 100L / progressDuration) : 0);
            }
        } else {
            if (callback != null) {
                callback.onSeek((int) progressPosition);
            }
        }
    }

    /**
     * play and pause change only the displayed state and notify nobody; requestPlay and
     * requestPause add the callback notification.
     */
    public void play() {
        playing = true;
        updatePlayButton();
    }

    public final void requestPlay() {
        play();
        if (callback != null) {
            callback.onPlay();
        }
    }

    public void pause() {
        playing = false;
        updatePlayButton();
    }

    public final void requestPause() {
        pause();
        if (callback != null) {
            callback.onPauseRequested();
        }
    }

    /**
     * Button taps go through the request methods so the listener hears about them.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == StringRes.z2) {
            if (playing) {
                requestPause();
            } else {
                requestPlay();
            }
        }
    }

    /**
     * Receives user-driven seek, pause and play requests; while null, those actions only change
     * the bar itself.
     */
    @Nullable
    public ProgressListener callback;

    public void setCallback(@Nullable ProgressListener callback) {
        this.callback = callback;
    }

    public interface ProgressListener {

        void onSeek(int progress);

        void onPauseRequested();

        void onPlay();
    }

    /**
     * Also resets the shown position and the seek bar to the start.
     */
    public void setDuration(long duration) {
        updateProgress(0, duration, false);
    }

    /**
     * Keeps the stored duration; the player's position polling calls this repeatedly.
     */
    public void setPosition(long position) {
        updateProgress(position, duration, false);
    }
}
