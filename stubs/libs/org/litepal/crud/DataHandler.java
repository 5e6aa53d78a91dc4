// Stand-in for LitePal 3.x (org.litepal.guolindev:core, not served): the small ORM behind LitePal and
// LitePalSupport, over android.database.sqlite. One table per entity class (named after the class),
// made from its fields on first use in one database file (dbname and version from the app's
// assets/litepal.xml, else litepal.db), with an autoincrement "id" column (a field
// named id/_id maps to it); columns missing from an older table are added. A List<entity> field is a
// one-to-many association (column <owner>_id in the other table), an entity field a many-to-one one
// (column <other>_id here). Values always go in as SQL parameters.
package org.litepal.crud;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DataHandler {

    private static final String DB_NAME = "litepal.db";
    private static final Object LOCK = new Object();

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, TableInfo> TABLE_INFOS = new HashMap<>();
    private static final Set<String> READY_TABLES = new HashSet<>();

    private DataHandler() {
    }

    //<editor-fold desc="database">
    public static void initialize(Context context) {
        synchronized (LOCK) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static Context context() {
        if (sContext == null) {
            // Not initialized by the app: fall back to the running application, as
            // LitePalApplication would have provided it.
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    sContext = (Context) app;
                }
            } catch (ReflectiveOperationException ignored) {
                // reported below
            }
            if (sContext == null) {
                throw new IllegalStateException("LitePal has no context: call LitePal.initialize(context) first");
            }
        }
        return sContext;
    }

    /** The value of {@code <name value="..."/>} in the app's assets/litepal.xml, as LitePal reads it; else null. */
    private static String config(String name) {
        try (java.io.InputStream in = context().getAssets().open("litepal.xml")) {
            java.util.Scanner s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("<" + name + "\\s+value\\s*=\\s*\"([^\"]*)\"").matcher(s.hasNext() ? s.next() : "");
            return m.find() ? m.group(1) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static SQLiteDatabase db() {
        if (sHelper == null) {
            String name = config("dbname");
            String version = config("version");
            sHelper = new SQLiteOpenHelper(context(), name == null ? DB_NAME : name + ".db", null,
                    version == null ? 1 : Integer.parseInt(version)) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are made from the entity classes when first used
                }

                // The empty body means that raising the version in litepal.xml changes no table
                // here; only missing columns are added, in ensureTable. LitePal itself updates
                // every mapped table on upgrade and also drops the columns of removed fields.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
    //</editor-fold>

    //<editor-fold desc="mapping">
    private enum Kind { INT, LONG, SHORT, BYTE, FLOAT, DOUBLE, BOOLEAN, CHAR, STRING, DATE, BLOB }

    private static final class ColumnInfo {
        final Field field;
        final String name;
        final Kind kind;

        ColumnInfo(Field field, Kind kind) {
            this.field = field;
            this.name = field.getName();
            this.kind = kind;
        }
    }

    private static final class TableInfo {
        final Class<?> type;
        final String table;
        final List<ColumnInfo> columns = new ArrayList<>();
        Field idField;
        /** List<entity> fields, with the entity class. */
        final Map<Field, Class<?>> oneToMany = new HashMap<>();
        /** entity fields. */
        final List<Field> manyToOne = new ArrayList<>();

        TableInfo(Class<?> type) {
            this.type = type;
            this.table = type.getSimpleName();
        }

        String foreignKey() {
            return table.toLowerCase(Locale.ROOT) + "_id";
        }
    }

    private static TableInfo info(Class<?> type) {
        TableInfo info = TABLE_INFOS.get(type);
        if (info != null) {
            return info;
        }
        info = new TableInfo(type);
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || field.isSynthetic()) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.ignore()) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                String name = field.getName();
                if (("id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name))
                        && (fieldType == int.class || fieldType == long.class
                        || fieldType == Integer.class || fieldType == Long.class)) {
                    info.idField = field;
                    continue;
                }
                Kind kind = kindOf(fieldType);
                if (kind != null) {
                    info.columns.add(new ColumnInfo(field, kind));
                } else if (LitePalSupport.class.isAssignableFrom(fieldType)) {
                    info.manyToOne.add(field);
                } else if (Collection.class.isAssignableFrom(fieldType)) {
                    Class<?> element = elementType(field);
                    if (element != null && LitePalSupport.class.isAssignableFrom(element)) {
                        info.oneToMany.put(field, element);
                    }
                    // collections of other types are not stored
                }
                // fields of other types are not stored
            }
        }
        TABLE_INFOS.put(type, info);
        return info;
    }

    private static Class<?> elementType(Field field) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class) {
                return (Class<?>) args[0];
            }
        }
        return null;
    }

    private static Kind kindOf(Class<?> c) {
        if (c == int.class || c == Integer.class) return Kind.INT;
        if (c == long.class || c == Long.class) return Kind.LONG;
        if (c == short.class || c == Short.class) return Kind.SHORT;
        if (c == byte.class || c == Byte.class) return Kind.BYTE;
        if (c == float.class || c == Float.class) return Kind.FLOAT;
        if (c == double.class || c == Double.class) return Kind.DOUBLE;
        if (c == boolean.class || c == Boolean.class) return Kind.BOOLEAN;
        if (c == char.class || c == Character.class) return Kind.CHAR;
        if (c == String.class) return Kind.STRING;
        if (c == Date.class) return Kind.DATE;
        if (c == byte[].class) return Kind.BLOB;
        return null;
    }

    private static String sqlType(Kind kind) {
        switch (kind) {
            case FLOAT:
            case DOUBLE:
                return "real";
            case CHAR:
            case STRING:
                return "text";
            case BLOB:
                return "blob";
            default:
                return "integer";
        }
    }

    private static String q(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /** Creates the table of an entity (and the foreign key columns of its associations) if needed. */
    private static void ensureTable(SQLiteDatabase db, TableInfo info) {
        if (READY_TABLES.contains(info.type.getName())) {
            return;
        }
        READY_TABLES.add(info.type.getName());
        Map<String, String> wanted = new java.util.LinkedHashMap<>();
        for (ColumnInfo column : info.columns) {
            wanted.put(column.name, sqlType(column.kind));
        }
        for (Field field : info.manyToOne) {
            wanted.put(info(field.getType()).foreignKey(), "integer");
        }
        StringBuilder sql = new StringBuilder("create table if not exists ").append(q(info.table))
                .append(" (id integer primary key autoincrement");
        for (Map.Entry<String, String> entry : wanted.entrySet()) {
            sql.append(", ").append(q(entry.getKey())).append(' ').append(entry.getValue());
        }
        db.execSQL(sql.append(')').toString());
        for (Map.Entry<String, String> entry : wanted.entrySet()) {
            addColumnIfMissing(db, info.table, entry.getKey(), entry.getValue());
        }
        for (Class<?> childType : info.oneToMany.values()) {
            TableInfo child = info(childType);
            ensureTable(db, child);
            addColumnIfMissing(db, child.table, info.foreignKey(), "integer");
        }
    }

    private static void addColumnIfMissing(SQLiteDatabase db, String table, String column, String type) {
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("pragma table_info(" + q(table) + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        if (!existing.contains(column.toLowerCase(Locale.ROOT))) {
            db.execSQL("alter table " + q(table) + " add column " + q(column) + " " + type);
        }
    }

    private static TableInfo ready(SQLiteDatabase db, Class<?> type) {
        TableInfo info = info(type);
        ensureTable(db, info);
        return info;
    }
    //</editor-fold>

    //<editor-fold desc="save">
    static boolean save(LitePalSupport model) {
        synchronized (LOCK) {
            SQLiteDatabase db = db();
            long before = model.baseObjId;
            db.beginTransaction();
            try {
                saveInTransaction(db, model);
                db.setTransactionSuccessful();
                return true;
            } catch (RuntimeException | IllegalAccessException e) {
                android.util.Log.e("LitePal", "save failed", e);
                READY_TABLES.clear(); // tables made in the rolled-back transaction are gone
                model.baseObjId = before;
                return false;
            } finally {
                db.endTransaction();
            }
        }
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        if (models == null || models.isEmpty()) {
            return true;
        }
        synchronized (LOCK) {
            SQLiteDatabase db = db();
            Map<LitePalSupport, Long> before = new java.util.IdentityHashMap<>();
            for (T model : models) {
                before.put(model, model.baseObjId);
            }
            db.beginTransaction();
            try {
                for (T model : models) {
                    saveInTransaction(db, model);
                }
                db.setTransactionSuccessful();
                return true;
            } catch (RuntimeException | IllegalAccessException e) {
                android.util.Log.e("LitePal", "saveAll failed", e);
                READY_TABLES.clear(); // tables made in the rolled-back transaction are gone
                // nothing was stored: the objects are as unsaved as before
                for (Map.Entry<LitePalSupport, Long> entry : before.entrySet()) {
                    entry.getKey().baseObjId = entry.getValue();
                }
                return false;
            } finally {
                db.endTransaction();
            }
        }
    }

    static boolean saveOrUpdate(LitePalSupport model, String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save(model);
        }
        synchronized (LOCK) {
            SQLiteDatabase db = db();
            long before = model.baseObjId;
            db.beginTransaction();
            try {
                TableInfo info = ready(db, model.getClass());
                List<Long> ids = selectIds(db, info, conditions);
                if (ids.isEmpty()) {
                    model.baseObjId = 0;
                    saveInTransaction(db, model);
                } else {
                    // Every matching row takes this object's values.
                    for (long id : ids) {
                        model.baseObjId = id;
                        saveInTransaction(db, model);
                    }
                }
                db.setTransactionSuccessful();
                return true;
            } catch (RuntimeException | IllegalAccessException e) {
                android.util.Log.e("LitePal", "saveOrUpdate failed", e);
                READY_TABLES.clear(); // tables made in the rolled-back transaction are gone
                model.baseObjId = before;
                return false;
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Inserts an unsaved object or updates the row of a saved one, then links its associations. */
    private static void saveInTransaction(SQLiteDatabase db, LitePalSupport model) throws IllegalAccessException {
        TableInfo info = ready(db, model.getClass());
        ContentValues values = new ContentValues();
        for (ColumnInfo column : info.columns) {
            put(values, column, column.field.get(model));
        }
        for (Field field : info.manyToOne) {
            Object other = field.get(model);
            String key = q(info(field.getType()).foreignKey());
            if (other instanceof LitePalSupport && ((LitePalSupport) other).isSaved()) {
                values.put(key, ((LitePalSupport) other).baseObjId);
            } else {
                values.putNull(key);
            }
        }
        if (model.isSaved()) {
            int rows = db.update(q(info.table), values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
            // When a saved object's row is gone, it is inserted again under its old id. In the
            // same case LitePal's update changes no row.
            if (rows == 0) {
                // the row is gone: store the object again under the same id
                values.put(q("id"), model.baseObjId);
                db.insertOrThrow(q(info.table), "id", values);
            }
        } else {
            model.baseObjId = db.insertOrThrow(q(info.table), "id", values);
        }
        assignId(info, model);
        for (Map.Entry<Field, Class<?>> entry : info.oneToMany.entrySet()) {
            Object list = entry.getKey().get(model);
            if (!(list instanceof Collection)) {
                continue;
            }
            TableInfo child = ready(db, entry.getValue());
            for (Object element : (Collection<?>) list) {
                if (element instanceof LitePalSupport && ((LitePalSupport) element).isSaved()) {
                    ContentValues link = new ContentValues();
                    link.put(q(info.foreignKey()), model.baseObjId);
                    db.update(q(child.table), link, "id = ?",
                            new String[]{String.valueOf(((LitePalSupport) element).baseObjId)});
                }
            }
        }
    }

    private static void assignId(TableInfo info, LitePalSupport model) throws IllegalAccessException {
        if (info.idField == null) {
            return;
        }
        Class<?> type = info.idField.getType();
        if (type == int.class || type == Integer.class) {
            info.idField.set(model, (int) model.baseObjId);
        } else {
            info.idField.set(model, model.baseObjId);
        }
    }

    private static void put(ContentValues values, ColumnInfo column, Object value) {
        // keys are quoted: ContentValues keys go into the SQL as they are
        String key = q(column.name);
        if (value == null) {
            values.putNull(key);
            return;
        }
        switch (column.kind) {
            case INT:
                values.put(key, (Integer) value);
                break;
            case LONG:
                values.put(key, (Long) value);
                break;
            case SHORT:
                values.put(key, (Short) value);
                break;
            case BYTE:
                values.put(key, (Byte) value);
                break;
            case FLOAT:
                values.put(key, (Float) value);
                break;
            case DOUBLE:
                values.put(key, (Double) value);
                break;
            case BOOLEAN:
                values.put(key, ((Boolean) value) ? 1 : 0);
                break;
            case CHAR:
                values.put(key, String.valueOf(value));
                break;
            case DATE:
                values.put(key, ((Date) value).getTime());
                break;
            case BLOB:
                values.put(key, (byte[]) value);
                break;
            default:
                values.put(key, (String) value);
                break;
        }
    }
    //</editor-fold>

    //<editor-fold desc="delete">
    static int delete(LitePalSupport model) {
        if (!model.isSaved()) {
            return 0;
        }
        synchronized (LOCK) {
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                TableInfo info = ready(db, model.getClass());
                int rows = deleteIds(db, info, java.util.Collections.singletonList(model.baseObjId));
                db.setTransactionSuccessful();
                model.baseObjId = 0;
                return rows;
            } catch (RuntimeException e) {
                READY_TABLES.clear(); // tables made in the rolled-back transaction are gone
                throw e;
            } finally {
                db.endTransaction();
            }
        }
    }

    public static int deleteAll(Class<?> type, String... conditions) {
        synchronized (LOCK) {
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                TableInfo info = ready(db, type);
                int rows = deleteIds(db, info, selectIds(db, info, conditions));
                db.setTransactionSuccessful();
                return rows;
            } catch (RuntimeException e) {
                READY_TABLES.clear(); // tables made in the rolled-back transaction are gone
                throw e;
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Deletes rows by id, with the rows of one-to-many associations that belong to them. */
    private static int deleteIds(SQLiteDatabase db, TableInfo info, List<Long> ids) {
        int rows = 0;
        for (Long id : ids) {
            String[] args = {String.valueOf(id)};
            for (Class<?> childType : info.oneToMany.values()) {
                TableInfo child = ready(db, childType);
                List<Long> childIds = selectIds(db, child, info.foreignKey() + " = ?", String.valueOf(id));
                rows += deleteIds(db, child, childIds);
            }
            rows += db.delete(q(info.table), "id = ?", args);
        }
        return rows;
    }
    //</editor-fold>

    //<editor-fold desc="find">
    private static List<Long> selectIds(SQLiteDatabase db, TableInfo info, String... conditions) {
        Query query = new Query(conditions);
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("select id from " + q(info.table) + query.where(), query.args)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    public static <T> List<T> find(Class<T> type, String[] conditions, String order, int limit, int offset, boolean eager) {
        synchronized (LOCK) {
            SQLiteDatabase db = db();
            TableInfo info = ready(db, type);
            Query query = new Query(conditions);
            StringBuilder sql = new StringBuilder("select * from ").append(q(info.table)).append(query.where());
            if (order != null && !order.trim().isEmpty()) {
                sql.append(" order by ").append(order);
            }
            if (limit >= 0 || offset > 0) {
                sql.append(" limit ").append(limit >= 0 ? limit : -1);
                if (offset > 0) {
                    sql.append(" offset ").append(offset);
                }
            }
            List<T> result = new ArrayList<>();
            try (Cursor cursor = db.rawQuery(sql.toString(), query.args)) {
                while (cursor.moveToNext()) {
                    result.add(read(db, info, type, cursor, eager));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("cannot fill " + type.getName(), e);
            }
            return result;
        }
    }

    public static <T> List<T> findAll(Class<T> type, long... ids) {
        if (ids == null || ids.length == 0) {
            return find(type, null, null, -1, 0, false);
        }
        StringBuilder where = new StringBuilder("id in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = where.append(')').toString();
        return find(type, conditions, null, -1, 0, false);
    }

    private static <T> T read(SQLiteDatabase db, TableInfo info, Class<T> type, Cursor cursor, boolean eager)
            throws IllegalAccessException {
        T object = newInstance(type);
        LitePalSupport model = (LitePalSupport) object;
        model.baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        assignId(info, model);
        for (ColumnInfo column : info.columns) {
            int index = cursor.getColumnIndex(column.name);
            if (index < 0) {
                continue;
            }
            Object value = cursor.isNull(index) ? null : value(cursor, index, column.kind);
            if (value == null && column.field.getType().isPrimitive()) {
                continue;
            }
            column.field.set(object, value);
        }
        if (eager) {
            for (Field field : info.manyToOne) {
                int index = cursor.getColumnIndex(info(field.getType()).foreignKey());
                if (index >= 0 && !cursor.isNull(index)) {
                    List<?> found = find(field.getType(), new String[]{"id = ?", String.valueOf(cursor.getLong(index))},
                            null, 1, 0, false);
                    field.set(object, found.isEmpty() ? null : found.get(0));
                }
            }
            for (Map.Entry<Field, Class<?>> entry : info.oneToMany.entrySet()) {
                List<?> children = find(entry.getValue(),
                        new String[]{info.foreignKey() + " = ?", String.valueOf(model.baseObjId)}, "id", -1, 0, false);
                Field field = entry.getKey();
                Class<?> fieldType = field.getType();
                if (Set.class.isAssignableFrom(fieldType)) {
                    field.set(object, new LinkedHashSet<>(children));
                } else if (fieldType.isAssignableFrom(ArrayList.class)) {
                    field.set(object, new ArrayList<>(children));
                }
            }
        }
        return object;
    }

    private static Object value(Cursor cursor, int index, Kind kind) {
        switch (kind) {
            case INT:
                return cursor.getInt(index);
            case LONG:
                return cursor.getLong(index);
            case SHORT:
                return cursor.getShort(index);
            case BYTE:
                return (byte) cursor.getInt(index);
            case FLOAT:
                return cursor.getFloat(index);
            case DOUBLE:
                return cursor.getDouble(index);
            case BOOLEAN:
                return cursor.getInt(index) != 0;
            case CHAR: {
                String s = cursor.getString(index);
                return s.isEmpty() ? null : s.charAt(0);
            }
            case DATE:
                return new Date(cursor.getLong(index));
            case BLOB:
                return cursor.getBlob(index);
            default:
                return cursor.getString(index);
        }
    }

    /** A new entity: by its no-argument constructor, else the one with the fewest arguments given defaults. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<?>[] constructors = type.getDeclaredConstructors();
            Arrays.sort(constructors, (a, b) -> a.getParameterTypes().length - b.getParameterTypes().length);
            for (Constructor<?> constructor : constructors) {
                constructor.setAccessible(true);
                Class<?>[] params = constructor.getParameterTypes();
                Object[] args = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    args[i] = defaultValue(params[i]);
                }
                try {
                    return (T) constructor.newInstance(args);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // try the next constructor
                }
            }
        } catch (SecurityException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
        throw new IllegalStateException("cannot create " + type.getName());
    }

    private static Object defaultValue(Class<?> c) {
        if (c == boolean.class) return false;
        if (c == char.class) return ' ';
        if (c == byte.class) return (byte) 0;
        if (c == short.class) return (short) 0;
        if (c == int.class) return 0;
        if (c == long.class) return 0L;
        if (c == float.class) return 0f;
        if (c == double.class) return 0d;
        if (c == String.class) return "";
        return null;
    }

    /** A where clause with its "?" arguments, as LitePal takes them: {clause, arg1, arg2, ...}. */
    private static final class Query {
        final String clause;
        final String[] args;

        Query(String[] conditions) {
            if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
                clause = null;
                args = null;
                return;
            }
            clause = conditions[0];
            args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            int marks = 0;
            for (int i = 0; i < clause.length(); i++) {
                if (clause.charAt(i) == '?') {
                    marks++;
                }
            }
            // A mismatch throws IllegalArgumentException here, where LitePal throws its own
            // LitePalSupportException.
            if (marks != (args == null ? 0 : args.length)) {
                throw new IllegalArgumentException("The parameters in conditions are incorrect: " + Arrays.toString(conditions));
            }
        }

        String where() {
            return clause == null ? "" : " where " + clause;
        }
    }
    //</editor-fold>
}
