// Stand-in for LitePal (org.litepal, not served on Maven Central here): saves an entity as one row.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of the entities. The table is the class's simple name lower-cased, with an id key and one column per
 * non-static, non-transient field of the class of a supported type (String, int, long, boolean, float, double,
 * boxed or not); names are lower-cased.
 */
public abstract class LitePalSupport {

    /**
     * Inserts this object as a new row, creating the table if it does not exist. False when SQLite refuses it.
     */
    public boolean save() {
        String table = getClass().getSimpleName().toLowerCase(Locale.ROOT);
        List<Field> fields = columnFields();
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(table).append(" (id integer primary key autoincrement");
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            String column = field.getName().toLowerCase(Locale.ROOT);
            create.append(", ").append(column).append(' ').append(columnType(field.getType()));
            putValue(values, column, readField(field));
        }
        create.append(')');
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            db.execSQL(create.toString());
            // "id" lets SQLite insert a row even when there are no other values.
            return db.insert(table, "id", values) != -1;
        } catch (SQLException e) {
            return false;
        }
    }

    private List<Field> columnFields() {
        List<Field> fields = new ArrayList<>();
        for (Field field : getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                continue;
            }
            if (columnType(field.getType()) != null) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "integer";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        return null;
    }

    private Object readField(Field field) {
        try {
            field.setAccessible(true);
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field " + field.getName(), e);
        }
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else {
            values.put(column, (Double) value);
        }
    }
}
