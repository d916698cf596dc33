/*
 * Holds one selectable dialog entry: a label, an optional icon value and the action run on tap,
 * with accessors generated by Lombok.
 */
package cn.jx.core.dialog.model;

import cn.jx.core.dialog.callback.OnClickCallback;

import lombok.Data;

@Data
public class DialogItem {
    private String title;
    private Integer icon;
    private OnClickCallback onClickCallback;

    public DialogItem(String title, Integer icon, OnClickCallback onClickCallback) {
        super();
        this.title = title;
        this.icon = icon;
        this.onClickCallback = onClickCallback;
    }

    /**
     * Leaves the icon null.
     */
    public DialogItem(String title, OnClickCallback onClickCallback) {
        this(title, null, onClickCallback);
    }
}
