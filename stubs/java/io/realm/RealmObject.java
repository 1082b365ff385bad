/*
 * Stand-in for Realm's RealmObject (io.realm, Realm Java 1.x is not served). A stored object is the
 * very instance the in-memory store keeps, so its setters write to the store; deleteFromRealm
 * takes it out of the store.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient boolean deleted;

    public void deleteFromRealm() {
        Realm.getDefaultInstance().delete(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return !(object instanceof RealmObject) || !((RealmObject) object).deleted;
    }
}
