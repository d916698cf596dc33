/*
 * Parameterless action, run when a dialog item such as a share entry is tapped.
 */
package cn.jx.core.dialog.callback;

public interface OnClickCallback {
    void onClick();
}
