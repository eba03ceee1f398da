/*
 * Stand-in for SmartRefreshLayout 1.x's listener.OnLoadMoreListener (1.x is not served): a 2.x
 * kernel load-more listener whose callback receives the 1.x RefreshLayout.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
