// Part of the stand-in for Realm Java (io.realm): Realm has no JVM build that runs here.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The objects of one configuration, per model class, in insertion order; lives in memory. */
final class RealmStore {
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;

    synchronized boolean isInTransaction() {
        return inTransaction;
    }

    synchronized void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("A transaction is already open");
        }
        inTransaction = true;
    }

    synchronized void endTransaction() {
        inTransaction = false;
    }

    /** A copy of every table, to put back if a transaction fails. */
    synchronized Map<Class<?>, List<RealmObject>> snapshot() {
        Map<Class<?>, List<RealmObject>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    synchronized void restore(Map<Class<?>, List<RealmObject>> copy) {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                object.store = null;
            }
        }
        tables.clear();
        tables.putAll(copy);
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                object.store = this;
            }
        }
    }

    synchronized List<RealmObject> all(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
    }

    synchronized void insert(RealmObject object) {
        requireTransaction();
        tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        object.store = this;
    }

    synchronized void delete(RealmObject object) {
        requireTransaction();
        List<RealmObject> table = tables.get(object.getClass());
        if (table != null) {
            table.remove(object);
        }
        // The deleted object stays readable here, whereas in Realm reading a deleted object throws
        // IllegalStateException.
        object.store = null;
    }

    private void requireTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing a Realm is only allowed inside a transaction");
        }
    }

    /** The field of that name in the class or its superclasses, made readable. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
