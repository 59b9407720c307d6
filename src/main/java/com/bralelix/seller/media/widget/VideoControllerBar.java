/*
 * A playback control strip, with a play/pause button, a seek bar and current/total time labels,
 * that drives the MediaController.MediaPlayerControl passed to setMediaPlayer. Clicks toggle
 * playback, drags seek in thousandths of the duration, and progressUpdater reposts itself to
 * refresh position and labels about once a second while playing. refreshPlaybackState is the hub:
 * it updates progress, swaps the button icon and starts or stops the updater. mOnSeeking is shared
 * by the drag listener and updateProgress so that a drag is not overwritten by timed updates.
 * Every method may first be handed to a dispatch hook keyed by a string, which skips its own body.
 */
package com.bralelix.seller.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.resources.ids.ControllerBarIds;
import resources.Drawables;
import resources.Layouts;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Locale;

public class VideoControllerBar extends LinearLayout {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Views come from findViewById and can be null if the layout lacks an id, so each use checks
     * for null.
     */
    @Nullable
    public final ImageView mPlayPauseButton;
    @Nullable
    public final SeekBar mSeekBar;
    /**
     * Null until setMediaPlayer; every method treats null as nothing to control.
     */
    @Nullable
    public MediaController.MediaPlayerControl mMediaPlayer;
    @Nullable
    public final TextView mTotalTimeTv;
    @Nullable
    public final TextView mCurrentTimeTv;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while set, updateProgress returns 0
     * without touching the views.
     */
    public boolean mOnSeeking;

    public VideoControllerBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControllerBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as root attaches the children before the lookups below.
        LayoutInflater.from(context).inflate(Layouts.controllerBarLayout, this);

        mPlayPauseButton = (ImageView)findViewById(ControllerBarIds.playPauseButton);
        mSeekBar = (SeekBar)findViewById(ControllerBarIds.seekBar);
        mCurrentTimeTv = (TextView)findViewById(ControllerBarIds.currentTime);
        mTotalTimeTv = (TextView)findViewById(ControllerBarIds.totalTime);

