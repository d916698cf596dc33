/*
 * A LinearLayout that keeps its own checked flag through the Checkable interface, so a list in
 * choice mode can mark it as selected. Each setChecked or toggle call repaints the background:
 * view_bg when checked, white when not.
 */
package cn.calvovik.global.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import cn.calvovik.per.R;

public class CheckableLinearLayout extends LinearLayout implements Checkable{

    /**
     * The constructors never paint, so the background set in the layout shows until the first
     * setChecked or toggle.
     */
    private boolean isChecked=false;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked=checked;
        changeColor(isChecked);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
        changeColor(isChecked);
    }

    private void changeColor(boolean bool){
        if(bool){
            setBackgroundColor(getResources().getColor(R.color.view_bg));
        }else{
            setBackgroundColor(getResources().getColor(android.R.color.white));
        }
    }
}
