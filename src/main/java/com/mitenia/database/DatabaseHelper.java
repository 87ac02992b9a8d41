/*
 * Defines the on-device SQLite file and creates its single listChat table the first time the
 * database is opened. SQLiteOpenHelper calls onCreate only when the file does not yet exist, so
 * schema changes here reach installed databases only through a version increase handled in
 * onUpgrade.
 */
package com.mitenia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建表
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file, which SQLiteOpenHelper keeps in the app's database directory.
     */
    private static String databaseName = "XN8251";
    /**
     * Compared with the version stored in the file; a higher value makes SQLiteOpenHelper call
     * onUpgrade.
     */
    private static int databaseVersion = 1;

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce varchar lengths, so these sizes never truncate values; every
        // column except id holds text, including numeric-looking ones such as mdate and
        // sendstatus.
        db.execSQL("create table listChat(" +
                "id integer primary key autoincrement," +
                "siteid varchar(50)," +
                "sellerid varchar(50)," +
                "customerid varchar(50)," +
                "csid varchar(50)," +
                "msgtype varchar(50)," +
                "settingid varchar(50)," +
                "sessionid varchar(50)," +
                "url varchar(200)," +
                "sourceurl varchar(200)," +
                "format varchar(120)," +
                "voiceurl varchar(200)," +
                "length varchar(20)," +
                "remark varchar(30)," +
                "msgid varchar(50)," +
                "sendstatus varchar(10)," +
                "csname varchar(20)," +
                "csgroup varchar(50)," +
                "mdate varchar(20)," +
                "text varchar(4096)," +
                "isComMeg varchar(20)," +
                "localfile varchar(50)," +
                "total varchar(20)," +
                "extension varchar(10), " +
                "usericon varchar(200), " +
                "customername varchar(40),"+
                "emotion varchar(10))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