        if (mPlayPauseButton != null) {
            mPlayPauseButton.setOnClickListener(new OnClickListener() {

                private static transient ISurgeon $surgeonFlag;

                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "501532203")) {
                        $surgeonFlag.surgeon$dispatch("501532203", new Object[]{this, v});
                        return;
                    }
                    togglePlayPause();
                }
            });
        }
        if (mSeekBar != null) {
            // Progress is in thousandths of the duration; onProgressChanged, updateProgress and
            // the buffer scaling all assume this maximum.
            mSeekBar.setMax(1000);
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                private static transient ISurgeon $surgeonFlag;

                // Whether playback was running when the drag began, so that only then is it
                // resumed on release.
                public boolean wasPlaying = false;

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (InstrumentAPI.support($surgeonFlag, "26019609")) {
                        $surgeonFlag.surgeon$dispatch("26019609", new Object[]{this, seekBar, Integer.valueOf(
                                progress), Boolean.valueOf(fromUser)});
                        return;
                    }
                    // Checking fromUser keeps setProgress calls from updateProgress from seeking
                    // the player.
                    if (fromUser && mMediaPlayer != null) {
                        long duration = mMediaPlayer.getDuration();
                        // Example: duration 120000 ms and progress 250 give 30000 ms; the product
                        // is taken in long.
                        long newPosition = (duration * progress) / 1000L;

                        // The label is set here because updateProgress does nothing while
                        // mOnSeeking is true.
                        mMediaPlayer.seekTo((int)newPosition);
                        if (mCurrentTimeTv != null) {
                            mCurrentTimeTv.setText(formatTime(newPosition));
                        }
                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (InstrumentAPI.support($surgeonFlag, "917414323")) {
                        $surgeonFlag.surgeon$dispatch("917414323", new Object[]{this, seekBar});
                        return;
                    }
                    mOnSeeking = true;
                    wasPlaying = mMediaPlayer != null && mMediaPlayer.isPlaying();
                    if (wasPlaying) {
                        mMediaPlayer.pause();
                    }
                    // Stops timed updates from moving the thumb during the drag.
                    removeCallbacks(progressUpdater);
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (InstrumentAPI.support($surgeonFlag, "825376937")) {
                        $surgeonFlag.surgeon$dispatch("825376937", new Object[]{this, seekBar});
                        return;
                    }
                    mOnSeeking = false;
                    if (mMediaPlayer != null && wasPlaying) {
                        mMediaPlayer.start();
                    }
                    // mOnSeeking is cleared first so that updateProgress runs;
                    // refreshPlaybackState then restarts the updater if playback resumed.
                    updateProgress();
                    refreshPlaybackState();
                }
            });
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (InstrumentAPI.support($surgeonFlag, "-233441461")) {
            $surgeonFlag.surgeon$dispatch("-233441461", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        if (mPlayPauseButton != null) {
            mPlayPauseButton.setEnabled(enabled);
        }
        if (mSeekBar != null) {
            mSeekBar.setEnabled(enabled);
        }
        // Runs after the children are enabled so that it can turn them back off when the player
        // cannot pause or seek.
        updateControlsEnabled();
        super.setEnabled(enabled);
    }

    public final void updateControlsEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "994891758")) {
            $surgeonFlag.surgeon$dispatch("994891758", new Object[]{this});
            return;
        }
        try {
            // Only disables and never re-enables; a null player disables both controls.
            if (mPlayPauseButton != null && (mMediaPlayer == null || !mMediaPlayer.canPause())) {
                mPlayPauseButton.setEnabled(false);
            }
            // The && binds first: the bar is disabled with no player, or when it can seek neither
            // backward nor forward.
            if (mSeekBar != null && (mMediaPlayer == null || !mMediaPlayer.canSeekBackward() &&
                    !mMediaPlayer.canSeekForward())) {
                mSeekBar.setEnabled(false);
            }
        } catch(IncompatibleClassChangeError e) {
            e.printStackTrace();
        }
    }

    public final void togglePlayPause() {
        if (InstrumentAPI.support($surgeonFlag, "2088891722")) {
            $surgeonFlag.surgeon$dispatch("2088891722", new Object[]{this});
            return;
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.start();
            }
        }
        // Runs even with no player, showing the paused icon and stopping the updater.
        refreshPlaybackState();
    }

    public final String formatTime(long timeMsec) {
        if (InstrumentAPI.support($surgeonFlag, "463927961")) {
            return (String)$surgeonFlag.surgeon$dispatch("463927961", new Object[]{this, Long.valueOf(
                    timeMsec)});
        }
        // Builds the text from seconds upward in two-digit fields. Example: 3725000 ms is 3725 s,
        // giving "05", then "02:05", then "01:02:05"; 45000 ms gives "45" and, after the padding
        // below, "00:45"; 0 gives "00:00".
        final StringBuilder sb = new StringBuilder();
        long seconds = timeMsec / 1000L;
        int fieldLen = 0;

        do {
            if (fieldLen > 0) {
                sb.insert(0, ":");
            }
            sb.insert(0, String.format(Locale.ENGLISH, "%02d", seconds % 60L));
            seconds /= 60L;
            fieldLen++;
        } while (seconds != 0L);
        // Always show at least minutes and seconds
        if (fieldLen < 2) {
            sb.insert(0, ":");
            sb.insert(0, String.format(Locale.ENGLISH, "%02d", 0));
        }
        return sb.toString();
    }

    public boolean isSeeking() {
        if (InstrumentAPI.support($surgeonFlag, "-355257773")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("-355257773", new Object[]{this}))
                    .booleanValue();
        }
        return mOnSeeking;
    }

    /**
     * Returns the position in ms, or 0 with no player or during a drag; progressUpdater uses it to
     * time the next tick.
     */
    public final int updateProgress() {
        if (InstrumentAPI.support($surgeonFlag, "-1970439002")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("-1970439002", new Object[]{this}))
                    .intValue();
        }
        if (mMediaPlayer == null || mOnSeeking) {
            return 0;
        }
        int position = mMediaPlayer.getCurrentPosition();
        int duration = mMediaPlayer.getDuration();

        ProgressBar progressBar = mSeekBar;
        if (progressBar != null) {
            if (duration > 0) {
                // Example: position 30000 and duration 120000 give 250. The math is in long, and a
                // duration of 0 or less leaves the thumb where it is.
                long pos = (position * 1000L) / duration;
                progressBar.setProgress((int)pos);
            }
            int percent = mMediaPlayer.getBufferPercentage();
            // The buffer percentage, 0 to 100, times 10 matches the 1000 maximum.
            mSeekBar.setSecondaryProgress(percent * 10);
        }

        if (mTotalTimeTv != null) {
            mTotalTimeTv.setText(formatTime(duration));
        }
        if (mCurrentTimeTv != null) {
            mCurrentTimeTv.setText(formatTime(position));
        }
        return position;
    }

    public void refreshPlaybackState() {
        if (InstrumentAPI.support($surgeonFlag, "1678586401")) {
            $surgeonFlag.surgeon$dispatch("1678586401", new Object[]{this});
            return;
        }
        updateProgress();
        if (mPlayPauseButton != null) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mPlayPauseButton.setImageResource(Drawables.playingIcon);
                // Removing before posting keeps a single updater chain queued however often this
                // is called.
                removeCallbacks(progressUpdater);
                post(progressUpdater);
            } else {
                mPlayPauseButton.setImageResource(Drawables.pausedIcon);
                removeCallbacks(progressUpdater);
            }
        }
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        if (InstrumentAPI.support($surgeonFlag, "2008992885")) {
            $surgeonFlag.surgeon$dispatch("2008992885", new Object[]{this, player});
            return;
        }
        mMediaPlayer = player;
        // Refreshes first, then limits the controls to what the new player supports.
        refreshPlaybackState();
        updateControlsEnabled();
    }

    public final Runnable progressUpdater = new Runnable() {

        private static transient ISurgeon $surgeonFlag;

        public void run() {
            if (InstrumentAPI.support($surgeonFlag, "651272932")) {
                $surgeonFlag.surgeon$dispatch("651272932", new Object[]{this});
                return;
            }
            int pos = updateProgress();
            if (!mOnSeeking && mMediaPlayer.isPlaying()) {
                // Aligns the next tick to the next whole second: position 2350 gives a delay of
                // 650. The chain ends once playback pauses or a drag starts.
                postDelayed(progressUpdater, 1000 - (pos % 1000));
            }
        }
    };
}
