/*
 * Holds a name and a version string, with accessors generated by Lombok.
 */
package cn.calvovik.zp.pojo.form;

import lombok.Data;

@Data
public class CheckVersionForm {

    private String name;

    private String version;
}
