/* Stand-in for Realm's Sort (io.realm, Realm Java 1.x is not served): the order of findAllSorted. */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
