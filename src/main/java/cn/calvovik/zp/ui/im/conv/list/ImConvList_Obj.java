/*
 * One conversation-list row: a conversation plus an optional callback run when the row is tapped.
 */
package cn.calvovik.zp.ui.im.conv.list;

import cn.jx.core.dialog.callback.OnClickCallback;
import cn.jx.zp.data.im.model.ImConvBO;

import lombok.Data;

@Data
public class ImConvList_Obj {
    private ImConvBO conv;
    private OnClickCallback onClickCallback;
}
