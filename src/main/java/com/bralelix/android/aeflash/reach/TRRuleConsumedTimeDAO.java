/*
 * Room DAO contract for trrule_consume: it inserts one or many rows, deletes one row or all of
 * them, updates a list, and reads every row or those with a given activityId.
 * TRRuleConsumedTimeDAO_Impl supplies the bodies, and TRDatabase_Impl hands out one instance.
 */
package com.bralelix.android.aeflash.reach;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface TRRuleConsumedTimeDAO {

    @Insert
    void addItem(TRRuleConsumedTime item);

    @Insert
    void addItemList(List<TRRuleConsumedTime> items);

    @Delete
    void delete(TRRuleConsumedTime item);

    @Update
    void updateItem(List<TRRuleConsumedTime> items);

    @Query("SELECT * FROM trrule_consume")
    List<TRRuleConsumedTime> getAll();

    @Query("SELECT * FROM trrule_consume WHERE activityId = ?")
    List<TRRuleConsumedTime> query(String activityId);

    @Query("DELETE FROM trrule_consume")
    void deleteAll();
}
