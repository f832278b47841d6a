/*
 * Stand-in for the autolayout library (com.zhy:autolayout), which no registry here serves: only the members the app
 * calls. AutoUtils always scales to the device's own screen, so useDeviceSize has nothing more to set.
 */
package com.zhy.autolayout.config;

public class AutoLayoutConifg {

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    public AutoLayoutConifg useDeviceSize() {
        return this;
    }
}
