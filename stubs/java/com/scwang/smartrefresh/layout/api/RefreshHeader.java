// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a header shows the refresh state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshState state);
}
