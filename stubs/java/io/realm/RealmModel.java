/* Stand-in for Realm's RealmModel (io.realm, Realm Java 1.x is not served): the marker of a stored class. */
package io.realm;

public interface RealmModel {
}
