/*
 * Room entity for the trrule table, keyed by a non-null activityId. The two @Embedded objects are
 * flattened into the same row, supplying the times, interval, commandName and args columns that
 * TRDatabase_Impl declares.
 */
package com.bralelix.android.aeflash.reach;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bralelix.android.aeflash.config.pojo.CommandData;

@Entity
public class TRRule {

        @PrimaryKey
        @NonNull
        public String activityId;
        public String scene;
        public String track;
        public int priority;
        public long startTime;
        public long endTime;

        //频控规则
        @Embedded
        public TRRuleFatigue fatigueRule;

        //动作命令
        @Embedded
        public CommandData commandObj;
}
