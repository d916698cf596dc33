/*
 * A bubble tip attached to another view, with popup_no_contacts_tip as its content. onCreate sets
 * the bubble colour and the arrow sizes, converting dp to pixels, and tapping the tv view
 * dismisses it.
 */
package cn.obsatro.zp.v1.app.ui.job;

import android.content.Context;

import cn.calvovik.per.R;

import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class NoContactsTipPopup extends BubbleAttachPopupView {
    public NoContactsTipPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_no_contacts_tip;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setBubbleBgColor(0xFFFF7B07);
        setArrowWidth(XPopupUtils.dp2px(getContext(), 8));
        setArrowHeight(XPopupUtils.dp2px(getContext(), 9));
        setArrowRadius(XPopupUtils.dp2px(getContext(), 2));

        findViewById(R.id.tv).setOnClickListener(v -> dismiss());
    }
}
