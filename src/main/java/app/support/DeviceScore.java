/*
 * Computes a process-wide device score once, caches it in a static field, and buckets it into
 * high, middle and low levels. The score starts from a value fixed by the SDK level. A value
 * stored in shared preferences may replace it, and the result is then capped for older SDK levels.
 * getScoreLevel and getScoreLevelName both go through getDeviceScore, so the first call to either
 * one does the computation.
 */
package app.support;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import appcontext.AppContextHolder;

public class DeviceScore {
    /**
     * -1000 marks the score as not yet computed; any other value is returned as it is.
     */
    public static float cachedScore = -1000f;

    public static float getDeviceScore() {
        if (cachedScore == -1000f) {
            // The check is repeated under the class lock so that only one thread computes the
            // score when several pass the first check together.
            synchronized (DeviceScore.class) {
                if (cachedScore == -1000f) {
                    float score;
                    // The base score rises with the SDK level, from 4 up to Lollipop MR1 to 99
                    // above R.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        score = 4;
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        score = 9;
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        score = 14;
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                        score = 19;
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        score = 50;
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        score = 80;
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                        score = 95;
                    } else {
                        score = 99;
                    }

                    //本地缓存读取 不做异步
                    Context ctx = AppContextHolder.getContext();
                    boolean readCacheSucc = false;
                    // This local shadows the static field and holds the stored value, which is -1
                    // when the key is absent.
                    float cachedScore = -1f;
                    if( ctx instanceof Application){
                        SharedPreferences sharedPreferences = ((Application) ctx).getSharedPreferences("tsconfig", Context.MODE_PRIVATE);
                        if(sharedPreferences!=null) {
                            cachedScore = sharedPreferences.getFloat("t_device_score", -1f);
                            readCacheSucc = true;
                        }
                    }
                    if(readCacheSucc) {
                        // Only a stored value strictly between 0 and 100 replaces the base score;
                        // anything else, including the -1 default, keeps the base.
                        if (!(cachedScore <= 0) && !(cachedScore >= 100)) {
                            score = cachedScore;
                        } else {
                            DeviceScore.cachedScore = score;
                        }
                    }else {
                        DeviceScore.cachedScore = score;
                    }

                    // Up to O MR1, a score at or above the next band is pulled back to that
                    // level's base. For example, a stored 60 on SDK M becomes 9. Newer levels keep
                    // stored values unchanged.
                    float correctScore = -1;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (score >= 5) {
                            correctScore = 4;
                        }
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        if (score >= 10) {
                            correctScore = 9;
                        }
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        if (score >= 15) {
                            correctScore = 14;
                        }
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                        if (score >= 20) {
                            correctScore = 19;
                        }
                    }
                    if (correctScore > 0) {
                        score = correctScore;
                    }
                    // The final value is written whether or not it came from preferences, so later
                    // calls return it without recomputing.
                    DeviceScore.cachedScore = score;
                }
            }
        }
        return cachedScore;
    }


    public static int getScoreLevel(){
        float score = getDeviceScore();
        //阈值 >=80为高  >=20为中  <20为低
        if (score >= 80) {
            return 0;
        } else if (score >= 20) {
            return 1;
        } else{
            return 2;
        }
    }

    public static String getScoreLevelName(){
        int level = getScoreLevel();
        switch (level){
            case 0:
                return "high";
            case 1:
                return "middle";
            case 2:
                return "low";
            default:
                return "unknow";
        }
    }
}
