/*
 * Bundles an allow flag that may be null with lng and lat strings and a primitive long.
 */
package cn.calvovik.zp.pojo.model;

import lombok.Data;

@Data
public class LocationResult {

    private Boolean allow;

    private String lng;

    private String lat;

    private long ms;
}
