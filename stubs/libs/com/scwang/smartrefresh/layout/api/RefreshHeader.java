// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x header type. It extends the served 2.x
// header interface, so a 1.x header can be put into the 2.x kernel that does the work.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
