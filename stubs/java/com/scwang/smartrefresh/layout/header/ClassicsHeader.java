// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the classic text header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Shows only the state text, without the library header's arrow and progress icon.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        onStateChanged(RefreshState.None);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        setText(state == RefreshState.Refreshing ? "正在刷新..." : state == RefreshState.ReleaseToRefresh ? "释放立即刷新" : "下拉可以刷新");
    }
}
