/*
 * Room stores PostType as the int from getType and maps it back with PostType.getPostType when
 * reading rows.
 */
package com.ds.analysis.database;

import androidx.room.TypeConverter;

import com.ds.analysis.entity.PostType;

public class PostTypeConverter {
    @TypeConverter
    public static int converter(PostType post) {
        return post.getType();
    }

    @TypeConverter
    public static PostType revert(int type) {
        return PostType.getPostType(type);
    }
}
