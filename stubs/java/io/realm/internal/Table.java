/* Stand-in for Realm's internal Table (io.realm, Realm Java 1.x is not served): named, typed columns and their rows, in memory. */
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

public class Table {
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<RealmFieldType> types = new ArrayList<>();
    private final List<Boolean> nullables = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private String primaryKey = "";

    public Table(String name) {
        this.name = name;
    }

    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        names.add(name);
        types.add(type);
        nullables.add(isNullable);
        return names.size() - 1;
    }

    public void setPrimaryKey(String field) {
        primaryKey = field;
    }

    public long getColumnCount() {
        return names.size();
    }

    public String getColumnName(long index) {
        return names.get((int) index);
    }

    public RealmFieldType getColumnType(long index) {
        return types.get((int) index);
    }

    public boolean isColumnNullable(long index) {
        return nullables.get((int) index);
    }

    public long getColumnIndex(String name) {
        return names.indexOf(name);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the new Row object, whereas Realm's own Table.addEmptyRow returns the new row's
     * index as a long.
     */
    public Row addEmptyRow() {
        Row row = new Row(this, rows.size());
        rows.add(row);
        return row;
    }
}
