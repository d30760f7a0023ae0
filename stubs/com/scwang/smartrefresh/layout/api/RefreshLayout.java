/*
 * Stand-in for SmartRefreshLayout's RefreshLayout (not served here): the refresh container
 * handed to OnRefreshLoadMoreListener.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Only three of RefreshLayout's many methods are declared here.
 */
public interface RefreshLayout {

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
