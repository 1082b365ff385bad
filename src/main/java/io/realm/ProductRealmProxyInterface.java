/*
 * Declares accessor pairs for eleven stored product fields, mirroring the Caze accessors and
 * adding a String detail and a double price.
 */
package io.realm;

public interface ProductRealmProxyInterface {
    public boolean realmGet$album();
    public void realmSet$album(boolean value);
    public String realmGet$detail();
    public void realmSet$detail(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$imgs();
    public void realmSet$imgs(String value);
    public int realmGet$myClicks();
    public void realmSet$myClicks(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * price is a primitive double, so an absent price cannot be stored as null.
     */
    public double realmGet$price();
    public void realmSet$price(double value);
    public int realmGet$pvs();
    public void realmSet$pvs(int value);
    public int realmGet$sort();
    public void realmSet$sort(int value);
    public int realmGet$typeId();
    public void realmSet$typeId(int value);
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
}
