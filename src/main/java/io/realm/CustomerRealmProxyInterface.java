/*
 * Declares accessor pairs for the ten stored fields of a customer record, nine plain values plus
 * tag, which holds a whole CustomerTag object rather than an id.
 */
package io.realm;

import com.lorsaria.xklite.data.model.CustomerTag;

public interface CustomerRealmProxyInterface {
    public String realmGet$address();
    public void realmSet$address(String value);
    public int realmGet$editorId();
    public void realmSet$editorId(int value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$imgs();
    public void realmSet$imgs(String value);
    public String realmGet$mobile();
    public void realmSet$mobile(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$ownerId();
    public void realmSet$ownerId(int value);
    public String realmGet$remark();
    public void realmSet$remark(String value);
    /**
     * The getter returns the referenced CustomerTag object and the setter replaces that reference,
     * and because CustomerTag is a class type, null fits the signature.
     */
    public CustomerTag realmGet$tag();
    public void realmSet$tag(CustomerTag value);
    public double realmGet$updateTime();
    public void realmSet$updateTime(double value);
}
