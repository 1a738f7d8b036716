package com.gl365.android.merchant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * A database file opened by full path. open() creates the file if needed and runs every create
 * statement; they must be "create table if not exists", because they run on every open.
 */
public class DatabaseService {
    protected SQLiteDatabase database;
    private final int version;
    private final List<String> createStatements;

    /**
     * dbName is the file name the subclass appends to the path it passes to open().
     */
    public DatabaseService(Context context, String dbName, int version, List<String> createStatements) {
        this.version = version;
        this.createStatements = createStatements;
    }

    protected void open(String fullPath) {
        database = SQLiteDatabase.openOrCreateDatabase(fullPath, null);
        for (String sql : createStatements) {
            database.execSQL(sql);
        }
        database.setVersion(version);
    }
}
