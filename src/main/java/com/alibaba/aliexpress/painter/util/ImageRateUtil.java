/*
 * Decides random sampling: each Rate holds a count out of 10000, and shouldSample returns true
 * with probability rate/10000, or always while allowAll is set.
 */
package com.alibaba.aliexpress.painter.util;

import java.util.Random;

public class ImageRateUtil {
    public enum Rate {

        IMAGE_RECODE(1000),


        IMAGE_RECODE_ERR_B(10000),

        IMAGE_RECODE_ERR_A(10000),

        RATE_1(1),
        RATE_10(10),
        RATE_100(100),
        RATE_1000(1000);

        int rate;

        Rate(int rate) {
            this.rate = rate;
        }

        public int getRate() {
            return rate;
        }
    }

    public final static Random random = new Random();
    public static volatile boolean allowAll = false;

    public static boolean shouldSample(Rate rate) {
        if (allowAll) {
            return true;
        }
        if (rate.getRate() <= 0) {
            return false;
        }
        int randomInt = random.nextInt(10000);
        // randomInt / rate is 0 exactly when randomInt < rate, so RATE_100 passes for 0..99, a 1%
        // chance, and a rate of 10000 always passes.
        return (randomInt / rate.getRate() == 0);
    }
}
