/*
 * Room DAO for the Data table. getAll returns rows oldest timestamp first, insert replaces a row
 * with the same id, both delete methods match rows by primary key, and clear removes every row.
 */
package com.ds.analysis.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Data data);

    @Query("select * from Data order by timestamp")
    List<Data> getAll();

    @Query("select count(*) from Data")
    int getCount();

    @Query("delete from data")
    void clear();

    @Delete
    void delete(Data data);

    @Delete
    void delete(List<Data> data);
}
