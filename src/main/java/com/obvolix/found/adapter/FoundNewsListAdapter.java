/*
 * Drives the discovery feed through several item providers, picking a provider per row from each
 * news bean's type, kind and cover count. While the type is picked it also writes display flags
 * onto the bean, an advert flag and a hide-bottom-line flag, which the providers can read when
 * they bind. Child clicks on the video view are registered so the host can handle them.
 */
package com.obvolix.found.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.obvolix.R;
import com.obvolix.bean.found.CoverUrl;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.found.adapter.provider.FoundNewsCenterPicItemProvider;
import com.obvolix.found.adapter.provider.FoundNewsCenterVideoBlurItemProvider;
import com.obvolix.found.adapter.provider.FoundNewsCenterVideoItemProvider;
import com.obvolix.found.adapter.provider.FoundNewsRightPicItemProvider;
import com.obvolix.found.adapter.provider.FoundNewsRightVideoItemProvider;
import com.obvolix.found.adapter.provider.FoundNewsTextItemProvider;
import com.obvolix.found.adapter.provider.FoundNewsThreePicItemProvider;

import java.util.List;

/**
 * 发现 条目列表适配器
 */
public class FoundNewsListAdapter extends BaseProviderMultiAdapter<FoundNewsBean> {

    /**
     * Providers are registered in the same order in both constructors; each one declares the item
     * type it renders, which getItemType must return.
     */
    public FoundNewsListAdapter() {
        addItemProvider(new FoundNewsTextItemProvider());
        addItemProvider(new FoundNewsCenterPicItemProvider());
        addItemProvider(new FoundNewsCenterVideoItemProvider());
        addItemProvider(new FoundNewsRightPicItemProvider());
        addItemProvider(new FoundNewsThreePicItemProvider());
        addItemProvider(new FoundNewsRightVideoItemProvider());
        addItemProvider(new FoundNewsCenterVideoBlurItemProvider());

        // Taps on the embedded video view reach the adapter's child-click listener.
        addChildClickViewIds(R.id.v_jz_video);
    }

    public FoundNewsListAdapter(@Nullable List<FoundNewsBean> data) {
        super(data);
        addItemProvider(new FoundNewsTextItemProvider());
        addItemProvider(new FoundNewsCenterPicItemProvider());
        addItemProvider(new FoundNewsCenterVideoItemProvider());
        addItemProvider(new FoundNewsRightPicItemProvider());
        addItemProvider(new FoundNewsThreePicItemProvider());
        addItemProvider(new FoundNewsRightVideoItemProvider());
        addItemProvider(new FoundNewsCenterVideoBlurItemProvider());

        addChildClickViewIds(R.id.v_jz_video);
    }

    @Override
    public int getItemType(List<? extends FoundNewsBean> data, int position) {
        if (data == null) {
            return 0;
        } else {
            // An out-of-range position falls through to type 1.
            if (position >= 0 && position < data.size()) {
                FoundNewsBean newsBean = data.get(position);
                newsBean.setAdv(false);
                int type = newsBean.getType();
                int kind = newsBean.getKind();
                List<CoverUrl> coverUrlList = newsBean.getCoverUrlList();
                // A null cover list counts as zero covers.
                int coverSize = coverUrlList != null ? coverUrlList.size() : 0;

                // Default: hide the line only on the last row; the type 1 case below overrides
                // this.
                newsBean.setHideBottomLine(position == data.size() - 1); //有沒有下一个，处理显示
                FoundNewsBean nextNewsBean;
                int nextPos = position + 1;
                switch (type) {
                    // For type 1 the line hides when the next item is also type 1 or when this is
                    // the last item, e.g. items of types [1,1,2] hide the line on row 0 but not on
                    // row 1.
                    case 1:
                        if (nextPos < data.size()) {
                            nextNewsBean = data.get(nextPos);
                            newsBean.setHideBottomLine(nextNewsBean.getType() == 1);
                        } else {
                            newsBean.setHideBottomLine(true);
                        }
                        return 1;
                    case 2:
                        // With no covers a type 2 item falls back to type 1, whatever its kind.
                        if (coverSize <= 0) {
                            return 1;
                        }
                        // One or two covers give 6 when kind is 3, else 3; three or more covers
                        // give 4, e.g. kind 3 with 2 covers gives 6.
                        if (coverSize < 3) {
                            return kind == 3 ? 6 : 3;
                        } else {
                            return 4;
                        }
                    case 3:
                        // Only type 3 beans end up with the advert flag set; every other path
                        // leaves it false from the reset above.
                        newsBean.setAdv(true); //这里区分广告
                        if (kind == 1) {
                            return 1;
                        } else if (kind == 2) {
                            // Kind 2 picks 2 below three covers and 4 from three upward; kind 3
                            // gives 5, and any other kind besides 1 gives 2.
                            if (coverSize < 3) {
                                return 2;
                            } else {
                                return 4;
                            }
                        } else if (kind == 3){
                            return 5;
                        } else {
                            return 2;
                        }
                    default:
                        return 1;
                }

            }
            return 1;
        }
    }
}
