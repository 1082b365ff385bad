/*
 * Pairs a realmGet$ reader with a realmSet$ writer for each stored field of a brand record, so an
 * implementing class must supply all eleven pairs, with each setter taking the type its getter
 * returns.
 */
package io.realm;

public interface BrandRealmProxyInterface {
    public String realmGet$address();
    public void realmSet$address(String value);
    /**
     * createDate and updateTime use boxed Double, so unlike the primitive id they can hold null as
     * well as a number.
     */
    public Double realmGet$createDate();
    public void realmSet$createDate(Double value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$imgs();
    public void realmSet$imgs(String value);
    public String realmGet$introduction();
    public void realmSet$introduction(String value);
    public String realmGet$logo();
    public void realmSet$logo(String value);
    public String realmGet$mimgs();
    public void realmSet$mimgs(String value);
    public String realmGet$mobile();
    public void realmSet$mobile(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Double realmGet$updateTime();
    public void realmSet$updateTime(Double value);
}
