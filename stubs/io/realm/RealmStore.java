/*
 * Stand-in for Realm's storage engine (io.realm; the served library needs Android-only native
 * code): one in-memory store per configuration path, holding the managed objects of each model
 * class, the store's schema and its schema version. Fields are read and written by reflection; a
 * write transaction holds the store's lock and keeps a snapshot, so cancelTransaction rolls back.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final String path;
    volatile long version;
    final RealmSchema schema = new RealmSchema(this);
    private final Map<String, List<Object>> tables = new HashMap<>();
    private final Set<Class<?>> checked = new HashSet<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    /** Open Realm instances of this store on each thread. */
    final ThreadLocal<int[]> instances = ThreadLocal.withInitial(() -> new int[1]);
    private Map<String, List<Object>> savedTables;
    private Map<Object, Object[]> savedValues;

    private RealmStore(String path, long version) {
        this.path = path;
        this.version = version;
    }

    /** The store at the configuration's path; a store at an older schema version is migrated. */
    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.computeIfAbsent(configuration.getPath(),
                    path -> new RealmStore(path, configuration.getSchemaVersion()));
        }
        if (store.version != configuration.getSchemaVersion()) {
            store.migrate(configuration);
        }
        return store;
    }

    private void migrate(RealmConfiguration configuration) {
        long newVersion = configuration.getSchemaVersion();
        RealmMigration migration = configuration.getMigration();
        begin();
        try {
            if (version > newVersion) {
                throw new IllegalArgumentException("Provided schema version " + newVersion
                        + " is less than last set version " + version + ".");
            } else if (version < newVersion) {
                if (migration != null) {
                    migration.migrate(new DynamicRealm(this), version, newVersion);
                } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    tables.clear();
                    schema.clear();
                } else {
                    throw new RealmMigrationNeededException(path, "Schema version " + version
                            + " is older than " + newVersion);
                }
                version = newVersion;
                checked.clear();
            }
            commit();
        } catch (RuntimeException e) {
            cancel();
            throw e;
        }
    }

    /** The rows of a class; its schema is added on first use, or checked against the stored one. */
    private List<Object> table(Class<?> clazz) {
        String name = clazz.getSimpleName();
        if (!checked.contains(clazz)) {
            RealmObjectSchema model = RealmObjectSchema.of(this, clazz);
            RealmObjectSchema stored = schema.get(name);
            if (stored == null) {
                schema.put(model);
            } else if (!stored.fields.equals(model.fields)) {
                throw new RealmMigrationNeededException(path, "Migration is required for '" + name
                        + "': stored fields " + stored.fields + ", model fields " + model.fields);
            }
            checked.add(clazz);
        }
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    synchronized List<Object> rows(String className) {
        List<Object> rows = tables.get(className);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    synchronized <E> List<E> snapshot(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        for (Object row : table(clazz)) {
            rows.add(clazz.cast(row));
        }
        return rows;
    }

    synchronized boolean contains(Object row) {
        for (Object each : table(row.getClass())) {
            if (each == row) {
                return true;
            }
        }
        return false;
    }

    synchronized void clearTable(String className) {
        List<Object> rows = tables.get(className);
        if (rows != null) {
            deleteAll(new ArrayList<>(rows));
        }
    }

    /** Stores an object (and what it links to) as managed copies; update replaces by primary key. */
    @SuppressWarnings("unchecked")
    synchronized <E> E manage(E object, boolean update) {
        checkWrite();
        return (E) copy(object, this, update, new IdentityHashMap<>());
    }

    synchronized <E> E create(Class<E> clazz, Object primaryKeyValue, boolean withPrimaryKey) {
        checkWrite();
        Field key = primaryKey(clazz);
        if (key == null && withPrimaryKey) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has no primary key");
        }
        if (key != null && !withPrimaryKey) {
            throw new RealmException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        if (key != null && find(clazz, key, convert(key.getType(), primaryKeyValue)) != null) {
            throw new RealmException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = newInstance(clazz);
        for (Field field : fields(clazz)) {
            if (field == key) {
                set(field, object, primaryKeyValue);
            } else if (RealmList.class.isAssignableFrom(field.getType())) {
                set(field, object, new RealmList<>(this));
            }
        }
        insert(object);
        return object;
    }

    /** Deletes rows and clears the links and list entries that point at them. */
    synchronized void deleteAll(Collection<?> rows) {
        checkWrite();
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
        doomed.addAll(rows);
        for (List<Object> table : tables.values()) {
            table.removeIf(doomed::contains);
        }
        for (List<Object> table : tables.values()) {
            for (Object row : table) {
                for (Field field : fields(row.getClass())) {
                    Object value = get(field, row);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(doomed::contains);
                    } else if (value != null && doomed.contains(value)) {
                        set(field, row, null);
                    }
                }
            }
        }
    }

    private void insert(Object row) {
        table(row.getClass()).add(row);
        ((RealmObject) row).store = this;
    }

    private Object find(Class<?> clazz, Field key, Object value) {
        for (Object row : table(clazz)) {
            Object rowKey = get(key, row);
            if (rowKey == null ? value == null : rowKey.equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Copies an object graph into a store (into == null: an unmanaged copy). */
    @SuppressWarnings("unchecked")
    static Object copy(Object object, RealmStore into, boolean update, Map<Object, Object> copies) {
        if (!(object instanceof RealmObject) || (into != null && ((RealmObject) object).store == into)) {
            return object;
        }
        Object done = copies.get(object);
        if (done != null) {
            return done;
        }
        Class<?> clazz = object.getClass();
        Field key = primaryKey(clazz);
        Object target = null;
        if (into != null && key != null) {
            target = into.find(clazz, key, get(key, object));
            if (target != null && !update) {
                throw new RealmException("Primary key value already exists: " + get(key, object));
            }
        }
        boolean created = target == null;
        if (created) {
            target = newInstance(clazz);
        }
        copies.put(object, target);
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (RealmList.class.isAssignableFrom(field.getType())) {
                List<Object> items = new ArrayList<>();
                if (value != null) {
                    for (Object item : (List<Object>) value) {
                        items.add(copy(item, into, update, copies));
                    }
                }
                RealmList<Object> list = created ? new RealmList<>(into) : (RealmList<Object>) get(field, target);
                list.replaceAll(items);
                value = list;
            } else {
                value = copy(value, into, update, copies);
            }
            set(field, target, value);
        }
        if (created && into != null) {
            into.insert(target);
        }
        return target;
    }

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkWrite() {
        if (!inTransaction()) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    void begin() {
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        synchronized (this) {
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<String, List<Object>> entry : tables.entrySet()) {
                savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (Object row : entry.getValue()) {
                    List<Field> fields = fields(row.getClass());
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        Object value = get(fields.get(i), row);
                        values[i] = value instanceof RealmList ? new ArrayList<>((RealmList<?>) value) : value;
                    }
                    savedValues.put(row, values);
                }
            }
        }
    }

    void commit() {
        checkWrite();
        synchronized (this) {
            savedTables = null;
            savedValues = null;
        }
        writeLock.unlock();
    }

    @SuppressWarnings("unchecked")
    void cancel() {
        if (!inTransaction()) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        synchronized (this) {
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<Object, Object[]> entry : savedValues.entrySet()) {
                List<Field> fields = fields(entry.getKey().getClass());
                for (int i = 0; i < fields.size(); i++) {
                    Object value = get(fields.get(i), entry.getKey());
                    if (value instanceof RealmList) {
                        ((RealmList<Object>) value).replaceAll((List<Object>) entry.getValue()[i]);
                    } else {
                        set(fields.get(i), entry.getKey(), entry.getValue()[i]);
                    }
                }
            }
            savedTables = null;
            savedValues = null;
        }
        writeLock.unlock();
    }

    /** The stored fields of a model class: its non-static, non-transient fields. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> type = c; type != null && type != RealmObject.class && type != Object.class;
                    type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class "
                + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    static void set(Field field, Object row, Object value) {
        try {
            field.set(row, convert(field.getType(), value));
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    /** Integer values are one stored type: an int, long, short or byte field takes any of them. */
    static Object convert(Class<?> type, Object value) {
        if (value instanceof Number && !(value instanceof Double) && !(value instanceof Float)) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == short.class || type == Short.class) {
                return number.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                return number.byteValue();
            }
        }
        return value;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz.getName() + ": " + e);
        }
    }
}
