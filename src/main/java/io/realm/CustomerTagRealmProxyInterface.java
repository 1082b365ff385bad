/*
 * Declares accessor pairs for a customer tag's id, name and updateTime, the object Customer links
 * through its tag.
 */
package io.realm;

public interface CustomerTagRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public double realmGet$updateTime();
    public void realmSet$updateTime(double value);
}
