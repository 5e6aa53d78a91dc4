/*
 * Shows an order's express tracking steps as a vertical timeline, one row per step, filling in
 * each step's title, content and date. The step type picks an icon, and the row's adapter position
 * decides whether that icon uses its red variant. It also decides whether the connecting line
 * below the row is drawn. A row with an icon shows the large title icon and the title text and
 * hides the small content icon; any other row shows only the small icon. The line is hidden on the
 * last row, so the timeline stops there.
 */
package com.obvolix.culturalandcreative.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.OrderExpressBean;

import java.util.List;

/**
 * 物流信息
 */
public class OrderExpressTrackListAdapter extends BaseQuickAdapter<OrderExpressBean.ExpressTrack, BaseViewHolder> {

    public OrderExpressTrackListAdapter(List<OrderExpressBean.ExpressTrack> list) {
        super(R.layout.item_order_express_track, list);
    }

    @Override
    public void convert(BaseViewHolder helper, OrderExpressBean.ExpressTrack item) {
        if (helper == null || item == null) return;
        // The position is read twice: the first row (0) gets red icons for types 1 and 2, and the
        // row at getItemCount() - 1 loses its tail line.
        int position = helper.getAdapterPosition();
        //标题
        String title = item.getTitle();
        //内容
        String content = item.getContent();
        //日期
        String date = item.getDate();
        //type (0.无1.已下单 2.待揽收 3.已签收）
        helper.setText(R.id.tv_track_title, title)
                .setText(R.id.tv_track_content, content)
                .setText(R.id.tv_track_date, date);

        //显示图片的 背景底色是红色的，只显示图片
        ImageView iv_track_title_icon = helper.getView(R.id.iv_track_title_icon);
        //显示图片的 背景底色是白色的，只显示图片
        ImageView iv_track_content_icon = helper.getView(R.id.iv_track_content_icon);
        // Defaults used by type 0 and by any unknown type: no title icon. The -1 resource id is
        // never applied, because setImageResource runs only when an icon is shown.
        boolean isTitleIconShow = false;
        int iconResId = -1;
        int type = item.getType();
        // Example: type 2 at position 0 uses ic_track_wait_red with the title visible, and type 2
        // at position 3 uses ic_track_wait. Type 3 has no red variant, so it looks the same at
        // every position.
        switch (type) {
            case 0:
            default:
                isTitleIconShow = false;
                break;
            case 1://已下单
                iconResId = R.mipmap.ic_track_order;
                // This overrides the plain icon only for the first row.
                iconResId = position == 0 ? R.mipmap.ic_track_order_red : iconResId;
                isTitleIconShow = true;
                break;
            case 2://待揽收
                iconResId = R.mipmap.ic_track_wait;
                iconResId = position == 0 ? R.mipmap.ic_track_wait_red : iconResId;
                isTitleIconShow = true;
                break;
            case 3://已签收
                iconResId = R.mipmap.ic_track_get;
                isTitleIconShow = true;
                break;
        }
        // Only rows of types 1 to 3 reach this call, so iconResId always holds a real drawable
        // here.
        if (isTitleIconShow) {
            iv_track_title_icon.setImageResource(iconResId);
        }
        //大图标
        iv_track_title_icon.setVisibility(isTitleIconShow ? View.VISIBLE : View.GONE);
        //小图标
        iv_track_content_icon.setVisibility(isTitleIconShow ? View.GONE : View.VISIBLE);
        //显示标题
        helper.setGone(R.id.tv_track_title, !isTitleIconShow)
                //尾巴竖线
                .setGone(R.id.v_track_line, position == getItemCount() - 1);
    }

}
