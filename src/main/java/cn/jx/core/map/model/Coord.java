package cn.jx.core.map.model;

/**
 * 坐标（经度、纬度），同 {@link LngLat}
 */
public class Coord extends LngLat {
}
