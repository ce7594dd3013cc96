// Stand-in for ActiveAndroid, which no registry serves: the table part of a Select or Delete.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] args;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... whereArgs) {
        where = clause;
        args = new String[whereArgs.length];
        for (int i = 0; i < whereArgs.length; i++) {
            args[i] = String.valueOf(whereArgs[i]);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = Model.tableOf(type);
        List<T> rows = new ArrayList<>();
        if (delete) {
            db.delete(Model.tableName(type), where, args);
            return rows;
        }
        try (Cursor cursor = db.query(Model.tableName(type), null, where, args, null, null, "Id")) {
            while (cursor.moveToNext()) {
                rows.add((T) Model.fromCursor(type, cursor));
            }
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
