/*
 * Declares getter and setter pairs for the nine stored fields of a Caze record, among them a
 * boolean album flag and several int fields, and implementers must provide every pair with
 * matching types.
 */
package io.realm;

public interface CazeRealmProxyInterface {
    public boolean realmGet$album();
    public void realmSet$album(boolean value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$imgs();
    public void realmSet$imgs(String value);
    public int realmGet$myClicks();
    public void realmSet$myClicks(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$pvs();
    public void realmSet$pvs(int value);
    public int realmGet$sort();
    public void realmSet$sort(int value);
    public int realmGet$typeId();
    public void realmSet$typeId(int value);
    /**
     * updateTime is a primitive long here, so it cannot be null, and it differs from the double
     * used by CazeType.
     */
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
}
