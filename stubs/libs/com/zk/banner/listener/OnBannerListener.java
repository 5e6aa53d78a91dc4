// Stand-in for the video banner library com.zk.banner (no coordinates found): click on a page,
// with the index into the list given to setImages.
package com.zk.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
