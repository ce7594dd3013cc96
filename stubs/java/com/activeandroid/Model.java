// Stand-in for ActiveAndroid, which no registry serves: a row of the table its class names, with
// one text column per @Column field.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private Long id;

    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                values.put(field.getAnnotation(Column.class).name(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = tableOf(getClass());
        if (id == null) {
            id = db.insert(tableName(getClass()), null, values);
        } else {
            db.update(tableName(getClass()), values, "Id = ?", new String[]{id.toString()});
        }
    }

    public final void delete() {
        if (id != null) {
            tableOf(getClass()).delete(tableName(getClass()), "Id = ?", new String[]{id.toString()});
            id = null;
        }
    }

    public static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static SQLiteDatabase tableOf(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            sql.append(", ").append(field.getAnnotation(Column.class).name()).append(" TEXT");
        }
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }

    public static <T extends Model> T fromCursor(Class<T> type, Cursor cursor) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            ((Model) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : columns(type)) {
                field.set(model, cursor.getString(cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name())));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
