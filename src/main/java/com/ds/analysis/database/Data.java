package com.ds.analysis.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ds.analysis.entity.PostType;
import com.ds.analysis.util.GsonUtils;

/**
 * One queued record: the JSON bytes of a log object, its kind and the time it was queued.
 */
@Entity
public class Data {
    @PrimaryKey(autoGenerate = true)
    public long _id;
    public long timestamp;
    public byte[] data;
    public PostType type;

    public Data(PostType type, long timestamp, byte[] data) {
        this.timestamp = timestamp;
        this.data = data;
        this.type = type;
    }

    /**
     * A record that cannot be parsed is deleted from the table and null is returned, so callers
     * must skip nulls.
     */
    public <T> T convertToObj(Class<T> type) {
        try {
            return GsonUtils.getGson().fromJson(new String(this.data), type);
        } catch (Exception e) {
            DataDataBase.getDataBase().getDao().delete(this);
            return null;
        }
    }
}
