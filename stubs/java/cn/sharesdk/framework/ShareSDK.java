package cn.sharesdk.framework;

// Stand-in for ShareSDK: hands out the platform stand-ins.
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
