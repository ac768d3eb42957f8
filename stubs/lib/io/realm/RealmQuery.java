// Stand-in for Realm Java's RealmQuery (io.realm): Realm has no JVM build that runs here.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/** Conditions and an order over one model class; run against the store when asked for results. */
public final class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * This stub has only an Integer overload, while Realm's RealmQuery has equalTo for many more
     * field types.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditionFields.add(RealmStore.field(clazz, fieldName));
        conditionValues.add(value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort order) {
        sortField = RealmStore.field(clazz, fieldName);
        sortOrder = order;
        return this;
    }

    /** The largest value of a numeric field among the matches (Long or Double), or null if none. */
    public Number max(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        boolean floating = field.getType() == float.class || field.getType() == Float.class
                || field.getType() == double.class || field.getType() == Double.class;
        Number max = null;
        for (E object : matches()) {
            Object value = RealmStore.read(field, object);
            if (!(value instanceof Number)) {
                if (value != null) {
                    throw new IllegalArgumentException("Field '" + fieldName + "' is not numeric");
                }
                continue;
            }
            Number number = (Number) value;
            if (floating) {
                if (max == null || number.doubleValue() > max.doubleValue()) {
                    max = number.doubleValue();
                }
            } else if (max == null || number.longValue() > max.longValue()) {
                max = number.longValue();
            }
        }
        return max;
    }

    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        // The list is fixed when findAll runs, unlike Realm's RealmResults, which update live as
        // the store changes.
        return new RealmResults<>(matches());
    }

    private List<E> matches() {
        realm.checkOpen();
        List<E> found = new ArrayList<>();
        for (RealmObject object : realm.store().all(clazz)) {
            if (meetsConditions(object)) {
                found.add(clazz.cast(object));
            }
        }
        if (sortField != null) {
            Comparator<E> order = (a, b) -> compare(RealmStore.read(sortField, a), RealmStore.read(sortField, b));
            found.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return found;
    }

    private boolean meetsConditions(RealmObject object) {
        for (int i = 0; i < conditionFields.size(); i++) {
            if (!sameValue(RealmStore.read(conditionFields.get(i), object), conditionValues.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** Equal values; numbers compare by value whatever their boxed type. */
    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return Objects.equals(a, b);
    }

    /** Nulls first; numbers by value; otherwise their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
