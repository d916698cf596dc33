/*
 * Lombok generates getters, setters and toString for this menu entry, which pairs a title, an icon
 * resource id and a click listener.
 */
package cn.calvovik.zp.ui.main;

import android.view.View;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class IndexMenuModel {

    private String title;
    private Integer icResourceId;
    private View.OnClickListener onClickListener;

    public IndexMenuModel() {}

    /**
     * The int icon argument is autoboxed into the Integer field, while the no-argument constructor
     * leaves all three fields null.
     */
    public IndexMenuModel(String title, int icResourceId, View.OnClickListener onClickListener) {
        this.title = title;
        this.icResourceId = icResourceId;
        this.onClickListener = onClickListener;
    }
}
