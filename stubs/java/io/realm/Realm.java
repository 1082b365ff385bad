/*
 * Stand-in for Realm Java 1.x (io.realm.Realm; the library is not served): one in-memory object
 * store per process. A stored row is one Java instance, so a setter on it writes to the store and
 * every query hands back that same instance. copyToRealm* copy the caller's object (and the objects
 * it links to) into the store; copyToRealmOrUpdate replaces the fields of the row with the same
 * @PrimaryKey. Deleting a row clears the links that point at it. No thread checks are made.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Transactions are not enforced: beginTransaction and commitTransaction do nothing, so
 * createObject, setters, deletes and deleteAll all succeed outside a transaction, where Realm
 * throws IllegalStateException.
 */
public class Realm extends BaseRealm {
    private static final Realm INSTANCE = new Realm();

    private final Map<Class<?>, List<RealmModel>> rows = new LinkedHashMap<>();
    private final Map<RealmModel, Boolean> stored = new IdentityHashMap<>();

    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public synchronized <E extends RealmModel> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getConstructor().newInstance();
            rows.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
            stored.put(object, true);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " can't be created", e);
        }
    }

    public synchronized <E extends RealmModel> E copyToRealm(E object) {
        if (stored.containsKey(object)) {
            return object;
        }
        @SuppressWarnings("unchecked")
        E copy = (E) createObject(object.getClass());
        copyFields(object, copy);
        return copy;
    }

    public synchronized <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (stored.containsKey(object)) {
            return object;
        }
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
        }
        Object id = read(key, object);
        for (RealmModel row : rowsOf(object.getClass())) {
            if (Objects.equals(read(key, row), id)) {
                copyFields(object, row);
                @SuppressWarnings("unchecked")
                E existing = (E) row;
                return existing;
            }
        }
        return copyToRealm(object);
    }

    public synchronized <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealmOrUpdate(object));
        }
        return copies;
    }

    /** Empties the store, as Realm.deleteAll does. */
    public synchronized void deleteAll() {
        for (RealmModel row : new ArrayList<>(stored.keySet())) {
            delete(row);
        }
    }

    synchronized void delete(RealmModel object) {
        if (stored.remove(object) == null) {
            return;
        }
        rowsOf(object.getClass()).remove(object);
        ((RealmObject) object).deleted = true;
        for (RealmModel row : stored.keySet()) {
            for (Field field : fields(row.getClass())) {
                if (read(field, row) == object) {
                    write(field, row, null);
                }
            }
        }
    }

    synchronized List<RealmModel> rowsOf(Class<?> clazz) {
        return rows.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private void copyFields(RealmModel from, RealmModel to) {
        for (Field field : fields(from.getClass())) {
            Object value = read(field, from);
            if (value instanceof RealmModel) {
                Field key = primaryKey(value.getClass());
                value = key == null ? copyToRealm((RealmModel) value) : copyToRealmOrUpdate((RealmModel) value);
            }
            write(field, to, value);
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !field.isAnnotationPresent(Ignore.class) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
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

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
