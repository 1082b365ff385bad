/*
 * Declares accessor pairs for a record of seven int sizes and two boolean switches, and every
 * field is primitive, so none can be null.
 */
package io.realm;

public interface LimitRealmProxyInterface {
    public int realmGet$accountSize();
    public void realmSet$accountSize(int value);
    public int realmGet$cazeSize();
    public void realmSet$cazeSize(int value);
    public int realmGet$customerSize();
    public void realmSet$customerSize(int value);
    /**
     * The field is already named isShowAd, so its accessors keep that prefix after realmGet$ and
     * realmSet$ instead of dropping it.
     */
    public boolean realmGet$isShowAd();
    public void realmSet$isShowAd(boolean value);
    public int realmGet$multiImageSize();
    public void realmSet$multiImageSize(int value);
    public int realmGet$productSize();
    public void realmSet$productSize(int value);
    public boolean realmGet$supportSubType();
    public void realmSet$supportSubType(boolean value);
    public int realmGet$typeSize();
    public void realmSet$typeSize(int value);
    public int realmGet$videoSize();
    public void realmSet$videoSize(int value);
}
