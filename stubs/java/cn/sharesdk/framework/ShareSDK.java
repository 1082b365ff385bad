/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework; the SDK is not served). A sign-in
 * and share service is not rebuilt: this hands out the stand-in platforms by name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    public static void stopSDK() {
    }
}
