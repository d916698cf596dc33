/*
 * Opens or creates the SQLite database obsatro.db at schema version 1 and creates a single
 * Keywords table when the database is first made. onUpgrade is empty, so a change of version runs
 * no migration.
 */
package cn.calvovik.per.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "obsatro.db";
    private static final int version = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // This runs only when obsatro.db does not yet exist.
        sqLiteDatabase.execSQL("create table Keywords("
                + "Id integer primary key autoincrement,"                           // 主键
                + "Keywords nvarchar(20) not null , "
                + "password varchar(60) not null);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
    }
}
