/*
 * Feeds a two-level shopping-cart list: each group is a store or section from the bound
 * CartListBean list, and each child is a goods row drawn in one of two layouts. Goods and groups
 * of type 2 or 3 get a compact layout with only a title, image, price and checkbox. Every other
 * type gets the full layout with quantity editing and an attribute picker. Taps never change
 * selection or counts in the beans here; they go to the registered callbacks, and rows show new
 * values only after the beans change and a redraw such as setData, isStatus or setGoodsNum runs.
 * The edit-mode flag decides whether checkboxes show the delete or the purchase selection, and
 * binding writes stock flags into the beans that group rendering later reads.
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
import com.obvolix.util.cartcallback.SoftKeyBoardsShowHideListener;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.route.StoreRouteUtils;
import com.obvolix.util.text.FontSizeUtils;
import com.obvolix.view.imageview.CircleImageView;

import java.util.List;

public class CartExpandAdapter extends BaseExpandableListAdapter {
    private int group;
    private int child;
    /**
     * The caller's list, held by reference (see setData); getChildView and getGroupView write
     * stock flags into its beans. It is null until setData is called, and both counts report zero
     * while it is null.
     */
    private List<CartListBean.ListBean> list;
    /**
     * Used to inflate row layouts, load images and convert 12dp to pixels for the price text.
     */
    private Context context;
    /**
     * False by default. While true, checkboxes show isDelete instead of isStatus, row taps toggle
     * selection instead of navigating, and out-of-stock rows and groups are not locked.
     */
    private boolean isEditMode;
    /**
     * Holds the row whose add or subtract button was tapped last. isStatus repaints that row's add
     * icon.
     */
    private ChildViewHolderTYPE1 childViewHolderTYPE1;
    /**
     * View-type values returned by getChildType and getItemViewType: goods or group type 2 or 3
     * maps to TYPE_2, and anything else maps to TYPE_1.
     */
    private final int TYPE_1 = 1;
    private final int TYPE_2 = 2;
    /**
     * Callbacks are invoked without null checks, so each one that a row uses must be set before
     * that row can be tapped or focused.
     */
    public OnChildCheckedListener onChildCheckedListener;
    public OnGroupCheckedListener onGroupCheckedListener;
    public OnItemAddAndSubtractListener onItemAddAndSubtractListener;
    public SoftKeyBoardsShowHideListener showHideListener;
    public OnChildTypeClickListener onChildTypeClickListener;


    public CartExpandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the GoodsBean at the given position; getChildView casts the result to that type.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        //每一个 Child
        return list.get(groupPosition).getGoodsList().get(childPosition);
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false: an id names a slot, not
     * a goods item, and it changes when the data moves.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    /**
     * Example: goods type 3 returns TYPE_2 (2), and goods type 1 or 0 returns TYPE_1 (1).
     * getChildView picks the layout and holder class from this value, so a recycled view always
     * carries the holder that matches it.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        //动态设置Child 的类型
        int goodsType = list.get(groupPosition).getGoodsList().get(childPosition).getGoodsType();
        if (goodsType == 2) {
            return TYPE_2;
        } else if (goodsType == 3) {
            return TYPE_2;
        } else {
            return TYPE_1;
        }
    }

    /**
     * The framework requires every value from getChildType to lie between 0 and this count minus
     * one; returning 3 keeps types 1 and 2 in range and gives each its own recycle pool.
     */
    @Override
    public int getChildTypeCount() {
        return 3;
    }

    /**
     * Binds one goods row. The convertView passed in comes from the same type pool, so its tag is
     * the matching holder. Every listener is reassigned on each bind because it captures the
     * positions and the goods bean of the row now shown.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int type = getChildType(groupPosition, childPosition);
        final CartListBean.ListBean.GoodsBean goods = (CartListBean.ListBean.GoodsBean) getChild(groupPosition, childPosition);
        int goodsType = goods.getGoodsType();
        switch (type) {
            case TYPE_1:
                final ChildViewHolderTYPE1 finalHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_car_group_child, null);
                    finalHolder = new ChildViewHolderTYPE1(convertView, groupPosition, childPosition);
                    convertView.setTag(finalHolder);
                } else {
                    finalHolder = (ChildViewHolderTYPE1) convertView.getTag();
                }
                finalHolder.goods_title.setText(goods.getGoodsName());
                // Loads only the first image, center-cropped, with the loading_img resource passed
                // for both drawable slots.
                if (goods.getImgDataList() == null || goods.getImgDataList().size() == 0) {
                } else {
                    GlideImgManager.glideLoaderCenterCrop(context, goods.getImgDataList().get(0),
                            R.mipmap.loading_img, R.mipmap.loading_img, finalHolder.goods_img);
                }

                // Stock 0 marks the bean as out of stock, and any other stock value clears the
                // mark; the flag is rewritten on every bind.
                if (goods.getStock() == 0) {
                    list.get(groupPosition).getGoodsList().get(childPosition).setStockInfo(true);
                }else {
                    list.get(groupPosition).getGoodsList().get(childPosition).setStockInfo(false);
                }
                // Outside edit mode an out-of-stock row is locked. In a group with a single goods
                // item the group is flagged too, and getGroupView uses that flag to lock the group
                // checkbox.
                if (!isEditMode && goods.isStockInfo()) {
                    if (list.get(groupPosition).getGoodsList().size() == 1) {
                        list.get(groupPosition).setStockInfo(true);
                    }
                    // Goods type 2 keeps the normal enabled checkbox; any other goods type shows
                    // the no-stock icon and disables the box.
                    if (goodsType == 2) {
                        finalHolder.child_checkbox.setEnabled(true);
                        finalHolder.child_checkbox.setBackgroundResource(R.drawable.check_box_select);
                    } else {
                        finalHolder.child_checkbox.setEnabled(false);
                        finalHolder.child_checkbox.setBackgroundResource(R.mipmap.no_repertory_icon);
                    }
                } else {
                    // Any in-stock row, and any row in edit mode, clears its group's flag. In a
                    // group of two with one item out of stock, binding the in-stock item leaves
                    // the group unflagged, so only single-item groups end up flagged.
                    list.get(groupPosition).setStockInfo(false);
                    finalHolder.child_checkbox.setEnabled(true);
                    finalHolder.child_checkbox.setBackgroundResource(R.drawable.check_box_select);
                    finalHolder.child_item_goods_count.setEnabled(true);
                    finalHolder.child_item_add.setEnabled(true);
                    finalHolder.child_item_subtraction.setEnabled(true);
                }

                // A null old price shows as 0.0, giving ¥0.0, while a price of 12.5 gives ¥12.5.
                // The text, the ¥ and . markers and 12dp in pixels are handed to
                // FontSizeUtils.upDataFontSize.
                finalHolder.child_item_goods_price.setText(FontSizeUtils.upDataFontSize("¥" + (goods.getOldPrice() == null ? 0.0 : goods.getOldPrice()) + "", "¥", ".", DensityUtil.dip2px(context, 12)));

                // At a count of exactly 1 the subtract button gets the subtrac_img icon; any other
                // count, including 0, gets the black icon.
                if (goods.getNum() != 1) {
                    finalHolder.child_item_subtraction.setImageResource(R.drawable.subtrac_black_img);
                } else {
                    finalHolder.child_item_subtraction.setImageResource(R.drawable.subtrac_img);
                }
                finalHolder.child_item_goods_count.setText(goods.getNum() + "");
                // Runs both when the field gains focus and when it loses focus. On losing focus, a
                // blank field is reset to 1 before the listener sees it. On either change the
                // listener gets code 0 together with the EditText itself, so it reads the typed
                // value from the view.
                finalHolder.child_item_goods_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b) {
                            if (TextUtils.isEmpty(finalHolder.child_item_goods_count.getText().toString().trim())) {
                                finalHolder.child_item_goods_count.setText("1");
                            }
                        }
                        onItemAddAndSubtractListener.omEditCallBack(0, groupPosition, childPosition, finalHolder.child_item_goods_count);
                    }
                });

                // 设置数据
                finalHolder.child_item_goods_attr.setText(goods.getGoodsAttrStrName());
                // In edit mode the box mirrors the delete selection, otherwise the purchase
                // selection; the bean keeps the two separately.
                finalHolder.child_checkbox.setChecked(isEditMode ? goods.isDelete() : goods.isStatus());

                // Tapping the row body toggles selection in edit mode and opens a details screen
                // otherwise; see onType1ItemClick.
                finalHolder.ll_car_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onType1ItemClick(finalHolder, groupPosition, childPosition, goodsType, goods, view);
                    }
                });

                // The tap lands on a surrounding layout, not on the CheckBox, so the box does not
                // toggle itself. The listener is sent the opposite of the shown state, and the box
                // changes only when the beans change and the row is rebound.
                finalHolder.child_checkbox_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildCheckedListener.onCheckedChanged(!finalHolder.child_checkbox.isChecked(),
                                groupPosition, childPosition);
                    }
                });

                // Attribute id 0 hides the attribute picker with INVISIBLE, which keeps its space
                // in the row.
                finalHolder.chiild_item_goods_type.setVisibility(goods.getGoodsAttrId() == 0 ? View.INVISIBLE : View.VISIBLE);
                finalHolder.chiild_item_goods_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildTypeClickListener.onTypeClick(goods, groupPosition, childPosition);
                    }
                });

                // Sends code 2 with the count currently in the field, before any change; the
                // adapter does not raise the number itself. The holder is saved first so that a
                // later isStatus call can repaint this row's add icon.
                finalHolder.child_item_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childViewHolderTYPE1 = finalHolder;
                        // Blank text becomes 1 so that Integer.valueOf below gets a number;
                        // Integer.valueOf still throws NumberFormatException for text that is not
                        // a whole number.
                        if (TextUtils.isEmpty(finalHolder.child_item_goods_count.getText().toString().trim())) {
                            finalHolder.child_item_goods_count.setText("1");
                        }
                        if (!finalHolder.child_item_goods_count.getText().toString().equals("1")) {
                            finalHolder.child_item_subtraction.setImageResource(R.drawable.subtrac_black_img);
                        } else {
                            finalHolder.child_item_subtraction.setImageResource(R.drawable.subtrac_img);
                        }
                        onItemAddAndSubtractListener.onAddAndSubtractCallback(2, groupPosition, childPosition, Integer.valueOf(finalHolder.child_item_goods_count.getText().toString()));
                    }
                });

                // Mirrors the add handler but sends code 1. A count shown as 1 is still sent, so
                // the listener decides whether the count can go lower.
                finalHolder.child_item_subtraction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childViewHolderTYPE1 = finalHolder;
                        if (TextUtils.isEmpty(finalHolder.child_item_goods_count.getText().toString().trim())) {
                            finalHolder.child_item_goods_count.setText("1");
                        }
                        if (finalHolder.child_item_goods_count.getText().toString().equals("1")) {
                            finalHolder.child_item_subtraction.setImageResource(R.drawable.subtrac_img);
                        } else {
                            finalHolder.child_item_subtraction.setImageResource(R.drawable.subtrac_black_img);
                        }
                        onItemAddAndSubtractListener.onAddAndSubtractCallback(1, groupPosition, childPosition, Integer.valueOf(finalHolder.child_item_goods_count.getText().toString()));
                    }
                });
                break;
            // The compact layout for goods type 2 or 3 has no quantity, attribute or stock
            // handling.
            case TYPE_2:
                final ChildViewHolderTYPE2 finalHolder2;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_car_group_child2, null);
                    finalHolder2 = new ChildViewHolderTYPE2(convertView);
                    convertView.setTag(finalHolder2);
                } else {
                    finalHolder2 = (ChildViewHolderTYPE2) convertView.getTag();
                }
                finalHolder2.goods_title.setText(goods.getGoodsName());
                if (goods.getImgDataList() == null || goods.getImgDataList().size() == 0) {
                } else {
                    GlideImgManager.glideLoaderCenterCrop(context, goods.getImgDataList().get(0),
                            R.mipmap.loading_img, R.mipmap.loading_img, finalHolder2.goods_img);
                }
                finalHolder2.child_item_goods_price.setText(FontSizeUtils.upDataFontSize("¥" + (goods.getOldPrice() == null ? 0.0 : goods.getOldPrice()) + "", "¥", ".", DensityUtil.dip2px(context, 12)));
                if (isEditMode) {
                    finalHolder2.child_checkbox.setChecked(goods.isDelete());
                } else {
                    finalHolder2.child_checkbox.setChecked(goods.isStatus());
                }

                finalHolder2.ll_car_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onType2ItemClick(finalHolder2, groupPosition, childPosition, goodsType, goods, view);
                    }
                });

                // Follows the same rule as the full layout: the listener receives the opposite of
                // the box's current state.
                finalHolder2.child_checkbox_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildCheckedListener.onCheckedChanged(!finalHolder2.child_checkbox.isChecked(),
                                groupPosition, childPosition);
                    }
                });
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Returns 0 while no list is set or the list is empty; otherwise returns the size of the
     * group's goods list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return list != null && list.size() > 0 ? list.get(groupPosition).getGoodsList().size() : 0;
    }


    /**
     * Reports the flag set by switchEditMode.
     */
    public boolean getEditMode() {
        return isEditMode;
    }

    /**
     * Returns the ListBean at the position, or null when no list is set or that entry is null. An
     * index outside the list still throws from List.get.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return list == null || list.get(groupPosition) == null || list.get(groupPosition) == null ?
                null : list.get(groupPosition) == null ? null : list.get(groupPosition);
    }

    /**
     * Zero until setData supplies a non-empty list.
     */
    @Override
    public int getGroupCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        //每一个 group
        return groupPosition;
    }

    /**
     * Binds a group header. No group view types are declared to the framework, so one layout is
     * recycled for all groups, and each branch below resets the visibilities and listeners that
     * the other branch sets.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int mType = getItemViewType(groupPosition);
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_car_group, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The gray separator is hidden above the first group only.
        if (groupPosition == 0) {
            groupViewHolder.group_gray_line.setVisibility(View.GONE);
        } else {
            groupViewHolder.group_gray_line.setVisibility(View.VISIBLE);
        }
        /**标记库存不足*/
        if (list.get(groupPosition) != null) {
            // Reads the stock flag that getChildView writes for single-item groups. A flagged
            // one-item group gets a disabled box with the no-stock icon. A flagged larger group
            // only gets the normal background and keeps whatever enabled state the view already
            // had.
            if (!isEditMode && list.get(groupPosition).isStockInfo()) {
                if (list.get(groupPosition).getGoodsList().size() == 1) {
                    groupViewHolder.groupCheckBox.setEnabled(false);
                    groupViewHolder.groupCheckBox.setBackgroundResource(R.mipmap.no_repertory_icon);
                }else {
                    groupViewHolder.groupCheckBox.setBackgroundResource(R.drawable.check_box_select);
                }
                list.get(groupPosition).setStockInfo(true);
            } else {
                // Outside that case the box is re-enabled and the group flag is cleared, so
                // switching into edit mode unlocks every group on the next redraw.
                groupViewHolder.groupCheckBox.setEnabled(true);
                list.get(groupPosition).setStockInfo(false);
                groupViewHolder.groupCheckBox.setBackgroundResource(R.drawable.check_box_select);
            }
        }
        final CartListBean.ListBean group = (CartListBean.ListBean) getGroup(groupPosition);
        if (group != null) {
            int goodsType = group.getType();
            // mType comes from getItemViewType, which maps group type 2 or 3 to TYPE_2; goodsType
            // keeps the raw value so the right title can be picked.
            switch (mType) {
                case TYPE_1:
                    groupViewHolder.groupCheckBox.setVisibility(View.VISIBLE);
                    groupViewHolder.goods_img.setVisibility(View.VISIBLE);
                    groupViewHolder.group_item_shop_img.setVisibility(View.VISIBLE);
                    if (isEditMode) {
                        groupViewHolder.groupCheckBox.setChecked(group.isDelete());
                    } else {
                        groupViewHolder.groupCheckBox.setChecked(group.isStatus());
                    }
                    final GroupViewHolder finalGroupViewHolder = groupViewHolder;
                    // A CheckBox toggles itself before its click listener runs, so isChecked here
                    // already holds the new state, unlike child rows, which send the negated
                    // state.
                    groupViewHolder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onGroupCheckedListener.onCheckedChanged(finalGroupViewHolder.groupCheckBox.isChecked(), groupPosition);
                        }
                    });
                    groupViewHolder.shop_title.setText(group.getClubName());
                    // Tapping a TYPE_1 header opens the store page for the group's club id.
                    groupViewHolder.groupStock.setOnClickListener(view -> {
                        StoreRouteUtils.startStoreAct(group.getClubId() + "");
                    });
                    break;
                case TYPE_2:
                    groupViewHolder.groupCheckBox.setVisibility(View.VISIBLE);
                    groupViewHolder.goods_img.setVisibility(View.GONE);
                    groupViewHolder.group_item_shop_img.setVisibility(View.GONE);
                    if (isEditMode) {
                        groupViewHolder.groupCheckBox.setChecked(group.isDelete());
                    } else {
                        groupViewHolder.groupCheckBox.setChecked(group.isStatus());
                    }
                    // Type 2 and type 3 groups get fixed section titles from string resources
                    // instead of a club name.
                    if (goodsType == 2) {
                        groupViewHolder.shop_title.setText(R.string.section_quality_course);
                    } else if (goodsType == 3) {
                        groupViewHolder.shop_title.setText(R.string.section_quality_activity);
                    }
                    // Cleared so that a header recycled from a TYPE_1 group does not keep the
                    // store link.
                    groupViewHolder.groupStock.setOnClickListener(null);
                    final GroupViewHolder finalGroupViewHolder2 = groupViewHolder;
                    groupViewHolder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onGroupCheckedListener.onCheckedChanged(finalGroupViewHolder2.groupCheckBox.isChecked(), groupPosition);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    /**
     * Shares the type rule of getChildType but reads the group's own type; a null group counts as
     * TYPE_1. It is a plain method, not a framework override, and getGroupView calls it.
     */
    public int getItemViewType(int groupPosition) {
        CartListBean.ListBean group = (CartListBean.ListBean) getGroup(groupPosition);
        if (group == null) {
            return TYPE_1;
        }
        int goodsType = group.getType();
        //动态设置 grouptpe
        if (goodsType == 2) {
            return TYPE_2;
        } else if (goodsType == 3) {
            return TYPE_2;
        } else {
            return TYPE_1;
        }
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child reports itself as selectable, so the list delivers child click events for all
     * rows.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Repaints the add icon of the row whose add or subtract button was tapped last, using add_img
     * when intCheck is true and addend_img otherwise, then redraws all rows. getChildView never
     * sets this icon, so the chosen icon stays on that view when it is rebound. Before any such
     * tap, this method only redraws.
     */
    public void isStatus(boolean intCheck, int group, int child) {
        if (childViewHolderTYPE1 == null) {
            notifyDataSetChanged();
            return;
        }
        if (intCheck) {
            childViewHolderTYPE1.child_item_add.setImageResource(R.drawable.add_img);
        } else {
            childViewHolderTYPE1.child_item_add.setImageResource(R.drawable.addend_img);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference, not a copy. Later changes to that list show on the
     * next redraw, and stock flags written during binding land in the caller's beans.
     */
    public void setData(List<CartListBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so that counts are read again from the beans.
     */
    public void setGoodsNum(String goodsNum) {
        notifyDataSetChanged();
    }

    /**
     * Type1 子条目被点击
     */
    private void onType1ItemClick(ChildViewHolderTYPE1 holder, int groupPosition, int childPosition,
                                  int goodsType, CartListBean.ListBean.GoodsBean goods, View view) {
        // In edit mode a row tap acts like a checkbox tap and sends the negated state. Otherwise
        // goods type 2 opens the course details screen and any other type opens the product
        // details screen, both by goods id.
        if (isEditMode) {
            onChildCheckedListener.onCheckedChanged(!holder.child_checkbox.isChecked(),
                    groupPosition, childPosition);
        } else {
            //跳转到详情页面
            if (goodsType == 2) {
                //跳转到课程详情
                ActivitySkipUtils.gotoEffortCourseDetailsAct(goods.getGoodsId());
            } else {
                //Type1 -- 跳转到商品详情
                ActivitySkipUtils.gotoProductDetailsActivity(goods.getGoodsId());
            }
        }
    }

    /**
     * Type2 子条目被点击
     */
    private void onType2ItemClick(ChildViewHolderTYPE2 holder, int groupPosition, int childPosition,
                                  int goodsType, CartListBean.ListBean.GoodsBean goods, View view) {
        // Follows the same rule as onType1ItemClick for the compact layout. Since these rows are
        // goods type 2 or 3, type 2 opens course details and type 3 falls through to product
        // details.
        if (isEditMode) {
            onChildCheckedListener.onCheckedChanged(!holder.child_checkbox.isChecked(),
                    groupPosition, childPosition);
        } else {
            //跳转到详情页面
            if (goodsType == 2) {
                //Type2 -- 跳转到课程详情
                ActivitySkipUtils.gotoEffortCourseDetailsAct(goods.getGoodsId());
            } else {
                //Type2 -- 跳转到商品详情
                ActivitySkipUtils.gotoProductDetailsActivity(goods.getGoodsId());
            }
        }
    }

    /**
     * Holds the header's views; the same holder serves both group types.
     */
    public class GroupViewHolder {
        private LinearLayout groupStock;
        private CheckBox groupCheckBox;
        private TextView shop_title;
        private ImageView group_item_shop_img;
        private ImageView goods_img;
        private View group_gray_line;

        public GroupViewHolder(View view) {
            groupStock = (LinearLayout) view.findViewById(R.id.group_item_store);
            groupCheckBox = (CheckBox) view.findViewById(R.id.group_item_checkbox);
            shop_title = (TextView) view.findViewById(R.id.group_item_shop_title);
            group_item_shop_img = (ImageView) view.findViewById(R.id.group_item_shop_img);
            goods_img = (ImageView) view.findViewById(R.id.group_item_into_img);
            group_gray_line = view.findViewById(R.id.group_gray_line);
        }


    }

    /**
     * Caches the views of the full row. The positions are recorded when the view is first inflated
     * and are not updated on reuse; the click handlers use the positions captured at each bind
     * instead.
     */
    public class ChildViewHolderTYPE1 {
        private int groupPosition;
        private int childPosition;
        private LinearLayout ll_car_item;
        private RelativeLayout child_checkbox_click;
        private CheckBox child_checkbox;
        private TextView child_item_goods_attr;
        private RelativeLayout chiild_item_goods_type;
        private TextView goods_title;
        private CircleImageView goods_img;
        private TextView child_item_goods_price;
        private EditText child_item_goods_count;
        private ImageButton child_item_add;
        private ImageButton child_item_subtraction;

        public ChildViewHolderTYPE1(View view, int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            ll_car_item = (LinearLayout) view.findViewById(R.id.ll_car_item);
            child_checkbox_click = (RelativeLayout) view.findViewById(R.id.child_item_checkbox_click);
            child_checkbox = (CheckBox) view.findViewById(R.id.child_item_checkbox);
            child_item_goods_attr = (TextView) view.findViewById(R.id.child_item_goods_attr);
            chiild_item_goods_type = (RelativeLayout) view.findViewById(R.id.chiild_item_goods_type);
            goods_title = (TextView) view.findViewById(R.id.child_item_goods_title);
            goods_img = (CircleImageView) view.findViewById(R.id.child_item_goods_img);
            child_item_goods_price = (TextView) view.findViewById(R.id.child_item_goods_price);
            child_item_goods_count = (EditText) view.findViewById(R.id.child_item_goods_count);
            child_item_add = (ImageButton) view.findViewById(R.id.child_item_add);
            child_item_subtraction = (ImageButton) view.findViewById(R.id.child_item_subtraction);
        }


    }

    /**
     * Caches the views of the compact row; its row body is found by the id goods_layout2 rather
     * than ll_car_item.
     */
    public class ChildViewHolderTYPE2 {
        private LinearLayout ll_car_item;
        private RelativeLayout child_checkbox_click;
        private CheckBox child_checkbox;
        private TextView goods_title;
        private CircleImageView goods_img;
        private TextView child_item_goods_price;

        public ChildViewHolderTYPE2(View view) {
            ll_car_item = (LinearLayout) view.findViewById(R.id.goods_layout2);
            child_checkbox_click = (RelativeLayout) view.findViewById(R.id.child_item_checkbox_click);
            child_checkbox = (CheckBox) view.findViewById(R.id.child_item_checkbox);
            goods_title = (TextView) view.findViewById(R.id.child_item_goods_title);
            goods_img = (CircleImageView) view.findViewById(R.id.child_item_goods_img);
            child_item_goods_price = (TextView) view.findViewById(R.id.child_item_goods_price);
        }

    }

    /**
     * Changes the flag and redraws every row, so all checkboxes switch between delete and purchase
     * state and stock locks are reapplied or lifted.
     */
    public void switchEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    public void setOnChildCheckedListener(OnChildCheckedListener onChildCheckedListener) {
        this.onChildCheckedListener = onChildCheckedListener;
    }

    public void setOnGroupCheckedListener(OnGroupCheckedListener onGroupCheckedListener) {
        this.onGroupCheckedListener = onGroupCheckedListener;
    }

    /**
     * This listener receives code 1 for subtract and code 2 for add from the buttons, and code 0
     * through omEditCallBack when the count field's focus changes.
     */
    public void setOnItemAddAndSubtractListener(OnItemAddAndSubtractListener onItemAddAndSubtractListener) {
        this.onItemAddAndSubtractListener = onItemAddAndSubtractListener;
    }

    public void setShowHideListener(SoftKeyBoardsShowHideListener showHideListener) {
        this.showHideListener = showHideListener;
    }

    /**
     * Called when the attribute picker is tapped on a row whose attribute id is not zero.
     */
    public void setOnChildTypeClickListener(OnChildTypeClickListener onChildTypeClickListener) {
        this.onChildTypeClickListener = onChildTypeClickListener;
    }
}
