/*
 * Stand-in for Umeng's share SDK, which no registry here serves: only the members the app calls. There is no share
 * service here, so the keys go nowhere.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }

    public static void setSinaWeibo(String key, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }

    public static void setPinterest(String id) {
    }
}
