/*
 * Shows payment history as sections: each header row holds a time label with income and
 * expenditure totals, and the item rows below it hold the entries. convertHeader fills the headers
 * and convert fills the items. Each item's divider is hidden when the next row is a header or when
 * it is the last row. Both attach hooks pass the adapter and the same type value to FullSpanUtil.
 */
package com.obvolix.mine.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.mine.bean.PayDetailsListBean;
import com.obvolix.view.recyclerview.stickyitemdecoration.FullSpanUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PayDetailsListAdapter extends BaseSectionQuickAdapter<PayDetailsListBean, BaseViewHolder> {

    public PayDetailsListAdapter(List<PayDetailsListBean> list) {
        super(R.layout.item_list_pay_details_header, list);
        setNormalLayout(R.layout.item_list_pay_details_item);
        // Makes the header time area a child-click view, so taps on it reach the adapter's child
        // click listener.
        addChildClickViewIds(R.id.ll_header_time);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, PayDetailsListBean itemBean) {
        int layoutPosition = baseViewHolder.getLayoutPosition();
        //判断分割线显示规则
        boolean isLine=true;

        // isLine is passed to setGone, so true hides the divider. Take the rows header, item,
        // item, header: the first item's divider shows, and the second item's divider is hidden
        // because the next row is a header.
        if(layoutPosition >= 0 && layoutPosition+1 < getItemCount()){
            //当前不是最后一个item  查看下一个item是不是头部  是 则隐藏分割线
            isLine = getItem(layoutPosition + 1).isHeader();
        }else {
           //当前是最后一个item 隐藏分割线
            isLine = layoutPosition == getItemCount() -1;
        }

        int imgId = R.mipmap.ic_pay_goods;

        // Types 2 and 3 share the course icon because case 2 falls through. Type 4 is refund, 5 is
        // recharge and 6 is merit. Any other type keeps the goods icon.
        switch (itemBean.getOrderType()){
            case 2:
                //课程付费
            case 3:
                imgId = R.mipmap.ic_pay_course;
                break;
            case 4:
                //退款
                imgId = R.mipmap.ic_pay_refund;
                break;
            case 5:
                //充值
                imgId = R.mipmap.ic_pay_recharge;
                break;
            case 6:
                imgId = R.mipmap.merit_buddha;
                break;
        }

        boolean isRevenue = itemBean.isRevenue();

        // Always two decimals, for example 12.5 becomes "12.50". The format uses the default
        // locale, so the decimal separator follows the device settings.
        String money = String.format("%.2f",itemBean.getMoney());

        baseViewHolder.setImageResource(R.id.civ_img,imgId)
                .setText(R.id.tv_title,itemBean.getName())
                .setText(R.id.tv_subtitle,itemBean.getOrderTypeVo())
                .setText(R.id.tv_time,itemBean.getIsMonth())
                .setText(R.id.tv_money, (isRevenue ? "+" : "-") + money)
                .setTextColorRes(R.id.tv_money, isRevenue ? R.color.color_BE0B1F : R.color.color_black)
                .setText(R.id.tv_money_source,itemBean.getPayStateSource())
                .setGone(R.id.v_line,isLine);
    }

    @Override
    public void convertHeader(@NotNull BaseViewHolder baseViewHolder, @NotNull PayDetailsListBean itemBean) {
        // The header totals use the same two-decimal format, each after its income or expenditure
        // label and the yuan sign.
        baseViewHolder.setText(R.id.tv_header_time,itemBean.getTime())
                .setText(R.id.tv_header_money_in,getContext().getString(R.string.income)+" ¥ "+String.format("%.2f",itemBean.getIncomeMoney()))
                .setText(R.id.tv_header_money_out,getContext().getString(R.string.expenditure)+" ¥ "+String.format("%.2f",itemBean.getExpenditureMoney()));
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passes the same type value as the per-holder hook below. The setup done on the
        // RecyclerView and the setup done on each attached holder match only while the two values
        // are the same.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView,
                PayDetailsListAdapter.this,
                -99);
    }

    @Override
    public void onViewAttachedToWindow(@NotNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder,
                PayDetailsListAdapter.this,
                -99);
    }
}
