/*
 * Adapts the heartbeat sync interval from sync outcomes while the switch set by setOpenSmartHeart
 * is on. Each success resets the failure streak: the first three successes in a row schedule 90 s,
 * and later ones lengthen the stored interval by 30 s up to 270 s. Each error resets the success
 * streak: the first three errors in a row shorten it by 30 s down to 45 s, and later ones pin it
 * at 45 s. Each new interval is applied as both delay and period through the facade's refresh
 * handler. clearTag returns counters and interval to their starting state.
 */
package com.taobao.message.sync.smartheart;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.MessageSyncFacade;

public class SmartHeartManager implements OnSyncTaskCallBack {

    private static final String TAG = "SmartHeartManager";

    private static volatile SmartHeartManager mInstance;
    /**
     * Stored interval in ms. Only the two adjust methods and clearTag change it, and it always
     * stays between 45000 and 270000.
     */
    private int curSmartHeartFrequency = 1000 * 90;
    private int successCount = 0;
    private int continousFailcount = 0;
    /**
     * Gate for onSuccess and onError; while false they only log.
     */
    private volatile boolean openSmartHeart = false;

    private SmartHeartManager() {
    }

    public static SmartHeartManager getInstance() {
        if (mInstance == null) {
            synchronized (SmartHeartManager.class) {
                if (mInstance == null) {
                    mInstance = new SmartHeartManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Lowers the stored interval by 30 s per call, not below 45000, e.g. 90000 to 60000. A value
     * already at or below 45000 is reset to 45000.
     */
    private int getSmartHeartFrequencyDecrease(int count) {
        if (curSmartHeartFrequency <= (1000 * 90 / 2)) {
            curSmartHeartFrequency = 1000 * 90 / 2;
        } else {
            curSmartHeartFrequency = Math.max(curSmartHeartFrequency - 1000 * 30, 1000 * 90 / 2);
        }
        return curSmartHeartFrequency;
    }

    /**
     * Raises the stored interval by 30 s per call, capped at 270000; for example, 240000 becomes
     * 270000.
     */
    private int getSmartHeartFrequencyIncrease(int count) {
        if (curSmartHeartFrequency >= 1000 * 90 * 3) {
            curSmartHeartFrequency = 1000 * 90 * 3;
            return curSmartHeartFrequency;
        }
        curSmartHeartFrequency = Math.min(curSmartHeartFrequency + 1000 * 30, 1000 * 90 * 3);
        return curSmartHeartFrequency;
    }

    /**
     * The refresh handler calls this on every cancel and restart, so both streaks begin again from
     * 90 s.
     */
    public void clearTag() {
        successCount = 0;
        continousFailcount = 0;
        curSmartHeartFrequency = 1000 * 90;
    }

    @Override
    public void onStart(int fromType) {
    }

    @Override
    public void onSuccess(int fromType) {
        MessageLog.e(TAG, "onSuccess() fromType:" + fromType + " isOpenSmartHeart: " + isOpenSmartHeart());
        if (!openSmartHeart) {
            return;
        }
        successCount++;
        continousFailcount = 0;
        // Successes 1 to 3 schedule 90 s without touching the stored interval. From the fourth one
        // the stored value steps up; for example, 90000 becomes 120000, then 150000, and so on. If
        // errors had first lowered it to 45000, the fourth success gives 75000.
        if (successCount <= 3) {
            MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().scheduleSmartHeartBeatFrequency(1000 * 90, 1000 * 90);
        } else {
            int frequency = getSmartHeartFrequencyIncrease(successCount - 3);
            MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().scheduleSmartHeartBeatFrequency(frequency, frequency);
        }
    }

    @Override
    public void onError(int fromType) {
        MessageLog.e(TAG, "onError() fromType:" + fromType + " isOpenSmartHeart: " + isOpenSmartHeart());
        if (!openSmartHeart) {
            return;
        }
        MessageLog.e(TAG, "onError() fromType:" + fromType);
        continousFailcount++;
        successCount = 0;
        // From the fourth error in a row, 45 s is scheduled but the stored value is left alone.
        // Errors 1 to 3 step it down, for example 90000 to 60000 to 45000.
        if (continousFailcount > 3) {
            MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().scheduleSmartHeartBeatFrequency(1000 * 45, 1000 * 45);
        } else {
            int frequency = getSmartHeartFrequencyDecrease(continousFailcount);
            MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().scheduleSmartHeartBeatFrequency(frequency, frequency);
        }
    }

    public boolean isOpenSmartHeart() {
        return openSmartHeart;
    }

    public void setOpenSmartHeart(boolean openSmartHeart) {
        this.openSmartHeart = openSmartHeart;
    }

}
