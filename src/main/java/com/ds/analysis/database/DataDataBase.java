/*
 * Room database holding the Data table, with PostType columns stored through PostTypeConverter.
 * initDataBase must run before getDataBase, which throws NullPointerException otherwise, and
 * allowMainThreadQueries permits DAO calls on the main thread.
 */
package com.ds.analysis.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {
        Data.class}, version = 1)/*变更表结构 version 自增1*/
@TypeConverters({PostTypeConverter.class})
public abstract class DataDataBase extends RoomDatabase {

    private static volatile DataDataBase instance;


    // Each call builds a new instance and replaces the previous one.
    public static void initDataBase(Context context) {
        instance = Room
                .databaseBuilder(context, DataDataBase.class,
                        "analysis_data")
                .allowMainThreadQueries()//允许主线程查询
                .build();
    }

    public static DataDataBase getDataBase() {
        if (instance != null) {
            return instance;
        }
        throw new NullPointerException("must initDataBase first");
    }

    public abstract DataDao getDao();
}
