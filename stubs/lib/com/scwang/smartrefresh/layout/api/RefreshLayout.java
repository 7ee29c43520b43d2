package com.scwang.smartrefresh.layout.api;

/**
 * STAND-IN for SmartRefreshLayout 1.1's RefreshLayout (the library is not served in this package):
 * the layout that tells its listeners to refresh or load more.
 */
public interface RefreshLayout {
}
