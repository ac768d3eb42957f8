// Stand-in for Realm Java's Realm (io.realm): Realm has no JVM build that runs here.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A handle on an in-memory store, one store per configuration name, kept for as long as the
 * application that called init(). Objects and results read from it stay readable after close().
 */
public final class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Object LOCK = new Object();
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static Context applicationContext;

    private final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** A new application (a new process, on a device) starts with empty stores. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (LOCK) {
            // Stores live only in this process's memory and are dropped whenever init sees a
            // different application context, so nothing persists between runs, unlike Realm, which
            // keeps its data in files.
            if (app != applicationContext) {
                STORES.clear();
                applicationContext = app;
            }
        }
    }

    static void checkInitialized() {
        synchronized (LOCK) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (LOCK) {
            RealmStore store = STORES.get(configuration.getName());
            if (store == null) {
                store = new RealmStore();
                STORES.put(configuration.getName(), store);
            }
            return new Realm(store);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the transaction; if it throws, the store is put back as it was and the error rethrown. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        store.beginTransaction();
        // The snapshot records only which objects each table holds, so fields set on existing
        // objects during a failed transaction keep their new values, whereas Realm rolls those
        // back too.
        Map<Class<?>, List<RealmObject>> before = store.snapshot();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.restore(before);
            throw e;
        } finally {
            store.endTransaction();
        }
    }

    /** A new object of the class with its @PrimaryKey field set to the key; inside a transaction. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        if (!store.isInTransaction()) {
            throw new IllegalStateException("Changing a Realm is only allowed inside a transaction");
        }
        Field keyField = primaryKeyField(clazz);
        Object key = toFieldType(primaryKeyValue, keyField.getType());
        for (RealmObject existing : store.all(clazz)) {
            if (RealmQuery.sameValue(RealmStore.read(keyField, existing), key)) {
                // A duplicate key gives IllegalArgumentException here, where Realm throws its
                // RealmPrimaryKeyConstraintException.
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
            keyField.set(object, key);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
        store.insert(object);
        return object;
    }

    /** Copies of the objects that belong to no store, as Realm's copyFromRealm gives them. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    /** A copy of the object's fields that belongs to no store. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkOpen();
        if (realmObject == null || realmObject.store != store) {
            throw new IllegalArgumentException("Only objects of this Realm can be copied");
        }
        try {
            E copy = (E) realmObject.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = realmObject.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    // Each field value is copied by reference, so linked objects and lists stay
                    // shared with the original, whereas Realm's copyFromRealm copies them deeply.
                    field.set(copy, field.get(realmObject));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not copy an object of " + realmObject.getClass().getName(), e);
        }
    }

    @Override
    public void close() {
        // Only this handle is marked closed and its store is kept, whereas Realm makes its managed
        // objects throw once the instance is closed.
        closed = true;
    }

    RealmStore store() {
        return store;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalStateException(clazz.getSimpleName() + " has no @PrimaryKey field");
    }

    private static Object toFieldType(Object value, Class<?> type) {
        if (value == null) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("A null primary key for a " + type + " field");
            }
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == short.class || type == Short.class) {
                return number.shortValue();
            }
            if (type == byte.class || type == Byte.class) {
                return number.byteValue();
            }
        }
        if (type.isInstance(value)) {
            return value;
        }
        throw new IllegalArgumentException("Primary key " + value + " does not fit a " + type.getSimpleName() + " field");
    }
}
