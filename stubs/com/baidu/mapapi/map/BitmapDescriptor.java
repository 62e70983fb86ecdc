// Stand-in for Baidu's BitmapDescriptor (map renderer, not served): the picture of a marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
