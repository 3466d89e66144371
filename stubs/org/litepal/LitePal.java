/*
 * Stand-in for the LitePal ORM (org.litepal): keeps the application context so that
 * org.litepal.crud.DataSupport can store objects in Android's own SQLite.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {

    /**
     * The name and version are fixed, unlike LitePal, which reads both from litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    public static void initialize(Context context) {
        synchronized (LitePal.class) {
            sContext = context.getApplicationContext();
            sHelper = null;
        }
    }

    /**
     * The database, opened on first use; tables are created by DataSupport as classes are used.
     */
    public static SQLiteDatabase getDatabase() {
        synchronized (LitePal.class) {
            if (sContext == null) {
                throw new IllegalStateException("LitePal.initialize was not called");
            }
            if (sHelper == null) {
                sHelper = new SQLiteOpenHelper(sContext, DB_NAME, null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
            return sHelper.getWritableDatabase();
        }
    }
}
