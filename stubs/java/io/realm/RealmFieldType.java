/* Stand-in for Realm's RealmFieldType (io.realm, Realm Java 1.x is not served): the column types a Table holds. */
package io.realm;

public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, DOUBLE, OBJECT
}
