/*
 * Declares accessor pairs for the six stored video fields: an int id, a long updateTime and four
 * strings.
 */
package io.realm;

public interface VideoRealmProxyInterface {
    public String realmGet$cover();
    public void realmSet$cover(String value);
    public String realmGet$fileName();
    public void realmSet$fileName(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * updateTime is a long here, as in Caze and Product, while the type records use double.
     */
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    public String realmGet$url();
    public void realmSet$url(String value);
}
