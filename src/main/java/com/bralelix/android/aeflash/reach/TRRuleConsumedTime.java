/*
 * Room entity for trrule_consume, one row per activityId with consumedFreq and consumedTime.
 * TRRuleConsumedTimeDAO_Impl reads its package-private key and rebuilds rows through the
 * three-argument constructor.
 */
package com.bralelix.android.aeflash.reach;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "trrule_consume")
public class TRRuleConsumedTime {
        @PrimaryKey
        @NonNull
        String activityId;

        public int consumedFreq;

        public long consumedTime;

        public TRRuleConsumedTime(String activityId, int consumedFreq, long consumedTime){
                this.activityId = activityId;
                this.consumedFreq = consumedFreq;
                this.consumedTime = consumedTime;
        }
}
