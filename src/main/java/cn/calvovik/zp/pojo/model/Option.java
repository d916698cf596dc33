/*
 * Pairs a name with either a numeric id or a string sid, chosen by which constructor is called.
 */
package cn.calvovik.zp.pojo.model;

import lombok.Data;

@Data
public class Option {

    /**
     * Boxed, so it stays null when the object is built with a sid.
     */
    private Integer id;

    private String  sid;

    private String  name;

    public Option() {
    }

    public Option(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Option(String sid, String name) {
        this.sid = sid;
        this.name = name;
    }
}
