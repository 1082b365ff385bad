/* Stand-in for Realm's ProxyState (io.realm, Realm Java 1.x is not served): the store and row a generated proxy reads through. */
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

public class ProxyState<E extends RealmModel> {
    private final BaseRealm realm = Realm.getDefaultInstance();
    private final Row row;

    public ProxyState(Class<? extends RealmModel> clazz, E model) {
        this.row = new Table(clazz.getSimpleName()).addEmptyRow();
    }

    public BaseRealm getRealm$realm() {
        return realm;
    }

    public Row getRow$realm() {
        return row;
    }
}
