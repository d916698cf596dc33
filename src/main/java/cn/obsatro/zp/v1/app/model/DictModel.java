/*
 * A recursive dictionary entry whose children list nests further DictModel entries, forming a
 * tree.
 */
package cn.obsatro.zp.v1.app.model;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class DictModel {
    private Integer id;
    private String name;
    private Integer pid;
    private List<DictModel> children;
}
