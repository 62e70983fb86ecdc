// Stand-in for Baidu's MapStatusUpdate (map renderer, not served): a map centre and zoom.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
