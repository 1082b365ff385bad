/*
 * Stand-in for Realm Java 1.x's RealmQuery (io.realm; the library is not served): conditions on
 * field paths ("tag.id" follows a link) over the in-memory store. findFirst gives null on no match;
 * findAll* give live results that are evaluated again on every read.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Compares a boxed Integer with Objects.equals, so a long field never matches (5 against 5L is
     * false); Realm matches an int against any integer field.
     */
    public RealmQuery<E> equalTo(String fieldName, int value) {
        conditions.add(row -> Objects.equals(value(row, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(row -> Objects.equals(value(row, fieldName), value));
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        conditions.add(row -> {
            Object text = value(row, fieldName);
            // Searches any field's toString(); Realm accepts contains only on String fields and
            // throws otherwise.
            return text != null && text.toString().contains(value);
        });
        return this;
    }

    public E findFirst() {
        List<E> rows = find(null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Comparator<E> order = Comparator.comparing(row -> (Comparable) value(row, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        return new RealmResults<>(this, sortOrder == Sort.DESCENDING ? order.reversed() : order);
    }

    public long count() {
        return find(null).size();
    }

    @SuppressWarnings("unchecked")
    List<E> find(Comparator<E> order) {
        List<E> found = new ArrayList<>();
        synchronized (realm) {
            for (RealmModel row : realm.rowsOf(clazz)) {
                if (conditions.stream().allMatch(condition -> condition.test(row))) {
                    found.add((E) row);
                }
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return found;
    }

    void delete(E row) {
        realm.delete(row);
    }

    private static Object value(Object row, String path) {
        Object value = row;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            Field field = Realm.field(value.getClass(), name);
            value = Realm.read(field, value);
        }
        return value;
    }
}
