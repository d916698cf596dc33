/*
 * Plain data holder for a selectable item with an id, a name, an optional parent id and a checked
 * flag; any field a constructor does not set stays null.
 */
package cn.jx.zp.data.core.model;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Option {

    private Integer id;

    private String name;

    private Integer parentId;

    private Boolean checked;

    public Option(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Option(int parentId, int id, String name) {
        this.parentId = parentId;
        this.id = id;
        this.name = name;
    }
}
