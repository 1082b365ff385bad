/*
 * Declares accessor pairs for the seven stored fields of a product category, matching CazeType and
 * adding parentIds.
 */
package io.realm;

public interface ProductTypeRealmProxyInterface {
    public double realmGet$createTime();
    public void realmSet$createTime(double value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$parentId();
    public void realmSet$parentId(int value);
    /**
     * parentIds is a String kept alongside the int parentId, and nothing in this interface ties
     * the two values together.
     */
    public String realmGet$parentIds();
    public void realmSet$parentIds(String value);
    public int realmGet$sort();
    public void realmSet$sort(int value);
    public double realmGet$updateTime();
    public void realmSet$updateTime(double value);
}
