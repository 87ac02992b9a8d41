/*
 * Shares one SQLiteDatabase across the app through a lazily created singleton with a reference
 * count. init must run before getInstance, which otherwise throws IllegalStateException. Each open
 * call raises the count and only the call that takes it from 0 to 1 asks the helper for a
 * database, while closeDatabase closes it when the count falls back to zero.
 */
package com.mitenia.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库操作
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    /**
     * Static, so the helper from the first init call serves every later open.
     */
    private static SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    // 线程安全个引用计数器
    private AtomicInteger openCount = new AtomicInteger();


    public static synchronized void init(SQLiteOpenHelper sqLiteOpenHelper) {
        if (instance == null) {
            instance = new DatabaseManager();
            helper = sqLiteOpenHelper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() + "数据库创建失败,请先实例化数据库");
        }
        return instance;
    }

    // 打开数据库连接
    public synchronized SQLiteDatabase openWritableDatabase() {
        // Whichever open method runs first decides whether the shared handle comes from
        // getWritableDatabase or getReadableDatabase; later calls return that same handle until
        // the count returns to zero.
        if (openCount.incrementAndGet() == 1) {
            // open new database
            database = helper.getWritableDatabase();
        }
        return database;
    }

    // 打开数据库连接
    public synchronized SQLiteDatabase openReadableDatabase() {
        if (openCount.incrementAndGet() == 1) {
            // open new database
            database = helper.getReadableDatabase();
        }
        return database;
    }

    // 关闭数据库
    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            // close database
            if (database != null) {
                database.close();
            }
        }
    }
}
