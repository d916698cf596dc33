/*
 * Mutable longitude/latitude pair with Lombok accessors; either value may be null.
 */
package cn.jx.core.map.model;

import lombok.Data;

@Data
public class LngLat {
    private Double lng;
    private Double lat;

    public LngLat() {
    }

    public LngLat(Double lng, Double lat) {
        super();
        this.lng = lng;
        this.lat = lat;
    }
}
