package cn.obsatro.zp.common.model;

import lombok.Data;

/**
 * A place on the map: name, address and coordinates; selected marks the chosen row of a list.
 */
@Data
public class LocationDTO {
    private String name;
    private String address;
    private double lat;
    private double lng;
    private Boolean selected;
}
