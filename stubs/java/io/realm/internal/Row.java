/* Stand-in for Realm's internal Row (io.realm, Realm Java 1.x is not served): one row's values by column index, in memory. */
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class Row {
    private final Table table;
    private final long index;
    private final Map<Long, Object> values = new HashMap<>();

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public long getLong(long column) {
        Object value = values.get(column);
        return value == null ? 0 : (Long) value;
    }

    public void setLong(long column, long value) {
        values.put(column, value);
    }

    public boolean getBoolean(long column) {
        return Boolean.TRUE.equals(values.get(column));
    }

    public void setBoolean(long column, boolean value) {
        values.put(column, value);
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }
}
