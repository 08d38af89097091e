/*
 * Small shared helpers: the current time as text for list refresh labels, and a 500 ms guard
 * against repeated clicks.
 */
package com.jalbedor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * One static timestamp shared by every caller, so a click on one button can block a click on
     * another; it starts at 0, so the first call always passes.
     */
    private static long lastClickTime;

    /**
     * 列表刷新时间
     */
    public static String getNowString() {
        // A new formatter per call, in the default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 500毫秒内的重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime: clicks at 1000 and 1300 ms give false then
        // true, and a click at 1600 is accepted because 600 ms have passed since 1000.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
