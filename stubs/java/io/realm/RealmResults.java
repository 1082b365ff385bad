/*
 * Stand-in for Realm Java 1.x's RealmResults (io.realm; the library is not served): a live list,
 * its query run again on every read. iterator() walks a snapshot, so rows may be deleted while
 * iterating.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.Iterator;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Comparator<E> order;

    RealmResults(RealmQuery<E> query, Comparator<E> order) {
        this.query = query;
        this.order = order;
    }

    @Override
    public E get(int location) {
        return query.find(order).get(location);
    }

    @Override
    public int size() {
        return query.find(order).size();
    }

    @Override
    public Iterator<E> iterator() {
        return query.find(order).iterator();
    }

    public E first() {
        return get(0);
    }

    public void deleteAllFromRealm() {
        for (E row : query.find(order)) {
            query.delete(row);
        }
    }
}
