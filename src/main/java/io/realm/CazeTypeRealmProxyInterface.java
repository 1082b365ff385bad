/*
 * Declares accessor pairs for the six stored fields of a Caze category, including an int parentId
 * and two double time fields.
 */
package io.realm;

public interface CazeTypeRealmProxyInterface {
    /**
     * Both time fields are primitive double, so a missing value cannot be stored as null.
     */
    public double realmGet$createTime();
    public void realmSet$createTime(double value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$parentId();
    public void realmSet$parentId(int value);
    public int realmGet$sort();
    public void realmSet$sort(int value);
    public double realmGet$updateTime();
    public void realmSet$updateTime(double value);
}
