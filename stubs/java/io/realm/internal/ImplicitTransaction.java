/* Stand-in for Realm's internal ImplicitTransaction (io.realm, Realm Java 1.x is not served): the tables of one store by name. */
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class ImplicitTransaction {
    private final String path;
    private final Map<String, Table> tables = new HashMap<>();

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public Table getTable(String name) {
        return tables.computeIfAbsent(name, Table::new);
    }

    public String getPath() {
        return path;
    }
}
