/* Stand-in for Realm's RealmMigrationNeededException (io.realm, Realm Java 1.x is not served): a table that does not match its class. */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    private final String path;

    public RealmMigrationNeededException(String path, String detail) {
        super(detail);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
