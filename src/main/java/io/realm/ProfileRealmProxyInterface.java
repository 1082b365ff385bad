/*
 * Declares accessor pairs for the nine stored profile fields, mostly strings, along with an int id
 * and an int sharetimes.
 */
package io.realm;

public interface ProfileRealmProxyInterface {
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$introduction();
    public void realmSet$introduction(String value);
    public String realmGet$mobile();
    public void realmSet$mobile(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$position();
    public void realmSet$position(String value);
    public String realmGet$qq();
    public void realmSet$qq(String value);
    /**
     * There is no increment method, so callers change sharetimes by reading it, adjusting it and
     * writing it back through this pair.
     */
    public int realmGet$sharetimes();
    public void realmSet$sharetimes(int value);
}
