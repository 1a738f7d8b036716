/*
 * Holds one current instance, keyed by database name. getInstance replaces it and closes the old
 * helper when a different name is asked for. The helper runs every statement in CREATE the first
 * time a file is opened. getDatabase opens the file lazily for reading and writing. The
 * datamanager singletons pass the merchant's user id as the name, so switching merchants switches
 * files.
 */
package com.gl365.android.merchant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of one merchant (file named after the merchant's user id), used by the
 * datamanager classes through SQLiteTemplate. It creates the tables those classes read and
 * write.
 */
public class DBManager {
    /**
     * onCreate runs only when the file holds no database yet, so changes to CREATE reach only
     * newly created files.
     */
    private static final int VERSION = 1;
    /**
     * Shared by order_list and order_list_detail, which therefore get identical columns, all TEXT
     * apart from the autoincrement _id.
     */
    private static final String ORDER_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, rebatemoney TEXT, billmoney TEXT,"
            + " state TEXT, agentmoney TEXT, paymoney TEXT, saletypename TEXT, mobilephone TEXT, payldmoney TEXT, ordersn TEXT,"
            + " vipname TEXT, rebateld TEXT, vipico TEXT, orderid TEXT, opdate TEXT, vipsn TEXT, cancancel TEXT, salerate TEXT,"
            + " rebaterate TEXT, gotmovie TEXT)";
    /**
     * Executed in this order inside onCreate. im_recent and ns_recent use msg_from as their key,
     * and friend uses username.
     */
    private static final String[] CREATE = {
            "CREATE TABLE order_list " + ORDER_COLUMNS,
            "CREATE TABLE order_list_detail " + ORDER_COLUMNS,
            "CREATE TABLE pushmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT, vipid TEXT, code TEXT, type INTEGER, title TEXT,"
                    + " content TEXT, msgdatetime TEXT, relationid TEXT, readflag INTEGER DEFAULT 0)",
            "CREATE TABLE im_push (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, time TEXT,"
                    + " states INTEGER, longstring TEXT)",
            // Chat history, one row per message; msg_type 0 received, 1 sent.
            "CREATE TABLE im_msg_his (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_from TEXT, msg_type INTEGER, content TEXT,"
                    + " msg_time TEXT)",
            // Recent chats, one row per contact.
            "CREATE TABLE im_recent (msg_from TEXT PRIMARY KEY, nick TEXT, photoid TEXT, content TEXT, msg_time TEXT,"
                    + " notice_sum INTEGER DEFAULT 0)",
            "CREATE TABLE ns_msg_his (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_from TEXT, msg_type INTEGER, content TEXT,"
                    + " createdate TEXT, senderico TEXT, receiverico TEXT)",
            "CREATE TABLE ns_recent (msg_from TEXT PRIMARY KEY, nick TEXT, num TEXT, photoid TEXT, content TEXT, msg_time TEXT)",
            "CREATE TABLE friend (username TEXT PRIMARY KEY, nickname TEXT, photoid TEXT)" };

    private static DBManager instance;
    private final String databaseName;
    private final SQLiteOpenHelper helper;

    private DBManager(Context context, String databaseName) {
        this.databaseName = databaseName;
        helper = new SQLiteOpenHelper(context.getApplicationContext(), databaseName, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Returns the manager of databaseName; asking for another name closes the previous one.
     */
    public static synchronized DBManager getInstance(Context context, String databaseName) {
        // String.valueOf on both sides lets a null name be compared, so two nulls count as the
        // same database. Example: with A open, asking for B closes A's helper and returns a new
        // manager for B; asking for A again then opens A anew.
        if (instance == null || !String.valueOf(databaseName).equals(String.valueOf(instance.databaseName))) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new DBManager(context, databaseName);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // getWritableDatabase opens or creates the file on its first call, running onCreate then,
        // and returns the already open database afterwards.
        return helper.getWritableDatabase();
    }
}
