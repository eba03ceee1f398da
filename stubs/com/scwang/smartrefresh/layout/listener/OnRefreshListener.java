/*
 * Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshListener (1.x is not served): a 2.x
 * kernel refresh listener whose callback receives the 1.x RefreshLayout.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
