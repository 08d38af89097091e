// Stand-in for the Baidu map SDK's SDKInitializer (not served here): nothing to initialise.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Empty here; the SDK needs this call before any MapView is created.
     */
    public static void initialize(Context context) {
    }
}
