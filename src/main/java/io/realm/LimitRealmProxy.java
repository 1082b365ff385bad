/*
 * Maps the Limit model onto a nine-column table of seven int fields and two boolean fields, none
 * of them nullable. initTable creates that table, and validateTable checks an existing one and
 * returns a LimitColumnInfo holding each column's index. Instances built with that info read and
 * write one row through their ProxyState, using those indices. The JSON and copy methods create a
 * new managed object and fill it field by field through the accessor interface, while
 * createDetachedCopy goes the other way, into a plain Limit. equals and hashCode identify a proxy
 * by file path, table name and row index, not by its field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance stands for one stored row, and its realmGet$/realmSet$ pairs read and write that
 * row through proxyState.
 */
public class LimitRealmProxy extends com.lorsaria.xklite.data.model.Limit
    implements RealmObjectProxy, LimitRealmProxyInterface {

    /**
     * Caches the column index of every field so accessors never look columns up by name;
     * validateTable builds it, and the constructor receives it.
     */
    static final class LimitColumnInfo extends ColumnInfo {

        /**
         * Column index for multiImageSize; the eight fields below follow the same pattern, one
         * index per stored field, and all are fixed once the constructor finishes.
         */
        public final long multiImageSizeIndex;
        public final long productSizeIndex;
        public final long cazeSizeIndex;
        public final long videoSizeIndex;
        public final long customerSizeIndex;
        public final long accountSizeIndex;
        public final long typeSizeIndex;
        public final long supportSubTypeIndex;
        public final long isShowAdIndex;

        LimitColumnInfo(String path, Table table) {
            // Sized for the nine fields. The same name-to-index pairs are also kept in the
            // individual fields for direct access by the accessors.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(9);
            // Each index is looked up by field name, so the order of these calls does not matter,
            // although it matches FIELD_NAMES and initTable.
            this.multiImageSizeIndex = getValidColumnIndex(path, table, "Limit", "multiImageSize");
            indicesMap.put("multiImageSize", multiImageSizeIndex);
            this.productSizeIndex = getValidColumnIndex(path, table, "Limit", "productSize");
            indicesMap.put("productSize", productSizeIndex);
            this.cazeSizeIndex = getValidColumnIndex(path, table, "Limit", "cazeSize");
            indicesMap.put("cazeSize", cazeSizeIndex);
            this.videoSizeIndex = getValidColumnIndex(path, table, "Limit", "videoSize");
            indicesMap.put("videoSize", videoSizeIndex);
            this.customerSizeIndex = getValidColumnIndex(path, table, "Limit", "customerSize");
            indicesMap.put("customerSize", customerSizeIndex);
            this.accountSizeIndex = getValidColumnIndex(path, table, "Limit", "accountSize");
            indicesMap.put("accountSize", accountSizeIndex);
            this.typeSizeIndex = getValidColumnIndex(path, table, "Limit", "typeSize");
            indicesMap.put("typeSize", typeSizeIndex);
            this.supportSubTypeIndex = getValidColumnIndex(path, table, "Limit", "supportSubType");
            indicesMap.put("supportSubType", supportSubTypeIndex);
            this.isShowAdIndex = getValidColumnIndex(path, table, "Limit", "isShowAd");
            indicesMap.put("isShowAd", isShowAdIndex);

            // Called last, so the map handed to the base class already holds all nine entries.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices used by every read and write of this proxy; set once in the constructor.
     */
    private final LimitColumnInfo columnInfo;
    /**
     * Holds the Realm and row this proxy is bound to; every accessor, as well as equals and
     * hashCode, goes through it.
     */
    private final ProxyState proxyState;
    /**
     * Field names in column order, matching initTable; built once in the static block below.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("multiImageSize");
        fieldNames.add("productSize");
        fieldNames.add("cazeSize");
        fieldNames.add("videoSize");
        fieldNames.add("customerSize");
        fieldNames.add("accountSize");
        fieldNames.add("typeSize");
        fieldNames.add("supportSubType");
        fieldNames.add("isShowAd");
        // Wrapping as unmodifiable stops callers of getFieldNames from adding or removing names in
        // this shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Accepts the base ColumnInfo type and casts it, so info built for another table fails here
     * with a ClassCastException rather than on the first field access.
     */
    LimitRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (LimitColumnInfo) columnInfo;
        // ProxyState is given the model class and this proxy; the accessors read the Realm and row
        // back from this state on every call.
        this.proxyState = new ProxyState<com.lorsaria.xklite.data.model.Limit>(com.lorsaria.xklite.data.model.Limit.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$multiImageSize() {
        // Every getter and setter below first calls checkIfValid on the owning Realm, then touches
        // the row, so the check always precedes the row access.
        proxyState.getRealm$realm().checkIfValid();
        // Integer columns hold 64-bit values, and this narrows to int. Anything written by the int
        // setter round-trips, e.g. 250 stored as 250L reads back as 250. A larger stored value
        // would wrap, e.g. 2147483648L reads as -2147483648.
        return (int) proxyState.getRow$realm().getLong(columnInfo.multiImageSizeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$multiImageSize(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // Widening int to long never loses information, so the getter's narrowing cast returns the
        // same value that was set.
        proxyState.getRow$realm().setLong(columnInfo.multiImageSizeIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$productSize() {
        proxyState.getRealm$realm().checkIfValid();
        // Same read path as multiImageSize, but through productSizeIndex.
        return (int) proxyState.getRow$realm().getLong(columnInfo.productSizeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$productSize(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.productSizeIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$cazeSize() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrows the stored long to int, as the other int getters do.
        return (int) proxyState.getRow$realm().getLong(columnInfo.cazeSizeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$cazeSize(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.cazeSizeIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$videoSize() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.videoSizeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$videoSize(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.videoSizeIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$customerSize() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.customerSizeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$customerSize(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.customerSizeIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$accountSize() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.accountSizeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$accountSize(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.accountSizeIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$typeSize() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.typeSizeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$typeSize(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.typeSizeIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$supportSubType() {
        proxyState.getRealm$realm().checkIfValid();
        // Boolean columns are read with getBoolean; the (boolean) cast changes nothing.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.supportSubTypeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$supportSubType(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        // Writes the boolean column directly; no widening is needed, unlike the int setters.
        proxyState.getRow$realm().setBoolean(columnInfo.supportSubTypeIndex, (boolean) value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isShowAd() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isShowAdIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$isShowAd(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isShowAdIndex, (boolean) value);
    }

    /**
     * Creates class_Limit when the transaction lacks it. An existing table is returned as-is, with
     * no check of its columns; validateTable does that checking.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Limit")) {
            // Reached only when hasTable reported the table missing, so getTable here yields the
            // table that the columns are then added to.
            Table table = transaction.getTable("class_Limit");
            // Column order matches FIELD_NAMES. The false argument makes each column non-nullable,
            // matching the primitive field types and the nullability checks in validateTable.
            table.addColumn(RealmFieldType.INTEGER, "multiImageSize", false);
            table.addColumn(RealmFieldType.INTEGER, "productSize", false);
            table.addColumn(RealmFieldType.INTEGER, "cazeSize", false);
            table.addColumn(RealmFieldType.INTEGER, "videoSize", false);
            table.addColumn(RealmFieldType.INTEGER, "customerSize", false);
            table.addColumn(RealmFieldType.INTEGER, "accountSize", false);
            table.addColumn(RealmFieldType.INTEGER, "typeSize", false);
            // The two boolean columns come after the seven integer ones.
            table.addColumn(RealmFieldType.BOOLEAN, "supportSubType", false);
            table.addColumn(RealmFieldType.BOOLEAN, "isShowAd", false);
            table.setPrimaryKey("");
            return table;
        }
        // Reached only when the table already exists; its columns are left as they are.
        return transaction.getTable("class_Limit");
    }

    /**
     * Checks an existing class_Limit in stages: first that the table exists, then the exact column
     * count, then each field's presence, type and non-nullability. The first mismatch throws
     * RealmMigrationNeededException carrying the file path. On success it returns the
     * LimitColumnInfo built here.
     */
    public static LimitColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Limit")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Limit class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Limit");
        final long columnCount = table.getColumnCount();
        // An exact count of 9 is required, so an extra column fails just as a missing one does; a
        // table with 10 columns, for example, throws before any field is checked.
        if (columnCount != 9) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 9 but was " + columnCount);
        }
        // The name-to-type map is built once, so each field check below is a lookup rather than a
        // scan over the columns.
        Map<String,RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved before the per-field checks, because the nullability checks
        // below read them from columnInfo.
        final LimitColumnInfo columnInfo = new LimitColumnInfo(transaction.getPath(), table);

        // For each field, a missing name, a wrong type or a nullable column each throws. The same
        // three checks repeat for all nine fields, in column order.
        if (!columnTypes.containsKey("multiImageSize")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'multiImageSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // An int field needs an INTEGER column; a column of any other type fails here.
        if (columnTypes.get("multiImageSize") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'multiImageSize' in existing Realm file.");
        }
        // Nullable columns are rejected because a primitive int or boolean field cannot hold null.
        if (table.isColumnNullable(columnInfo.multiImageSizeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'multiImageSize' does support null values in the existing Realm file. Use corresponding boxed type for field 'multiImageSize' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("productSize")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'productSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productSize") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'productSize' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.productSizeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'productSize' does support null values in the existing Realm file. Use corresponding boxed type for field 'productSize' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("cazeSize")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cazeSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("cazeSize") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'cazeSize' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.cazeSizeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'cazeSize' does support null values in the existing Realm file. Use corresponding boxed type for field 'cazeSize' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("videoSize")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'videoSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("videoSize") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'videoSize' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.videoSizeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'videoSize' does support null values in the existing Realm file. Use corresponding boxed type for field 'videoSize' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("customerSize")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'customerSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("customerSize") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'customerSize' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.customerSizeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'customerSize' does support null values in the existing Realm file. Use corresponding boxed type for field 'customerSize' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("accountSize")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'accountSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("accountSize") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'accountSize' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.accountSizeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'accountSize' does support null values in the existing Realm file. Use corresponding boxed type for field 'accountSize' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("typeSize")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'typeSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("typeSize") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'typeSize' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.typeSizeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'typeSize' does support null values in the existing Realm file. Use corresponding boxed type for field 'typeSize' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("supportSubType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'supportSubType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // The two boolean fields require BOOLEAN columns instead of INTEGER ones.
        if (columnTypes.get("supportSubType") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'supportSubType' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.supportSubTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'supportSubType' does support null values in the existing Realm file. Use corresponding boxed type for field 'supportSubType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isShowAd")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isShowAd' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isShowAd") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isShowAd' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isShowAdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isShowAd' does support null values in the existing Realm file. Use corresponding boxed type for field 'isShowAd' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when every field has passed all three checks.
        return columnInfo;
    }

    /**
     * Name of the backing table; initTable and validateTable use the same literal.
     */
    public static String getTableName() {
        return "class_Limit";
    }

    /**
     * Returns the shared unmodifiable list itself, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new row through createObject, then sets each field whose key is present in json.
     * Absent keys leave the new row's starting value in place; {"productSize":5}, for example,
     * sets only productSize.
     */
    @SuppressWarnings("cast")
    public static com.lorsaria.xklite.data.model.Limit createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is created before any key is examined, so a later exception is thrown after
        // createObject has already run.
        com.lorsaria.xklite.data.model.Limit obj = realm.createObject(com.lorsaria.xklite.data.model.Limit.class);
        if (json.has("multiImageSize")) {
            // An explicit JSON null is rejected because every field is a primitive that cannot
            // hold null.
            if (json.isNull("multiImageSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field multiImageSize to null.");
            } else {
                ((LimitRealmProxyInterface) obj).realmSet$multiImageSize((int) json.getInt("multiImageSize"));
            }
        }
        if (json.has("productSize")) {
            if (json.isNull("productSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field productSize to null.");
            } else {
                ((LimitRealmProxyInterface) obj).realmSet$productSize((int) json.getInt("productSize"));
            }
        }
        if (json.has("cazeSize")) {
            if (json.isNull("cazeSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field cazeSize to null.");
            } else {
                ((LimitRealmProxyInterface) obj).realmSet$cazeSize((int) json.getInt("cazeSize"));
            }
        }
        if (json.has("videoSize")) {
            if (json.isNull("videoSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field videoSize to null.");
            } else {
                ((LimitRealmProxyInterface) obj).realmSet$videoSize((int) json.getInt("videoSize"));
            }
        }
        if (json.has("customerSize")) {
            if (json.isNull("customerSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field customerSize to null.");
            } else {
                ((LimitRealmProxyInterface) obj).realmSet$customerSize((int) json.getInt("customerSize"));
            }
        }
        if (json.has("accountSize")) {
            if (json.isNull("accountSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field accountSize to null.");
            } else {
                ((LimitRealmProxyInterface) obj).realmSet$accountSize((int) json.getInt("accountSize"));
            }
        }
        if (json.has("typeSize")) {
            if (json.isNull("typeSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field typeSize to null.");
            } else {
                ((LimitRealmProxyInterface) obj).realmSet$typeSize((int) json.getInt("typeSize"));
            }
        }
        // Boolean fields use getBoolean, which throws JSONException when the value cannot be read
        // as a boolean.
        if (json.has("supportSubType")) {
            if (json.isNull("supportSubType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field supportSubType to null.");
            } else {
                ((LimitRealmProxyInterface) obj).realmSet$supportSubType((boolean) json.getBoolean("supportSubType"));
            }
        }
        if (json.has("isShowAd")) {
            if (json.isNull("isShowAd")) {
                throw new IllegalArgumentException("Trying to set non-nullable field isShowAd to null.");
            } else {
                ((LimitRealmProxyInterface) obj).realmSet$isShowAd((boolean) json.getBoolean("isShowAd"));
            }
        }
        // Returns the object created at the start, with every key found in json applied to it.
        return obj;
    }

    /**
     * Reads one JSON object from the reader into a new row; the reader must be positioned at the
     * start of an object. Each name is matched against the nine fields, and unknown names are
     * skipped. A repeated key is written again, so its last value wins.
     */
    @SuppressWarnings("cast")
    public static com.lorsaria.xklite.data.model.Limit createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The row is created before any token is read, so a failure partway through the stream
        // happens after createObject has run.
        com.lorsaria.xklite.data.model.Limit obj = realm.createObject(com.lorsaria.xklite.data.model.Limit.class);
        // Consumes the opening brace; any other token here makes the reader throw.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("multiImageSize")) {
                // Peeking detects a null without consuming it. skipValue then moves past the null
                // before the throw, leaving the reader after the offending value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field multiImageSize to null.");
                } else {
                    ((LimitRealmProxyInterface) obj).realmSet$multiImageSize((int) reader.nextInt());
                }
            } else if (name.equals("productSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field productSize to null.");
                } else {
                    ((LimitRealmProxyInterface) obj).realmSet$productSize((int) reader.nextInt());
                }
            } else if (name.equals("cazeSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field cazeSize to null.");
                } else {
                    ((LimitRealmProxyInterface) obj).realmSet$cazeSize((int) reader.nextInt());
                }
            } else if (name.equals("videoSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field videoSize to null.");
                } else {
                    ((LimitRealmProxyInterface) obj).realmSet$videoSize((int) reader.nextInt());
                }
            } else if (name.equals("customerSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field customerSize to null.");
                } else {
                    ((LimitRealmProxyInterface) obj).realmSet$customerSize((int) reader.nextInt());
                }
            } else if (name.equals("accountSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field accountSize to null.");
                } else {
                    ((LimitRealmProxyInterface) obj).realmSet$accountSize((int) reader.nextInt());
                }
            } else if (name.equals("typeSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field typeSize to null.");
                } else {
                    ((LimitRealmProxyInterface) obj).realmSet$typeSize((int) reader.nextInt());
                }
            } else if (name.equals("supportSubType")) {
                // Booleans are read with nextBoolean, which fails for a value of any other JSON
                // type, such as a number.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field supportSubType to null.");
                } else {
                    ((LimitRealmProxyInterface) obj).realmSet$supportSubType((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isShowAd")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field isShowAd to null.");
                } else {
                    ((LimitRealmProxyInterface) obj).realmSet$isShowAd((boolean) reader.nextBoolean());
                }
            } else {
                // Skips the whole value of an unrecognised key, nested objects and arrays
                // included, so the loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so the caller's reader sits just after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Decides whether a Limit must be copied into realm. Objects managed by a Realm on another
     * thread are refused, and objects already managed by a Realm with the same file path are
     * returned unchanged. Anything else, including a plain unmanaged Limit, goes through copy.
     */
    public static com.lorsaria.xklite.data.model.Limit copyOrUpdate(Realm realm, com.lorsaria.xklite.data.model.Limit object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // The thread check comes first, so an object from another thread is rejected even when it
        // belongs to the same file.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A matching path means the object is already stored in this file, so no new row is made.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // Only unmanaged objects, or objects managed by a Realm with a different file path, reach
        // here.
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a fresh row and copies all nine values from newObject through the accessor
     * interface, whether or not newObject is managed.
     */
    public static com.lorsaria.xklite.data.model.Limit copy(Realm realm, com.lorsaria.xklite.data.model.Limit newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        com.lorsaria.xklite.data.model.Limit realmObject = realm.createObject(com.lorsaria.xklite.data.model.Limit.class);
        // The source-to-copy mapping is recorded before the fields are filled, so other code
        // sharing this cache can find the copy made for newObject.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((LimitRealmProxyInterface) realmObject).realmSet$multiImageSize(((LimitRealmProxyInterface) newObject).realmGet$multiImageSize());
        ((LimitRealmProxyInterface) realmObject).realmSet$productSize(((LimitRealmProxyInterface) newObject).realmGet$productSize());
        ((LimitRealmProxyInterface) realmObject).realmSet$cazeSize(((LimitRealmProxyInterface) newObject).realmGet$cazeSize());
        ((LimitRealmProxyInterface) realmObject).realmSet$videoSize(((LimitRealmProxyInterface) newObject).realmGet$videoSize());
        ((LimitRealmProxyInterface) realmObject).realmSet$customerSize(((LimitRealmProxyInterface) newObject).realmGet$customerSize());
        ((LimitRealmProxyInterface) realmObject).realmSet$accountSize(((LimitRealmProxyInterface) newObject).realmGet$accountSize());
        ((LimitRealmProxyInterface) realmObject).realmSet$typeSize(((LimitRealmProxyInterface) newObject).realmGet$typeSize());
        ((LimitRealmProxyInterface) realmObject).realmSet$supportSubType(((LimitRealmProxyInterface) newObject).realmGet$supportSubType());
        ((LimitRealmProxyInterface) realmObject).realmSet$isShowAd(((LimitRealmProxyInterface) newObject).realmGet$isShowAd());
        // Returns the new managed row; newObject is only read from, never written.
        return realmObject;
    }

    /**
     * Builds a plain Limit holding realmObject's current values. The cache ensures that one row
     * reached more than once yields one standalone object.
     */
    public static com.lorsaria.xklite.data.model.Limit createDetachedCopy(com.lorsaria.xklite.data.model.Limit realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        com.lorsaria.xklite.data.model.Limit standaloneObject;
        // For example, maxDepth 2 with currentDepth 3 returns null, while a currentDepth equal to
        // maxDepth still copies.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen before at this depth or shallower, e.g. a cached minDepth of 1 and a
                // currentDepth of 2: the earlier copy is returned without refilling its fields.
                return (com.lorsaria.xklite.data.model.Limit)cachedObject.object;
            } else {
                // Seen before only at a deeper level, e.g. minDepth 3 and now currentDepth 1. The
                // same object is reused, its minDepth is lowered to 1, and its fields are written
                // again below.
                standaloneObject = (com.lorsaria.xklite.data.model.Limit)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // First visit: a new unmanaged Limit is made and cached with the current depth before
            // its fields are set.
            standaloneObject = new com.lorsaria.xklite.data.model.Limit();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((LimitRealmProxyInterface) standaloneObject).realmSet$multiImageSize(((LimitRealmProxyInterface) realmObject).realmGet$multiImageSize());
        ((LimitRealmProxyInterface) standaloneObject).realmSet$productSize(((LimitRealmProxyInterface) realmObject).realmGet$productSize());
        ((LimitRealmProxyInterface) standaloneObject).realmSet$cazeSize(((LimitRealmProxyInterface) realmObject).realmGet$cazeSize());
        ((LimitRealmProxyInterface) standaloneObject).realmSet$videoSize(((LimitRealmProxyInterface) realmObject).realmGet$videoSize());
        ((LimitRealmProxyInterface) standaloneObject).realmSet$customerSize(((LimitRealmProxyInterface) realmObject).realmGet$customerSize());
        ((LimitRealmProxyInterface) standaloneObject).realmSet$accountSize(((LimitRealmProxyInterface) realmObject).realmGet$accountSize());
        ((LimitRealmProxyInterface) standaloneObject).realmSet$typeSize(((LimitRealmProxyInterface) realmObject).realmGet$typeSize());
        ((LimitRealmProxyInterface) standaloneObject).realmSet$supportSubType(((LimitRealmProxyInterface) realmObject).realmGet$supportSubType());
        ((LimitRealmProxyInterface) standaloneObject).realmSet$isShowAd(((LimitRealmProxyInterface) realmObject).realmGet$isShowAd());
        // All nine fields are copied by value; none of them refers to another object, so the depth
        // only affects the cache bookkeeping.
        return standaloneObject;
    }

    /**
     * Reads every field through the getters, so the text shows the row's current values, e.g.
     * Limit = [{multiImageSize:3},{productSize:0},...,{isShowAd:true}].
     */
    @Override
    public String toString() {
        // An invalid object yields fixed text, and its row is not read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Every field below becomes a {name:value} group inside the outer brackets.
        StringBuilder stringBuilder = new StringBuilder("Limit = [");
        stringBuilder.append("{multiImageSize:");
        stringBuilder.append(realmGet$multiImageSize());
        stringBuilder.append("}");
        // Commas go only between groups; the last group is followed directly by the closing
        // bracket.
        stringBuilder.append(",");
        stringBuilder.append("{productSize:");
        stringBuilder.append(realmGet$productSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cazeSize:");
        stringBuilder.append(realmGet$cazeSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{videoSize:");
        stringBuilder.append(realmGet$videoSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customerSize:");
        stringBuilder.append(realmGet$customerSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accountSize:");
        stringBuilder.append(realmGet$accountSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{typeSize:");
        stringBuilder.append(realmGet$typeSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{supportSubType:");
        // Booleans print as true or false.
        stringBuilder.append(realmGet$supportSubType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isShowAd:");
        stringBuilder.append(realmGet$isShowAd());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        // Gives callers the ProxyState that holds the Realm and row behind this proxy.
        return proxyState;
    }

    /**
     * Combines file path, table name and row index with the usual multiply-by-31 scheme. equals
     * compares the same three values, so equal proxies always get equal hash codes; field values
     * take no part.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // The seed 17 means an all-zero input still gives a non-zero result:
        // 31*(31*(31*17+0)+0)+0.
        int result = 17;
        // A null path or name contributes 0, which matches equals, where two nulls count as equal.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR-ing its high and low halves. Index 5 gives 5,
        // while index 4294967297 (high half 1, low half 1) gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same file,
     * whatever their field values.
     */
    @Override
    public boolean equals(Object o) {
        // Identity short-cut; the comparisons below read through proxyState.
        if (this == o) return true;
        // Exact class comparison, so a plain Limit never equals a proxy, even with identical
        // values.
        if (o == null || getClass() != o.getClass()) return false;

        // Safe after the class check above.
        LimitRealmProxy aLimit = (LimitRealmProxy)o;

        String realmName = proxyState.getRealm$realm().getPath();
        String otherRealmName = aLimit.proxyState.getRealm$realm().getPath();
        // Null-safe string comparison: both null counts as a match, one null does not.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLimit.proxyState.getRow$realm().getTable().getName();
        // Same null-safe comparison, applied to the table names.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is compared last, once path and table name agree.
        if (proxyState.getRow$realm().getIndex() != aLimit.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
