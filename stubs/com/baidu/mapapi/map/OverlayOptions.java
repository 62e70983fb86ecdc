// Stand-in for Baidu's OverlayOptions (map renderer, not served).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
