/*
 * Package-private Room DAO contract for TRRule rows, implemented by TRRuleDAO_Impl: it inserts,
 * deletes and updates lists by entity, and declares an all-row read, a read taking a timestamp and
 * page name, and a delete-all.
 */
package com.bralelix.android.aeflash.reach;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.TypeConverters;
import androidx.room.Update;

import java.util.List;

@Dao
@TypeConverters({})
interface TRRuleDAO {
    @Insert
    void addItem(TRRule item);

    @Insert
    void addItemList(List<TRRule> items);

    @Delete
    void delete(TRRule item);

    @Update
    void updateItem(List<TRRule> items);

    @Query("")
    List<TRRule> getAll();

    @Query("")
    List<TRRule> query(long timeNow, String pageName);

    @Query("")
    void deleteAll();
}
