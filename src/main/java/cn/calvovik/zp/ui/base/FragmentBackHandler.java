/*
 * Implementers report through the boolean result whether they handled a back press.
 */
package cn.calvovik.zp.ui.base;

public interface FragmentBackHandler {
    boolean onBackPressed();
}
