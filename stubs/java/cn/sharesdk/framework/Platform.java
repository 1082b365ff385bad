/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework; the SDK is not served). A sign-in
 * service is not rebuilt: showUser authorises at once as the platform's signed-in user (the map in
 * `user`, in the platform's own keys) and hands that map to the listener.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    /** The user signed in to this platform on the device; null means the user cancels. */
    public HashMap<String, Object> user;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (user == null) {
            listener.onCancel(this, ACTION_USER_INFOR);
        } else {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(user));
        }
    }
}
