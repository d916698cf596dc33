/*
 * A node of the work-area tree: the inherited id and name plus an optional list of child nodes and
 * a nullable selected flag that WorkAreaActivity sets and WorkAreaAdapter reads for highlighting.
 */
package cn.obsatro.zp.v1.app.ui.opt;

import cn.obsatro.zp.v1.app.model.QuhuaModel;

import java.util.List;

public class WorkAreaModel extends QuhuaModel {
    private List<WorkAreaModel> children;
    private Boolean selected;

    public void setChildren(List<WorkAreaModel> children) {
        this.children = children;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getSelected() {
        return selected;
    }

    public List<WorkAreaModel> getChildren() {
        return children;
    }
}
