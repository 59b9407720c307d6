/*
 * Provides one lazily built Room database holding TRRule and TRRuleConsumedTime tables, with JSON
 * columns converted through Converters. getInstance builds it from the app's Application on first
 * use and then returns the shared instance. It returns null when no Application is available or
 * the build fails.
 */
package com.bralelix.android.aeflash.reach;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.aeflash.AESreFlash;
import com.bralelix.android.aeflash.utils.Logger2;

import org.jetbrains.annotations.Nullable;

@Database(entities = {TRRule.class, TRRuleConsumedTime.class}, version = 4)
@TypeConverters({Converters.class})
public abstract class TRDatabase extends RoomDatabase {

    private static transient ISurgeon $surgeonFlag;
    // Declared volatile so the double-checked locking in getInstance publishes a fully built
    // instance to other threads.
    private static volatile TRDatabase INSTANCE;

    public abstract TRRuleDAO trRuleDAO();

    public abstract TRRuleConsumedTimeDAO consumedTimeDAO();

    @Nullable
    public static TRDatabase getInstance() {
        // Hotfix dispatch hook
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1177492841")) {
            return (TRDatabase) surgeon.surgeon$dispatch("1177492841", new Object[0]);
        }
        if (INSTANCE == null) {
            synchronized (TRDatabase.class) {
                // Checked again inside the lock so two threads racing past the first check build
                // only one database.
                if (INSTANCE == null) {
                    Application app = AESreFlash.Companion.getInstance().getApp();
                    // With no Application yet, null is returned, and a later call retries the
                    // build.
                    if (app != null) {
                        try {
                            // If the stored schema version differs from 4 and no migration is
                            // provided, Room drops and recreates the tables, losing the stored
                            // rules.
                            INSTANCE = Room.databaseBuilder(app,
                                    TRDatabase.class, "tech_reach.db").fallbackToDestructiveMigration().build();
                        } catch (Exception e) {
                            // A failed build is only logged, and INSTANCE stays null so the next
                            // call tries again.
                            Logger2.logger.error("TRRuleDB:", "onCreate Error", e);
                        }
                    }
                }
            }
        }
        return INSTANCE;
    }
}
