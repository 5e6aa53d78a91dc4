/*
 * Shows a paged, two-column grid of products under one parent category, with a category dropdown
 * (type1), a price sort toggle (type2) and a sales sort (type3). A pull-to-refresh resets page to
 * 1, and a load-more raises it. Both go through setProductList, which sends page, cateId or
 * catePidId, priceSort and salesSort to the presenter. The presenter answers through getGoodType
 * (subcategories for the dropdown), getProductList (one page of products) or getMessageFail.
 * initView must run on an inflated view before smartInit, and the dropdown only has entries after
 * getGoodType has filled list_types.
 */
package com.obvolix.culturalandcreative.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.activity.ProductDetailsActivity;
import com.obvolix.culturalandcreative.adapter.NewMoreAdapter;
import com.obvolix.culturalandcreative.bean.ClassificationBean;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.culturalandcreative.presenter.ProductListFragmentPresent;
import com.obvolix.culturalandcreative.view.ProductListFragmentView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.popup.AttachPopupXpopup;
import com.obvolix.view.recyclerview.decoration.SpaceItemGridEqualDecoration;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends MvpFragment<ProductListFragmentPresent> implements ProductListFragmentView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Root view kept across onCreateView calls so the same inflated layout is reused; onCreateView
     * detaches it from its old parent before returning it.
     */
    private View view;
    private ImageView type2_img;
    private RecyclerView shop_recycler;
    private String catePidId, title;
    private SmartRefreshLayout smartRefresh;
    private CheckBox type1, type2, type3;
    private NewMoreAdapter newMoreAdapter;
    /**
     * Names of list_types in the same order, rebuilt on every successful category answer.
     */
    private List<String> types;
    /**
     * Entries for the dropdown: a built-in "all" entry whose id is catePidId comes first, followed
     * by the server's subcategories.
     */
    private List<ClassificationBean.ListBean> list_types = new ArrayList<>();
    /**
     * The dropdown currently shown, kept so that toggling type1 again dismisses it instead of
     * stacking a second one.
     */
    private BasePopupView popupView;
    /**
     * Sort value sent with each request: "" for none, otherwise "1" or "2"; the type2 and type3
     * branches each clear the other field.
     */
    private String priceSort = "";
    private String salesSort = "";
    /**
     * One-based page of the latest request; a refresh sets it to 1, load-more increments it, and
     * failure paths step it back.
     */
    private int page = 1;
    /**
     * Selected subcategory id; empty means the whole parent category catePidId is queried.
     */
    private String cateId;
    private FrameLayout mFlEmpty;

    /**
     * Copies title and category into the arguments as well, so onCreate reads the same values back
     * on a normal start.
     */
    public ProductListFragment(String title, String catePidId) {
        this.title = title;
        this.catePidId = catePidId;
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("catePidId", catePidId);
        setArguments(arguments);
    }

    public ProductListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-creates gets its title and category back from its arguments.
        title = getArguments().getString("title");
        catePidId = getArguments().getString("catePidId");
    }

    /***
     * @description 重试加载
     */
    private void retryLoad(View view) {
        displayEmptyView(false);
        reloadData();
    }

    /***
     * @description 展示空布局
     */
    private void displayEmptyView(boolean isDisplay) {
        // The empty layout and the refresh layout are never visible together.
        mFlEmpty.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        smartRefresh.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void initEmptyView() {
        mFlEmpty = view.findViewById(R.id.fl_empty);
        // The frame's old children are replaced only when a view is returned, so reusing the root
        // view does not stack several empty views.
        View emptyView = EmptyViewUtils.getSortEmptyView(getActivity(), "product_list", v -> {
            retryLoad(v);
        });
        if (emptyView != null) {
            mFlEmpty.removeAllViews();
            mFlEmpty.addView(emptyView);
        }
    }

    private void initView() {
        shop_recycler = view.findViewById(R.id.shop_recycler);
        smartRefresh = view.findViewById(R.id.smart_refresh);
        initEmptyView();

        type2_img = view.findViewById(R.id.type2_img);
        type1 = view.findViewById(R.id.type1);
        type2 = view.findViewById(R.id.type2);
        type3 = view.findViewById(R.id.type3);
        type1.setOnCheckedChangeListener(this);
        type2.setOnCheckedChangeListener(this);
        type3.setOnCheckedChangeListener(this);
        // Card width is 45% of the screen width, e.g. a 1080 px wide screen gives (int)(1080 *
        // 0.45) = 486 px.
        int size_horizontal_width = (int) (getResources().getDisplayMetrics().widthPixels * 0.45);
        newMoreAdapter = new NewMoreAdapter(size_horizontal_width);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        //添加布局管理器
        shop_recycler.setLayoutManager(manager);
        shop_recycler.setHasFixedSize(true);
        shop_recycler.setNestedScrollingEnabled(false);
        //添加自定义分割线
        SpaceItemGridEqualDecoration itemDecoration = new SpaceItemGridEqualDecoration(
                10,
                8,
                2);
        // The RecyclerView survives when the root view is reused, so the decoration is added only
        // once; a second one would double the spacing.
        if (shop_recycler.getItemDecorationCount() == 0) {
            shop_recycler.addItemDecoration(itemDecoration);
        }
        shop_recycler.setAdapter(newMoreAdapter);
        newMoreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // getItem can return null, and then the detail screen is started without an "id"
                // extra.
                ProductListBean.ListBean item = newMoreAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                if (item != null) {
                    intent.putExtra("id", item.getId());
                }
                startActivity(intent);
            }
        });
        // Without a title the dropdown starts disabled; getGoodType enables it again when
        // subcategories exist.
        if (TextUtils.isEmpty(title)) {
            type1.setEnabled(false);
        } else {
            type1.setEnabled(true);
        }
        // Starts the first page load through the refresh listener registered in smartInit, while
        // setGoodType requests the subcategories separately.
        smartRefresh.autoRefresh();

        setGoodType(catePidId);
        type1.setText(TextUtils.isEmpty(title) ? getResources().getString(R.string.all_goods) : title);
    }

    /**
     * When idle, refreshes at once. Otherwise it ends the current refresh without rebound and
     * installs a one-shot listener that waits for the RefreshFinish to None transition. That
     * listener then removes itself, sets the rebound duration to 250 ms and starts the new
     * refresh.
     */
    private void reloadData() {
        if (smartRefresh.getState() == RefreshState.None) {
            smartRefresh.autoRefresh(0);
        } else {
            smartRefresh.setReboundDuration(0);
            smartRefresh.finishRefresh(0);
            smartRefresh.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

                    if (oldState == RefreshState.RefreshFinish && newState == RefreshState.None) {
                        refreshLayout.setOnMultiPurposeListener(null);
                        refreshLayout.setReboundDuration(250);
                        refreshLayout.autoRefresh(0);
                    }
                }
            });
        }
    }

    //普通请求
    private void setGoodType(String catePidId) {
        mvpPresenter.getGoodType(catePidId);
    }

    //普通请求
    private void setProductList() {
        // With no subcategory chosen, the parent id goes in the second argument and the third is
        // empty; otherwise the parent is empty and cateId is sent. Picking the "all" entry makes
        // cateId "" in TypeEvent, so the first form is used.
        if (TextUtils.isEmpty(cateId)) {
            mvpPresenter.getShop_List(page, catePidId, "", priceSort, salesSort);
        } else {
            mvpPresenter.getShop_List(page, "", cateId, priceSort, salesSort);
        }
        // The list stays visible while the request is pending; getProductList decides whether the
        // empty layout is shown.
        displayEmptyView(false);
    }

    private void smartInit() {
        smartRefresh.setDragRate(0.7f);
        smartRefresh.setReboundDuration(300);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes getProductList replace the adapter data. finishRefresh(1000) closes
                // the header after one second whatever the answer is.
                page = 1;
                smartRefresh.finishRefresh(1000);
                setProductList();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; getMessageFail and a non-200 answer step
                // it back.
                page++;
                setProductList();
            }
        });
    }

    /*
     * 设置分类
     * */
    public void TypeEvent(ClassificationBean.ListBean data) {
        type1.setChecked(false);
        type1.setTextColor(getResources().getColor(R.color.color_theme));
        Drawable drawable_white = getResources().getDrawable(R.mipmap.ic_filter_bottom_gray_golden);
        drawable_white.setBounds(0, 0, SizeUtils.dp2px(9), SizeUtils.dp2px(5));
        type1.setCompoundDrawables(null, null, drawable_white, null);
        if (data.getName() != null) {
            type1.setText(data.getName());
            cateId = data.getId().equals(catePidId) ? "" : data.getId();
            smartRefresh.autoRefresh();
        }
    }

    @Override
    public ProductListFragmentPresent createPresenter() {
        return new ProductListFragmentPresent(this);
    }

    /**
     * On code 200, an empty subcategory list disables and greys the dropdown; otherwise it is
     * enabled. list_types is rebuilt with the built-in selected entry first. For example, three
     * subcategories from the server give four entries. Any other code only logs, and list_types
     * keeps its previous contents.
     */
    @Override
    public void getGoodType(BaseBean<ClassificationBean> baseBean) {
        if (baseBean.getCode() == 200) {
            types = new ArrayList<>();
            Drawable drawable;
            if (baseBean.getData().getData().size() == 0) {
                type1.setEnabled(false);
                type1.setTextColor(getResources().getColor(R.color.color_light_black));
                drawable = getResources().getDrawable(R.mipmap.type1_bottom);
            } else {
                type1.setEnabled(true);
                type1.setTextColor(getResources().getColor(R.color.color_theme));
                drawable = getResources().getDrawable(R.mipmap.ic_filter_bottom_gray_golden);
            }
            drawable.setBounds(0, 0, SizeUtils.dp2px(9), SizeUtils.dp2px(5));
            type1.setCompoundDrawables(null, null, drawable, null);

            // Cleared first so that repeated answers do not duplicate entries.
            list_types.clear();
            ClassificationBean.ListBean listBean = new ClassificationBean.ListBean();
            listBean.setId(catePidId);
            listBean.setName(TextUtils.isEmpty(title) ? getResources().getString(R.string.all_goods) : title);
            listBean.setSelected(true);
            list_types.add(listBean);
            list_types.addAll(baseBean.getData().getData());
            for (int i = 0; i < list_types.size(); i++) {
                types.add(list_types.get(i).getName());
            }
        } else {
            Logger.e("接口请求失败");
        }
    }

    /**
     * Steps page back only when the failure came from a load-more, e.g. from 3 to 2, so the next
     * load-more asks for page 3 again. Refresh failures leave page at 1, and the header is closed
     * by the timed finishRefresh in onRefresh.
     */
    @Override
    public void getMessageFail(String message) {
        if (smartRefresh.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        smartRefresh.finishLoadMore();
        toastShow(message);
    }

    /**
     * On code 200, page 1 replaces the adapter data and later pages append to it. A non-200 answer
     * steps page back and shows the message. Both header and footer are finished in every case.
     */
    @Override
    public void getProductList(BaseBean<ProductListBean> baseBean) {
        if (baseBean.getCode() == 200) {
            if (page == 1) {
                newMoreAdapter.getData().clear();
            }
            List<ProductListBean.ListBean> list = baseBean.getData().getData();
            if (list.size() == 0) {
                // An empty page marks the footer as having no more data after 100 ms.
                smartRefresh.finishLoadMore(100, true, true);
            }
            newMoreAdapter.getData().addAll(list);
            // When the total is empty the grid is hidden with the refresh layout, so the adapter
            // is not notified.
            if (newMoreAdapter.getData().size() > 0) {
                newMoreAdapter.notifyDataSetChanged();
                displayEmptyView(false);
            } else {
                displayEmptyView(true);
            }
        } else {
            if (page > 1) {
                page--;
            }
            toastShow(baseBean.getMsg());
        }
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    public String getTitle() {
        return title;
    }

    /**
     * A view can have only one parent, so a cached root is detached first. onViewCreated then runs
     * initView again on it, which builds a new adapter and starts a new refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.product_list_fragment, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        smartInit();
    }

    /**
     * type1 opens or closes the subcategory dropdown, with the arrow pointing up while checked.
     * type2 and type3 change the sort and refresh from page 1. The CheckBox fires on both check
     * and uncheck, so every tap reaches these branches.
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.type1:
                // The local popupView is only the content; the field this.popupView holds the
                // instance that is shown.
                AttachPopupXpopup popupView = new AttachPopupXpopup(getActivity(), list_types);
                popupView.setOnDataCallbackListener(new AttachPopupXpopup.OnDataCallbackListener() {
                    @Override
                    public void onDataCallback(ClassificationBean.ListBean data) {
                        TypeEvent(data);
                    }
                });
                Drawable drawable;
                if (isChecked) {
                    type1.setTextColor(getResources().getColor(R.color.color_theme));
                    drawable = getResources().getDrawable(R.mipmap.ic_filter_up_gray_golden);
                } else {
                    type1.setTextColor(getResources().getColor(R.color.color_theme));
                    drawable = getResources().getDrawable(R.mipmap.ic_filter_bottom_gray_golden);
                }
                drawable.setBounds(0, 0, SizeUtils.dp2px(9), SizeUtils.dp2px(5));
                type1.setCompoundDrawables(null, null, drawable, null);
                // When the dropdown is open, this toggle just closes it and returns without
                // building a new one.
                if (this.popupView != null && this.popupView.isShow()) {
                    this.popupView.dismiss();
                    return;
                }
                this.popupView = new XPopup.Builder(getActivity()).atView(view).asCustom(popupView).show();

                break;

            case R.id.type2:
                type3.setTextColor(getResources().getColor(R.color.color_light_black));
                // When type3 was checked, unchecking it runs the type3 branch first; the
                // assignments below then override its sort values.
                type3.setChecked(false);

                // Anything other than "1" becomes "1", and "1" becomes "2": "" → "1" (descending
                // icon), then "2" (ascending icon), then "1" again.
                priceSort = (TextUtils.isEmpty(priceSort) || !"1".equals(priceSort)) ? "1" : "2";
                salesSort = "";
                type2.setTextColor(getResources().getColor(R.color.color_theme));
                type2_img.setBackgroundResource("2".equals(priceSort) ? R.mipmap.ic_store_sort_asc : R.mipmap.ic_store_sort_desc);
                type3.setTextColor(getResources().getColor(R.color.color_light_black));
                smartRefresh.autoRefresh();
                break;

            case R.id.type3:
                priceSort = "";
                // Sales sort has a single value, "2", on every tap.
                salesSort = "2";
                type2.setTextColor(getResources().getColor(R.color.color_light_black));
                type3.setTextColor(getResources().getColor(R.color.color_theme));
                smartRefresh.autoRefresh();
                break;

        }
    }

    @Override
    public void onClick(View v) {

    }

}
