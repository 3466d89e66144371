/*
 * Stand-in for LitePal's DataSupport (org.litepal.crud): a model class extending it is stored in
 * Android's own SQLite, one table per class (named after the class, lower case), one column per
 * int, long or String field plus an "id" key. Only the members the app calls.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    private transient long baseObjId;

    /**
     * Inserts this object, or updates its row when it was saved or read before.
     */
    public synchronized boolean save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = toValues(this);
        if (baseObjId > 0) {
            return db.update(tableName(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) == 1;
        }
        baseObjId = db.insert(tableName(getClass()), null, values);
        return baseObjId != -1;
    }

    /**
     * @param conditions a where clause with "?" placeholders, then its arguments; none deletes all
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(tableName(modelClass), where(conditions), whereArgs(conditions));
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return database(modelClass).update(tableName(modelClass), values, where(conditions), whereArgs(conditions));
    }

    public static Query order(String column) {
        return new Query(column);
    }

    public static class Query {
        private final String mOrderBy;

        Query(String orderBy) {
            mOrderBy = orderBy;
        }

        public <T> List<T> find(Class<T> modelClass) {
            synchronized (DataSupport.class) {
                List<T> list = new ArrayList<>();
                Cursor cursor = database(modelClass).query(tableName(modelClass), null, null, null, null, null, mOrderBy);
                try {
                    while (cursor.moveToNext()) {
                        list.add(fromCursor(modelClass, cursor));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }
        }
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Class<?> type = field.getType();
                // Only int, long and String fields become columns here; LitePal also maps other
                // field types, such as boolean, double and Date.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && (type == int.class || type == long.class || type == String.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        // Tables are made on first use and never altered here, so a field added to a class later
        // gets no column; LitePal builds and upgrades tables from the classes and version listed
        // in litepal.xml.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                if (value instanceof Integer) {
                    values.put(field.getName(), (Integer) value);
                } else if (value instanceof Long) {
                    values.put(field.getName(), (Long) value);
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Builds the object through its constructor with the fewest parameters (given zero or null
     * values), then sets every column field from the row.
     */
    private static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<?> constructor = null;
            for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
                if (constructor == null || c.getParameterTypes().length < constructor.getParameterTypes().length) {
                    constructor = c;
                }
            }
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // zero, false or null, read from a new one-element array of that type
                args[i] = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
            }
            constructor.setAccessible(true);
            T model = modelClass.cast(constructor.newInstance(args));
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (field.getType() == int.class) {
                    field.setInt(model, cursor.getInt(index));
                } else if (field.getType() == long.class) {
                    field.setLong(model, cursor.getLong(index));
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
            return model;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
