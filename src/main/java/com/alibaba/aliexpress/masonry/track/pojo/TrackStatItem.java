/*
 * Decides per event whether a tracking record is sampled. Each item pairs an event name with a
 * percent out of DENOMINATOR, and isStat accepts or drops the record against a random draw,
 * logging every decision.
 */
package com.alibaba.aliexpress.masonry.track.pojo;

import com.bralelix.service.utils.Logger2;

import java.io.Serializable;
import java.util.Random;

public class TrackStatItem implements Serializable {
    /**
     * 埋点名称
     */
    public String eventName;

    /**
     * 比例
     */
    public int percent;

    private static final String TAG = "TrackStatItem";

    /**
     * 分母，表示数据处理的精度
     */
    public static final int DENOMINATOR = 10000;


    /**
     * 是否命中,分子/分母=比例,表示通过分子的概率也就是比例的值
     * 比例为0时全不通过；为分母时全通过；其余情况用随机数与分子比较
     *
     * @return 是否采集
     */
    public boolean isStat() {
        boolean result = true;
        if(this.percent == 0) {
            //如果是0，必然丢弃，因此不需要进行计算
            result = false;
            Logger2.info(TAG, "isStat eventName:" + eventName + "stat percent:" + this.percent + " " + result);
            return result;
        }

        if(this.percent == DENOMINATOR) {
            //如果是10000,必然采集，因此不需要进行计算
            Logger2.info(TAG, "isStat eventName:" + eventName + "stat percent:" + this.percent + " " + true);
            return true;
        }
        // A fresh Random draws 0 to 9999, so percent 2500 accepts draws 0..2499, about a quarter
        // of calls. A percent above 10000 always accepts and a negative one never does.
        int random = new Random().nextInt(DENOMINATOR);
        result = random < this.percent;
        Logger2.info(TAG, "isStat eventName:" + eventName + "stat percent:" + this.percent + " " + result);
        return result;
    }

    public String getEventName() {
        return eventName;
    }

    public int getPercent() {
        return percent;
    }
}
