// Stand-in for SmartRefreshLayout 1.0.3 (com.scwang.smartrefresh:SmartRefreshLayout), which no
// registry here serves. Only the members this app calls; see SmartRefreshLayout.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /**
     * Called once the user releases a pull past the header height. The layout stays in the
     * refreshing state until finishRefresh() is called.
     */
    void onRefresh(RefreshLayout refreshLayout);
}
