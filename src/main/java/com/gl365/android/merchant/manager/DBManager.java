/*
 * Static helpers over the message tables: each method runs one insert, paged query, count, update
 * or delete through a helper built by reflection and closes it in finally. Errors inside the try
 * are logged and turned into a neutral result, -1, 0 or a possibly empty list.
 */
package com.gl365.android.merchant.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.gl365.android.merchant.GLApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Message rows of the per-user database. A helper is made for each call, as the database name
 * follows the logged-in member.
 */
public class DBManager {

    /**
     * The helper class must have a public constructor taking a Context; it gets the application
     * context, and a missing constructor surfaces as an exception the caller logs.
     */
    private static SQLiteOpenHelper helper(Class<? extends SQLiteOpenHelper> helperClass) throws Exception {
        return helperClass.getConstructor(Context.class).newInstance(GLApplication.getInstance());
    }

    public static long insert(Class<? extends SQLiteOpenHelper> helperClass, String table, ContentValues values) {
        SQLiteOpenHelper h = null;
        try {
            h = helper(helperClass);
            // Returns the new row id; SQLite's own failure result and any thrown error both give
            // -1.
            return h.getWritableDatabase().insert(table, null, values);
        } catch (Exception e) {
            Log.e("DBManager", "insert " + table, e);
            return -1;
        } finally {
            close(h);
        }
    }

    /**
     * Page 1 holds the newest rows; each row is built into rowClass, field by column name.
     */
    public static List getMessageList(Class<? extends SQLiteOpenHelper> helperClass, String table, int page, int rows, Class rowClass) {
        List<Object> list = new ArrayList<>();
        Cursor c = null;
        SQLiteOpenHelper h = null;
        try {
            h = helper(helperClass);
            // The limit text is offset then count: page 3 with 10 rows gives "20,10", and page 0
            // or below is treated as page 1.
            c = h.getWritableDatabase().query(table, null, null, null, null, null, "_id desc",
                    Math.max(page - 1, 0) * rows + "," + rows);
            while (c.moveToNext()) {
                // rowClass needs an accessible no-argument constructor.
                Object row = rowClass.newInstance();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    try {
                        // getDeclaredField sees only fields declared on rowClass itself, not
                        // inherited ones.
                        Field f = rowClass.getDeclaredField(c.getColumnName(i));
                        f.setAccessible(true);
                        // Every column is written as a String, so a non-String field throws here;
                        // the outer catch then ends the read, returning the rows built so far.
                        f.set(row, c.getString(i));
                    } catch (NoSuchFieldException e) {
                        // a column the row class does not show
                    }
                }
                list.add(row);
            }
        } catch (Exception e) {
            Log.e("DBManager", "getMessageList " + table, e);
        } finally {
            if (c != null) {
                c.close();
            }
            close(h);
        }
        // Never null: empty when the query fails at once or finds no rows.
        return list;
    }

    public static int getUnreadMessageCount(Class<? extends SQLiteOpenHelper> helperClass, String table) {
        Cursor c = null;
        SQLiteOpenHelper h = null;
        try {
            h = helper(helperClass);
            // The table name is joined into the SQL text, while the unread status is passed as a
            // bound argument.
            c = h.getWritableDatabase().rawQuery("select count(*) from " + table + " where status = ?",
                    new String[]{String.valueOf(MessageManager.MESSAGE_STATUS_UNREAD)});
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            Log.e("DBManager", "getUnreadMessageCount " + table, e);
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
            close(h);
        }
    }

    public static int update(Class<? extends SQLiteOpenHelper> helperClass, String table, ContentValues values, String businessId) {
        SQLiteOpenHelper h = null;
        try {
            h = helper(helperClass);
            // businessId matches the row's _id; the result is the number of rows changed, 0 also
            // on error.
            return h.getWritableDatabase().update(table, values, "_id = ?", new String[]{businessId});
        } catch (Exception e) {
            Log.e("DBManager", "update " + table, e);
            return 0;
        } finally {
            close(h);
        }
    }

    /**
     * businessIdArray lists the row ids, e.g. "1,2,3" or "[1,2,3]".
     */
    public static int delete(Class<? extends SQLiteOpenHelper> helperClass, String table, String businessIdArray) {
        // A null argument throws here, before the try. Brackets, quotes and whitespace are
        // stripped, so [1, "2"] becomes ids 1 and 2; an empty string yields one empty id that
        // matches no row.
        String[] ids = businessIdArray.replaceAll("[\\[\\]\"\\s]", "").split(",");
        StringBuilder in = new StringBuilder();
        // One placeholder per id, e.g. three ids give "?,?,?", keeping the values out of the SQL
        // text.
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ",?");
        }
        SQLiteOpenHelper h = null;
        try {
            h = helper(helperClass);
            return h.getWritableDatabase().delete(table, "_id in (" + in + ")", ids);
        } catch (Exception e) {
            Log.e("DBManager", "delete " + table, e);
            return 0;
        } finally {
            close(h);
        }
    }

    private static void close(SQLiteOpenHelper h) {
        if (h != null) {
            h.close();
        }
    }
}
