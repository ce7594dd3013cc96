// Stand-in for ActiveAndroid, which no registry serves: opens the app's SQLite database, in which
// each model's table is made when first used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        String path = context.getDatabasePath("Application.db").getPath();
        if (database == null || !database.isOpen() || !database.getPath().equals(path)) {
            if (database != null) {
                database.close();
            }
            database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        }
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return database;
    }
}
