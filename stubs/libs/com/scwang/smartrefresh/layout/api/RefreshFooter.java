// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x footer type. It extends the served 2.x
// footer interface, so a 1.x footer can be put into the 2.x kernel that does the work.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
