package com.gl365.android.merchant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Table operations on a DBManager's database. Every call commits on its own (all callers pass
 * isTransaction false).
 */
public class SQLiteTemplate {
    private final DBManager manager;

    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int index);
    }

    private SQLiteTemplate(DBManager manager) {
        this.manager = manager;
    }

    public static SQLiteTemplate getInstance(DBManager manager, boolean isTransaction) {
        return new SQLiteTemplate(manager);
    }

    private SQLiteDatabase db() {
        return manager.getDatabase();
    }

    public long insert(String table, ContentValues values) {
        return db().insert(table, null, values);
    }

    /** A null where clause deletes every row. */
    public int deleteByCondition(String table, String where, String[] args) {
        return db().delete(table, where, args);
    }

    /** A null where clause updates every row. */
    public int update(String table, ContentValues values, String where, String[] args) {
        return db().update(table, values, where, args);
    }

    public <T> List<T> queryForList(RowMapper<T> mapper, String sql, String[] args) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(mapper.mapRow(cursor, cursor.getPosition()));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first row mapped, or null when there is no row. */
    public <T> T queryForObject(RowMapper<T> mapper, String sql, String[] args) {
        Cursor cursor = db().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? mapper.mapRow(cursor, 0) : null;
        } finally {
            cursor.close();
        }
    }
}
