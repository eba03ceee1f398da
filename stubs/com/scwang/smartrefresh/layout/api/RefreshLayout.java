/*
 * Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (1.x is not served): the refresh layout
 * as its listeners see it; it is the served 2.x kernel's RefreshLayout under the 1.x name.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
