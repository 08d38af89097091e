// Stand-in for the Baidu map SDK's OverlayOptions (not served here): something put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
