// Stand-in for the Baidu map SDK: renderer/location device/geocoder not rebuilt. Not the real
// library; only the members the app calls.
package com.baidu.mapapi.map;

/** A point of interest on the map; the stand-in has none to report. */
public class MapPoi {
}
