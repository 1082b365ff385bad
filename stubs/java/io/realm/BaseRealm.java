/* Stand-in for Realm's BaseRealm (io.realm, Realm Java 1.x is not served): the path and owner thread of a store; no thread checks. */
package io.realm;

public abstract class BaseRealm {
    final long threadId = Thread.currentThread().getId();

    public String getPath() {
        return "default.realm";
    }

    void checkIfValid() {
    }
}
