/*
 * Feeds an ExpandableListView showing an order being prepared. Each group is a
 * CartListBean.ListBean, and that group's getGoodsList supplies its children; setData swaps the
 * whole list and triggers a rebind. Groups and children each pick one of two layouts from a
 * numeric type: 2 or 3 select the second layout and any other value the first. First-layout
 * children carry add and subtract buttons that record their view holder in a shared field and
 * report the click to the OnItemAddAndSubtractListener. The adapter never changes a quantity
 * itself, so the listener must update the beans, and isStatus can afterwards recolour the add
 * button of the recorded row.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.util.DensityUtil;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.cartcallback.OnChildCheckedListener;
import com.obvolix.util.cartcallback.OnChildTypeClickListener;
import com.obvolix.util.cartcallback.OnGroupCheckedListener;
import com.obvolix.util.cartcallback.OnItemAddAndSubtractListener;
import com.obvolix.util.route.StoreRouteUtils;
import com.obvolix.util.text.FontSizeUtils;
import com.obvolix.view.imageview.CircleImageView;

import java.util.List;

public class ReadyOrderExpandAdapter extends BaseExpandableListAdapter {

    // Holder of the row whose add/subtract button was clicked last; used by isStatus
    private ChildViewHolderTYPE1 childViewHolderTYPE1;
    /**
     * Groups in display order. The list is null until setData is called, and until then the count
     * methods report zero groups and zero children.
     */
    private List<CartListBean.ListBean> list;
    private Context context;
    /**
     * View-type codes shared by group and child rows. Both lie below the count of 3 that
     * getChildTypeCount reports, which recycling requires.
     */
    private final int TYPE_1 = 1;
    private final int TYPE_2 = 2;

    /**
     * Keeps the context used to inflate rows, resolve strings and load images. There is no data
     * until setData is called.
     */
    public ReadyOrderExpandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference, so later edits to that same list show up on the next
     * rebind. Call it again, or notify, after such edits.
     */
    public void setData(List<CartListBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes straight into the group's goods list. The list view only asks for positions
        // below getChildrenCount.
        return list.get(groupPosition).getGoodsList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they shift when items move. hasStableIds returns false to
        // match.
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Reads the goods type of the child. A type of 2 or 3 gives the second layout; any other
        // value, 0 included, gives the first.
        List<CartListBean.ListBean.GoodsBean> mlist = list.get(groupPosition).getGoodsList();
        int type2 = mlist.get(childPosition).getGoodsType();
        if (type2 == TYPE_2) {
            return TYPE_2;
        } else if (type2 == 3) { //处理非标准结构TODO
            return TYPE_2;
        } else {
            return TYPE_1;
        }
    }

    @Override
    public int getChildTypeCount() {
        // Recycled views are pooled by type code, and each code returned by getChildType (1 or 2)
        // must be below this count.
        return 3;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled convertView arrives from the pool of this same type, so casting its tag to
        // the matching holder class below holds.
        int type = getChildType(groupPosition, childPosition);
        View childView = convertView;
        final CartListBean.ListBean.GoodsBean mData = (CartListBean.ListBean.GoodsBean) getChild(groupPosition, childPosition);
        String goods_price = mData.getPrice();

        // The old price wins whenever it is non-empty. For price "80" and oldPrice "100" the row
        // reads ¥100; with an empty oldPrice it reads ¥80.
        String oldPrice = mData.getOldPrice();
        if (!TextUtils.isEmpty(oldPrice)) {
            goods_price = oldPrice;
        }

        if (type == TYPE_1) {
            ChildViewHolderTYPE1 childViewHolderTYPE1;
            if (convertView == null) {
                // Inflated without a parent, so the layout root's own layout parameters are not
                // applied.
                childView = LayoutInflater.from(context).inflate(R.layout.item_ready_order_shops, null);
                childViewHolderTYPE1 = new ChildViewHolderTYPE1(childView, groupPosition, childPosition);
                childView.setTag(childViewHolderTYPE1);
            } else {
                childViewHolderTYPE1 = (ChildViewHolderTYPE1) childView.getTag();
            }

            // Only the last child of a group shows the delivery and freight rows, so they appear
            // once per group, under its final item. Every other child hides them with GONE.
            if (list.get(groupPosition).getGoodsList().size() - 1 == childPosition) {
                childViewHolderTYPE1.goods_delivery_layout.setVisibility(View.VISIBLE);
                childViewHolderTYPE1.goods_freight2_layout.setVisibility(View.VISIBLE);
            } else {
                childViewHolderTYPE1.goods_delivery_layout.setVisibility(View.GONE);
                childViewHolderTYPE1.goods_freight2_layout.setVisibility(View.GONE);

            }

            // The quantity is written to three views. The count field is the one the add and
            // subtract handlers later parse.
            childViewHolderTYPE1.goods_number_text.setText("" +mData.getNum());

            // INVISIBLE rather than GONE keeps the buttons' space, so hidden-control rows stay
            // aligned with the others.
            if (mData.isShow()) {
                childViewHolderTYPE1.child_item_add.setVisibility(View.INVISIBLE);
                childViewHolderTYPE1.child_item_subtraction.setVisibility(View.INVISIBLE);
            } else {
                childViewHolderTYPE1.child_item_add.setVisibility(View.VISIBLE);
                childViewHolderTYPE1.child_item_subtraction.setVisibility(View.VISIBLE);
            }

            // A quantity of exactly 1 gets the subtrac_img icon and any other value the black one.
            // This is set on every bind, so recycled rows never keep a stale icon.
            if (mData.getNum() != 1) {
                childViewHolderTYPE1.child_item_subtraction.setImageResource(R.drawable.subtrac_black_img);
            } else {
                childViewHolderTYPE1.child_item_subtraction.setImageResource(R.drawable.subtrac_img);
            }
            childViewHolderTYPE1.goods_title.setText(mData.getGoodsName());
            double freight = mData.getFreight();
            // Positive freight is printed as a raw double: 12.5 gives ¥12.5 and 12 gives ¥12.0.
            // Zero or negative freight shows the free_freight string.
            if(freight > 0.0){
                childViewHolderTYPE1.goods_freight.setText("¥" + freight);
            }else{
                childViewHolderTYPE1.goods_freight.setText(context.getResources().getString(R.string.free_freight));
            }

            // Loads the first image URL and passes loading_img for both drawable arguments of the
            // loader.
            GlideImgManager.glideLoader(context, mData.getImgDataList().get(0), R.mipmap.loading_img, R.mipmap.loading_img, childViewHolderTYPE1.goods_img);
            // The price text goes through FontSizeUtils with the ¥ sign and the decimal point as
            // markers. A 13dp size is converted to pixels for the current screen.
            childViewHolderTYPE1.child_item_goods_price.setText(
                    FontSizeUtils.upDataFontSize("¥" + goods_price, "¥", ".",
                            DensityUtil.dip2px(context, 13)));
            childViewHolderTYPE1.child_item_goods_count.setText("" + mData.getNum());
            // Attribute text is trimmed and shown only when non-empty; otherwise its view is GONE,
            // so recycled rows do not keep old text visible.
            if (!TextUtils.isEmpty(mData.getGoodsAttrStrName())) {
                childViewHolderTYPE1.child_item_goods_type.setVisibility(View.VISIBLE);
                childViewHolderTYPE1.child_item_goods_type.setText(mData.getGoodsAttrStrName().trim());
            } else {
                childViewHolderTYPE1.child_item_goods_type.setVisibility(View.GONE);
            }
            childViewHolderTYPE1.child_item_goods_num.setText("" + mData.getNum());
            childViewHolderTYPE1.goods_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            // A single-assignment copy of the holder that the anonymous listeners can capture. The
            // listeners are replaced on every bind, so a recycled view always reports the group
            // and child positions of its current bind.
            ChildViewHolderTYPE1 finalChildViewHolderTYPE = childViewHolderTYPE1;
            childViewHolderTYPE1.child_item_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records this row first, so a later isStatus call recolours the add button of
                    // the row clicked last.
                    ReadyOrderExpandAdapter.this.childViewHolderTYPE1 = finalChildViewHolderTYPE;
                    // The subtract icon is chosen from the count shown before the click. The
                    // adapter does not change the count here; only the callback and the rebind
                    // that follows can.
                    if (!finalChildViewHolderTYPE.child_item_goods_count.getText().toString().equals("1")) {
                        finalChildViewHolderTYPE.child_item_subtraction.setImageResource(R.drawable.subtrac_black_img);
                    } else {
                        finalChildViewHolderTYPE.child_item_subtraction.setImageResource(R.drawable.subtrac_img);
                    }

                    // Action code 2 marks an add and 1 a subtract (see below). The last argument
                    // is the quantity currently displayed, parsed from the count field.
                    onItemAddAndSubtractListener.onAddAndSubtractCallback(2, groupPosition, childPosition, Integer.valueOf(finalChildViewHolderTYPE.child_item_goods_count.getText().toString()));

                    // Rebinds every row, so any quantity the listener wrote into the bean is shown
                    // in all three count views.
                    notifyDataSetChanged();

                }
            });


            childViewHolderTYPE1.child_item_subtraction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadyOrderExpandAdapter.this.childViewHolderTYPE1 = finalChildViewHolderTYPE;
                    if (finalChildViewHolderTYPE.child_item_goods_count.getText().toString().equals("1")) {
                        finalChildViewHolderTYPE.child_item_subtraction.setImageResource(R.drawable.subtrac_img);
                    } else {
                        finalChildViewHolderTYPE.child_item_subtraction.setImageResource(R.drawable.subtrac_black_img);
                    }
                    // Same call as the add handler but with action code 1; the listener gets the
                    // pre-click quantity and decides what the new value is.
                    onItemAddAndSubtractListener.onAddAndSubtractCallback(1, groupPosition, childPosition, Integer.valueOf(finalChildViewHolderTYPE.child_item_goods_count.getText().toString()));
                    notifyDataSetChanged();
                }
            });

            // The last child hides its divider and shows the bottom spacer instead, which closes
            // off the group's block; other children do the reverse.
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                childViewHolderTYPE1.v_bottom_line.setVisibility(View.GONE);
                childViewHolderTYPE1.v_bottom_space.setVisibility(View.VISIBLE);
            } else {
                childViewHolderTYPE1.v_bottom_line.setVisibility(View.VISIBLE);
                childViewHolderTYPE1.v_bottom_space.setVisibility(View.GONE);
            }

        } else if (type == TYPE_2) {
            // The second layout has no quantity controls. It binds only the title, the first image
            // and the price, and hides the checkbox on every bind.
            childView = convertView;
            ChildViewHolderTYPE2 childViewHolderTYPE2;
            if (convertView == null) {
                childView = LayoutInflater.from(context).inflate(R.layout.item_shopping_car_group_child2, null);
                childViewHolderTYPE2 = new ChildViewHolderTYPE2(childView);
                childView.setTag(childViewHolderTYPE2);
            } else {
                childViewHolderTYPE2 = (ChildViewHolderTYPE2) childView.getTag();
            }
            childViewHolderTYPE2.goods_title.setText(mData.getGoodsName());
            GlideImgManager.glideLoader(context, mData.getImgDataList().get(0), R.mipmap.loading_img, R.mipmap.loading_img, childViewHolderTYPE2.goods_img);
            childViewHolderTYPE2.child_item_goods_price.setText(FontSizeUtils.upDataFontSize("¥" + goods_price, "¥", ".", DensityUtil.dip2px(context, 13)));
            childViewHolderTYPE2.child_checkbox.setVisibility(View.GONE);

            childViewHolderTYPE2.goods_layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 without data, so the list can be laid out before setData is called.
        if (list != null && list.size() > 0) {
            return list.get(groupPosition).getGoodsList().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null when there is no list or the group entry itself is null; getItemViewType
        // and getGroupView both check for this.
        if (list == null || list.get(groupPosition) == null || list.get(groupPosition) == null) {
            return null;
        }
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Plain helper called by getGroupView, not one of the adapter callbacks. It reads getType with
     * the same 2-or-3 rule as children, and a null group falls back to TYPE_1.
     */
    public int getItemViewType(int groupPosition) {
        CartListBean.ListBean mData = (CartListBean.ListBean) getGroup(groupPosition);
        if (mData == null) {
            return TYPE_1;
        }
        int type = mData.getType();

        if (type == TYPE_2) {
            return TYPE_2;
        } else if (type == 3) {//处理非标准结构TODO
            return TYPE_2;
        } else {
            return TYPE_1;
        }
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int groupType = getItemViewType(groupPosition);
        GroupViewHolder groupViewHolder;
        // Every group uses one layout, so any recycled group view can be reused; only visibility
        // and text differ between the two types.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_car_group, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The gray line is hidden for every group, whatever its type.
        groupViewHolder.group_gray_line.setVisibility(View.GONE);
        final CartListBean.ListBean groupData = (CartListBean.ListBean) getGroup(groupPosition);

        if (groupData != null) {

            // First-type groups show both icons and the club name; second-type groups hide them
            // and show the fixed section_quality_course title. The group checkbox is hidden in
            // both cases.
            switch (groupType) {
                case TYPE_1:
                    groupViewHolder.goods_img.setVisibility(View.VISIBLE);
                    groupViewHolder.group_item_shop_img.setVisibility(View.VISIBLE);
                    groupViewHolder.group_item_checkbox.setVisibility(View.GONE);
                    groupViewHolder.shop_title.setText(groupData.getClubName());
                    break;
                case TYPE_2:
                    groupViewHolder.goods_img.setVisibility(View.GONE);
                    groupViewHolder.group_item_checkbox.setVisibility(View.GONE);
                    groupViewHolder.group_item_shop_img.setVisibility(View.GONE);
                    groupViewHolder.shop_title.setText(R.string.section_quality_course);
                    break;

                default:
                    break;
            }
        }
        // Tapping the header opens the store for this group's club id, passed as a string.
        // groupData is captured from this bind, so a reused header view follows its current group.
        groupViewHolder.shops_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreRouteUtils.startStoreAct(String.valueOf(groupData.getClubId()));
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Positions double as ids (see getChildId), so ids are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected; the rows' own click handlers do the actual work.
        return true;
    }

    /**
     * Sets the add icon of the row recorded by the last add or subtract click. Call it only after
     * such a click; before that, the holder is null. The holder belongs to this adapter instance
     * only.
     */
    public void isStatus(boolean isRed) {
        if (isRed) {
            childViewHolderTYPE1.child_item_add.setImageResource(R.drawable.add_img);
        } else {
            childViewHolderTYPE1.child_item_add.setImageResource(R.drawable.addend_img);
        }
        // getChildView never sets the add icon, so the icon chosen here stays on that view, even
        // after it is recycled for another row, until isStatus is called again.
        notifyDataSetChanged();
    }

    public OnGroupCheckedListener onGroupCheckedListener;

    public void setOnGroupCheckedListener(OnGroupCheckedListener onGroupCheckedListener) {
        this.onGroupCheckedListener = onGroupCheckedListener;
    }

    public OnChildTypeClickListener onChildTypeClickListener;

    public OnChildCheckedListener onChildCheckedListener;

    /**
     * Must be set before any add or subtract tap, because both handlers call it directly.
     */
    public OnItemAddAndSubtractListener onItemAddAndSubtractListener;

    public void setOnItemAddAndSubtractListener(OnItemAddAndSubtractListener onItemAddAndSubtractListener) {
        this.onItemAddAndSubtractListener = onItemAddAndSubtractListener;
    }

    /**
     * Caches the view lookups of a first-layout child row, so binding a recycled view skips
     * findViewById. The stored positions are the ones from when the holder was created.
     */
    public class ChildViewHolderTYPE1 {
        private TextView child_item_goods_num;
        private ImageButton child_item_add;
        private EditText child_item_goods_count;
        private TextView child_item_goods_type;
        private TextView child_item_goods_price;
        private TextView goods_title;
        private TextView goods_freight;
        private CircleImageView goods_img;
        private LinearLayout chiild_item_goods_type;
        private LinearLayout goods_layout;
        private RelativeLayout goods_delivery_layout;
        private RelativeLayout goods_freight2_layout;
        private ImageButton child_item_subtraction;
        private TextView goods_number_text;
        private int groupPosition;
        private int childPosition;
        private View v_bottom_line;
        private View v_bottom_space;

        public ChildViewHolderTYPE1(View childView, int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            child_item_goods_num = (TextView) childView.findViewById(R.id.child_item_goods_num);
            child_item_goods_type = (TextView) childView.findViewById(R.id.child_item_goods_type);
            chiild_item_goods_type = (LinearLayout) childView.findViewById(R.id.chiild_item_goods_type);
            goods_title = (TextView) childView.findViewById(R.id.child_item_goods_title);
            goods_img = (CircleImageView) childView.findViewById(R.id.child_item_goods_img);
            child_item_goods_price = (TextView) childView.findViewById(R.id.child_item_goods_price);
            child_item_goods_count = (EditText) childView.findViewById(R.id.child_item_goods_count);
            child_item_add = (ImageButton) childView.findViewById(R.id.child_item_add);
            goods_freight = (TextView) childView.findViewById(R.id.goods_freight);
            goods_layout = (LinearLayout) childView.findViewById(R.id.goods_layout);
            goods_delivery_layout = (RelativeLayout) childView.findViewById(R.id.goods_delivery_layout);
            goods_freight2_layout=(RelativeLayout)childView.findViewById(R.id.goods_freight2_layout);
            child_item_subtraction = (ImageButton) childView.findViewById(R.id.child_item_subtraction);
            goods_number_text= (TextView) childView.findViewById(R.id.goods_number_text);
            v_bottom_line = childView.findViewById(R.id.line_view);
            v_bottom_space = childView.findViewById(R.id.v_bottom_space);

        }
    }

    /**
     * Caches the views of a second-layout child row, including the checkbox that getChildView
     * always hides.
     */
    public class ChildViewHolderTYPE2 {
        private TextView goods_title;
        private CheckBox child_checkbox;
        private LinearLayout goods_layout2;
        private CircleImageView goods_img;
        private TextView child_item_goods_price;


        public ChildViewHolderTYPE2(View childView) {
            child_checkbox = (CheckBox) childView.findViewById(R.id.child_item_checkbox);
            goods_title = (TextView) childView.findViewById(R.id.child_item_goods_title);
            goods_img = (CircleImageView) childView.findViewById(R.id.child_item_goods_img);
            goods_layout2 = (LinearLayout) childView.findViewById(R.id.goods_layout2);
            child_item_goods_price = (TextView) childView.findViewById(R.id.child_item_goods_price);
        }
    }

    /**
     * Views of the single group layout. goods_img here is the group_item_into_img view, which is
     * shown only for first-type groups.
     */
    public class GroupViewHolder {
        private CheckBox group_item_checkbox;
        private TextView shop_title;
        private ImageView group_item_shop_img;
        private ImageView goods_img;
        private View group_gray_line;
        private LinearLayout shops_layout;

        public GroupViewHolder(View groupView) {
            group_item_checkbox = (CheckBox) groupView.findViewById(R.id.group_item_checkbox);
            shop_title = (TextView) groupView.findViewById(R.id.group_item_shop_title);
            group_item_shop_img = (ImageView) groupView.findViewById(R.id.group_item_shop_img);
            goods_img = (ImageView) groupView.findViewById(R.id.group_item_into_img);
            group_gray_line = groupView.findViewById(R.id.group_gray_line);
            shops_layout = (LinearLayout) groupView.findViewById(R.id.shops_layout);
        }
    }

}
