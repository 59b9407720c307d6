/*
 * Wraps MediaRecorder to record microphone audio as AAC into a file set beforehand, and polls the
 * input level on a Handler, turning the peak amplitude into decibels for a volume listener.
 * setAudioFile must come before startRecorder, which returns silently when no file is set. Any
 * failure during setup or start releases the MediaRecorder and leaves mRecorder null and isStart
 * false. A max-duration info event triggers the end listener. Polling ends when stopListenerVolume
 * removes the pending tick or when a tick finds mRecorder null.
 */
package com.taobao.android.miniaudio.audiorecord;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class ChattingRecorder {
    /**
     * True only after MediaRecorder.start succeeded; recycle and getAmplitude rely on it.
     */
    private boolean isStart = false;

    private MediaRecorder mRecorder;

    private File audioFile;

    public OnRecorderEndListener onRecorderEndListener;

    public OnVolumeChangeListener onVolumeChangeListener;

    public ChattingRecorder() {
        init();
    }

    private void init() {
    }

    public void setAudioFile(File audioFile) {
        this.audioFile = audioFile;
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the recorder must be
     * created on a thread with a Looper, and polling runs there.
     */
    private final Handler mHandler = new Handler();

    private Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * A divisor of 1 makes the ratio equal to the raw amplitude.
     */
    private int BASE = 1;

    private int SPACE = 100;// 间隔取样时间

    public void setOnVolumeChangeListener(OnVolumeChangeListener onVolumeChangeListener) {
        this.onVolumeChangeListener = onVolumeChangeListener;
    }

    public void setOnRecorderEndListener(OnRecorderEndListener onRecorderEndListener) {
        this.onRecorderEndListener = onRecorderEndListener;
    }

    /**
     * Example: a peak amplitude of 1000 gives 20 * log10(1000) = 60 dB. Amplitudes of 0 or 1
     * produce no callback, but the next poll is still scheduled. If getMaxAmplitude throws, the
     * reschedule is skipped and polling stops.
     */
    private void updateMicStatus() {
        if (mRecorder != null) {
            try {
                double ratio = (double) mRecorder.getMaxAmplitude() / BASE;
                double db = 0;// 分贝
                if (ratio > 1) {
                    db = 20 * Math.log10(ratio);
                    if (null != onVolumeChangeListener) {
                        onVolumeChangeListener.onVolumeChange(db);
                    }
                }
                mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopListenerVolume() {
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
    }

    /**
     * duration is in seconds; 0 leaves the recording without a time limit.
     */
    public void startRecorder(int duration) {

        if (audioFile == null) {
            return;
        }

        try {
            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
            }

            // MediaRecorder requires this order of source, output format, then encoder; another
            // order throws IllegalStateException and ends in the cleanup below.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // Records at an 8000 Hz sampling rate and 67000 bits per second.
                mRecorder.setAudioSamplingRate(8000);
                mRecorder.setAudioEncodingBitRate(67000);
            }
            mRecorder.setOutputFile(audioFile.getAbsolutePath());
            // 单位由秒转成毫秒
            mRecorder.setMaxDuration(duration * 1000);

            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    System.out.println("-------->播放结束了");
                    // 800 is MediaRecorder's max-duration-reached info code; other info events are
                    // ignored.
                    if (what == 800) {
                        if (onRecorderEndListener != null) {
                            onRecorderEndListener.onRecordEnd();
                        }
                    }
                }
            });

            mRecorder.prepare();

        } catch (IllegalStateException e) {
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            e.printStackTrace();
            return;

        } catch (IOException e) {
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            e.printStackTrace();
            return;

        } catch (RuntimeException e) {
            // reset and release can themselves throw after a runtime failure, so their errors are
            // ignored and mRecorder is cleared regardless.
            try {
                if (mRecorder != null) {
                    mRecorder.reset();
                    mRecorder.release();
                }
            } catch (RuntimeException e1) {
            }
            mRecorder = null;
            e.printStackTrace();
            return;
        }

        try {
            if (mRecorder != null) {
                mRecorder.start();
                // The first poll runs at once and then repeats every SPACE milliseconds.
                updateMicStatus();
            }
        } catch (RuntimeException e) {
            try {
                if (mRecorder != null) {
                    mRecorder.reset();
                    mRecorder.release();
                }
            } catch (RuntimeException e1) {
            }
            mRecorder = null;
            return;
        }

        // Reached only when prepare and start both succeeded.
        isStart = true;
    }

    /**
     * MediaRecorder.stop can throw a RuntimeException, e.g. when too little was recorded; the
     * finally block still releases and clears the recorder before the exception reaches the
     * caller.
     */
    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } finally {
                mRecorder.release();
                mRecorder = null;
                isStart = false;
            }
        }
        isStart = false;
    }

    /**
     * Stops and releases only a recorder that was started; in either case mRecorder ends null.
     */
    public void recycle() {
        if (mRecorder != null) {
            if (isStart) {
                try {
                    mRecorder.stop();
                } finally {
                    mRecorder.release();
                    mRecorder = null;
                }
            }
            mRecorder = null;
        }
    }

    /**
     * Returns 0 unless a recording is running.
     */
    public int getAmplitude() {
        if (isStart && mRecorder != null) {
            return mRecorder.getMaxAmplitude();
        }
        return 0;
    }

    public File getAudioFile() {
        return audioFile;
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * 监听音量变化
     */
    public interface OnVolumeChangeListener {
        void onVolumeChange(double volume);
    }

    /**
     * 监听录制结束
     */
    public interface OnRecorderEndListener {
        void onRecordEnd();
    }
}
