/* Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends; the SDK is not served): its signed-in user is the device's WeChat account. */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    /** The device's WeChat account, as WeChat's user info names its keys. */
    public static HashMap<String, Object> deviceUser = new HashMap<>();

    static {
        deviceUser.put("unionid", "wx-device-user");
        deviceUser.put("nickname", "WeChat user");
        deviceUser.put("sex", 1);
        deviceUser.put("headimgurl", "");
    }

    public Wechat() {
        user = deviceUser;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
