/* Stand-in for ShareSDK's Weibo platform (cn.sharesdk.sina.weibo; the SDK is not served): its signed-in user is the device's Weibo account. */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    /** The device's Weibo account, as Weibo's user info names its keys. */
    public static HashMap<String, Object> deviceUser = new HashMap<>();

    static {
        deviceUser.put("id", 1001);
        deviceUser.put("name", "Weibo user");
        deviceUser.put("gender", "m");
        deviceUser.put("avatar_large", "");
        deviceUser.put("domain", "device");
    }

    public SinaWeibo() {
        user = deviceUser;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
