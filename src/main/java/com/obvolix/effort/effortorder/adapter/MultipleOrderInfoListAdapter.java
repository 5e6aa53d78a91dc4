/*
 * Binds one order group per row of item_order_multiple_order_info_list: a header, then a nested
 * list of the group's lines. The header's icon, arrow, service row and title follow the group's
 * type. Each bind builds a fresh MultipleOrderInfoAdapter for the group's goodsList and hands it
 * the current send-goods flag and button listener, so both must be set before rows bind. clickItem
 * resolves taps on a nested line by that line's own type and opens a product, course or activity
 * page, or ritual information by order number.
 */
package com.obvolix.effort.effortorder.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.web.H5Manager;

import java.util.List;

/**
 *  类：  订单详情列表适配器
 */
public class MultipleOrderInfoListAdapter extends BaseQuickAdapter<OrderDetialsBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Copied into each nested adapter when its row binds, so a later change reaches only rows
     * bound afterwards.
     */
    private boolean isHaveSendGoods;// 是否有发货商品
    /**
     * Handed to each nested adapter at bind time. Replacing it later leaves rows already bound
     * with the previous listener.
     */
    private MultipleOrderInfoAdapter.onOrderDetailsButtonListener mButtonListener;
    public MultipleOrderInfoListAdapter(Context context, int layoutResId, List<OrderDetialsBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }
    public MultipleOrderInfoListAdapter(Context context, List<OrderDetialsBean> data) {
        this(context, R.layout.item_order_multiple_order_info_list, data);
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, OrderDetialsBean item) {
        if (helper == null || item == null) return;
        int adapterPosition = helper.getAdapterPosition();
        int status = item.getStatus();
        String desc = item.getIntro();
        String courseName = item.getGoods_name();
        // Type 1 shows the shop icon, arrow and service row, titled with the club name. Types 2
        // and 3 hide all three, titled with the section_quality_course text or the section_quality
        // text plus intro. Types 5 to 8 keep only the service row and use a fixed title. Any other
        // type hides all three and keeps goods_name.
        switch (item.getType()) {
            case 1:// 商品
                helper.setGone(R.id.iv_order_course_img, false)
                        .setImageResource(R.id.iv_order_course_img, R.mipmap.shops_icon)
                        .setGone(R.id.iv_order_course_jump, false)
                        .setGone(R.id.ll_order_server, false);
                courseName = item.getClub_name();
                break;
            case 2:// 课程
                helper.setGone(R.id.iv_order_course_img, true)
                        .setGone(R.id.iv_order_course_jump, true)
                        .setGone(R.id.ll_order_server, true);
                courseName = getContext().getString(R.string.section_quality_course);
                break;
            case 3:// 活动
                helper.setGone(R.id.iv_order_course_img, true)
                        .setGone(R.id.iv_order_course_jump, true)
                        .setGone(R.id.ll_order_server, true);
                courseName = getContext().getString(R.string.section_quality) + desc;
                break;
            case 5:// 法事
                helper.setGone(R.id.iv_order_course_img, true)
                        .setGone(R.id.iv_order_course_jump, true)
                        .setGone(R.id.ll_order_server, false);
                courseName = getContext().getString(R.string.order_type_legco);
                break;
            case 6:// 普度
                helper.setGone(R.id.iv_order_course_img, true)
                        .setGone(R.id.iv_order_course_jump, true)
                        .setGone(R.id.ll_order_server, false);
                courseName = getContext().getString(R.string.order_type_service);
                break;
            case 7:// 功德碑
                helper.setGone(R.id.iv_order_course_img, true)
                        .setGone(R.id.iv_order_course_jump, true)
                        .setGone(R.id.ll_order_server, false);
                courseName = getContext().getString(R.string.order_type_build);
                break;
            case 8:// 功德类型
                helper.setGone(R.id.iv_order_course_img, true)
                        .setGone(R.id.iv_order_course_jump, true)
                        .setGone(R.id.ll_order_server, false);
                courseName = getContext().getString(R.string.order_type_legco_default);
                break;
            default:
                helper.setGone(R.id.iv_order_course_img, true)
                        .setGone(R.id.iv_order_course_jump, true)
                        .setGone(R.id.ll_order_server, true);
                break;
        }
        // Sets the title chosen above; the official badge shows only when isOfficial() is true.
        helper.setText(R.id.tv_order_course_name, courseName)
                .setGone(R.id.iv_store_official, !item.isOfficial());

        List<OrderDetialsBean> goodsList = item.getGoodsList();
        RecyclerView rv_order_goods_list = (RecyclerView) helper.getView(R.id.rv_order_goods_list);
        if (goodsList != null && goodsList.size() > 0) {
            // A new child adapter per bind means a recycled row never keeps another group's lines
            // or settings.
            MultipleOrderInfoAdapter orderInfoAdapter = new MultipleOrderInfoAdapter(mContext, goodsList);
            orderInfoAdapter.setHaveSendGoods(isHaveSendGoods);// 是否发货商品
            orderInfoAdapter.setOrderButtonListener(mButtonListener);
            orderInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // goodsList is captured from this bind, so the child adapter's position
                    // indexes the same list it displays.
                    clickItem(position, goodsList);
                }
            });
            // A new LinearLayoutManager is set on each bind, alongside the new adapter.
            rv_order_goods_list.setLayoutManager(new LinearLayoutManager(mContext));
            rv_order_goods_list.setAdapter(orderInfoAdapter);
        } else {
            // Clearing the adapter removes lines left from a recycled group when this group has
            // none.
            rv_order_goods_list.setAdapter(null);
        }
    }

    /**
     *  介绍：页面跳转
     *  参数： position : 位置; type : 1,商品; 2,课程; 3,活动;
     */
    private void clickItem(int position, List<OrderDetialsBean> goodsList) {
        // Ignores positions outside the list, such as RecyclerView's -1 for no position.
        if (position < 0 || position >= goodsList.size()) {
            return;
        }
        OrderDetialsBean orderDetialsBean = goodsList.get(position);
        int type = orderDetialsBean.getType();
        // Types 5 to 8 also navigate, to ritual information keyed by order_sn; any other type is
        // ignored.
        switch (type) {
            case 1:// 商品
                ActivitySkipUtils.gotoProductDetailsActivity(orderDetialsBean.getGoods_id());
                break;
            case 2:// 课程
                ActivitySkipUtils.gotoEffortCourseDetailsAct(orderDetialsBean.getGoods_id());
                break;
            case 3:// 活动
                Long cateId = orderDetialsBean.getCate_id();
                // A null cate_id is sent as "0", so the page always gets a numeric id string.
                cateId = cateId == null ? 0 : cateId;
                H5Manager.getInstance().openEffortActivityDetailH5(mContext, String.valueOf(cateId));
                break;
            case 5:// 法事
            case 6:// 普度
            case 7:// 功德碑
            case 8:// 功德类型
                ActivitySkipUtils.gotoPujaInformation(orderDetialsBean.getOrder_sn());
                break;
            default:
                break;
        }
    }

    /**
     *  介绍：是否有发货
     */
    public void setHaveSendGoods(boolean haveSendGoods) {
        this.isHaveSendGoods = haveSendGoods;
    }

    /**
     *  介绍：设置按钮监听事件
     */
    public void setOrderButtonListener(MultipleOrderInfoAdapter.onOrderDetailsButtonListener buttonListener) {
        // Reaches only nested adapters created in later binds.
        this.mButtonListener = buttonListener;
    }
}
