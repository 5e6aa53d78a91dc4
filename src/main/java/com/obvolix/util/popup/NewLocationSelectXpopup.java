/*
 * Shows a bottom sheet where the user picks a location in up to three levels, with one page and
 * one tab per level. selectData fills the first level from the given list, a click there calls
 * provincShow, and a click in that list calls cityShow. The tab titles in strings decide how many
 * pages the ViewPagerAdapter shows, so adding or removing a title adds or removes a page.
 * Selection indices are kept in shared fields that each click handler reads and resets. A finished
 * choice either goes to the registered callback and the sheet is dismissed, or, in either update
 * mode, is posted on EventBus as a CityBeanCallback and the host Activity is finished.
 */
package com.obvolix.util.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.obvolix.R;
import com.obvolix.culturalandcreative.adapter.CityAdapter;
import com.obvolix.culturalandcreative.adapter.ProvincAdapter;
import com.obvolix.culturalandcreative.adapter.StateAdapter;
import com.obvolix.culturalandcreative.bean.AddressBean;
import com.obvolix.effort.listofinstitutions.bean.CityBeanCallback;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.quicksidebar.QuickSideBarTipsView;
import com.obvolix.util.quicksidebar.QuickSideBarView;
import com.obvolix.util.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens for its own close button and for touches on the letter side bar of the first-level page.
 */
public class NewLocationSelectXpopup extends BottomPopupView implements View.OnClickListener, OnQuickSideBarTouchListener {

    private ImageView popFinish;
    private ViewPager viewpage;
    private TabLayout tabLayout;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Tab titles, one per visible page; a level's title starts as the placeholder and is replaced
     * by the chosen name.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Page views, indexed like strings; when isUpdate is set the first-level page is left out, so
     * index 0 is the second level.
     */
    private List<View> views;
    private RecyclerView stateRecyclerview;
    private RecyclerView provinceRecyclerView;
    private RecyclerView cityRecyclerView;
    private StateAdapter stateAdapter;
    private QuickSideBarTipsView quickSideBarTipsView;
    private QuickSideBarView quickSideBarView;
    /**
     * Index of the item whose status is currently true at each level, so the next click can clear
     * it; -1 means none.
     */
    private int oldStateSelected = -1;
    private int oldProvinceSelected = -1;
    private int oldCitySelected = -1;
    /**
     * Indices reported through the callback; they are reset to -1 after each finished choice.
     */
    private int StateSelected = -1;
    private int provinceSelected = -1;
    private int citySelected = -1;
    /**
     * Maps an upper-case initial letter to the row of the first first-level entry with that
     * initial; "中" maps to the top.
     */
    private HashMap<String, Integer> letters = new HashMap<>();
    /**
     * The entry named "中国" that selectData moves to the top of the first-level list.
     */
    private AddressBean addressBean;
    private AddressBean provinceBeans;
    private List<AddressBean.ChildernBeanXX> provinceChildern;
    private List<AddressBean.ChildernBeanXX.ChildernBeanX> cityChildern;
    private List<AddressBean> addressBeans;
    /**
     * When set, the first-level page is hidden and the sheet opens on the second-level list of
     * entry 0; a finished choice posts an event and finishes the Activity.
     */
    private boolean isUpdate;
    /**
     * Ends a choice the same way as isUpdate but keeps the first-level page.
     */
    private boolean isUpdate2;
    /**
     * Receives 1, 2 or 3 indices, depending on the level where the choice ended.
     */
    private setLocationSelectXpopup locationSelectXpopup;

    public void setLocationSelectXpopup(setLocationSelectXpopup locationSelectXpopup) {
        this.locationSelectXpopup = locationSelectXpopup;
    }

    /**
     * With both mode flags false, a finished choice is only reported through the callback before
     * the sheet is dismissed.
     */
    public NewLocationSelectXpopup(@NonNull Context context, List<AddressBean> addressBeans) {
        super(context);
        this.addressBeans = addressBeans;
    }

    /**
     * Removes repeated strings and keeps the order of their first appearance, using a linear
     * contains check for each element.
     */
    private ArrayList getList(List<String> mList) {
        ArrayList filtedList = new ArrayList();
        for (String str : mList) {
            if (!filtedList.contains(str)) {
                filtedList.add(str);
            }
        }
        return filtedList;
    }

    /**
     * Requires provinceChildern and oldProvinceSelected to be set, which provincShow does just
     * before it calls this.
     */
    public void cityShow() {
        quickSideBarTipsView.setVisibility(View.GONE);
        quickSideBarView.setVisibility(View.GONE);
        // Each bean keeps its children in the first inner list, so get(0) is the list of cities of
        // the chosen second-level entry.
        cityChildern = provinceChildern.get(oldProvinceSelected).getChildern().get(0);
        CityAdapter cityAdapter = new CityAdapter(cityChildern);
        cityRecyclerView.setAdapter(cityAdapter);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        cityAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onClick(final List<AddressBean.ChildernBeanXX.ChildernBeanX> childernBeanXXES, int position) {
                strings.set(1, childernBeanXXES.get(position).getCname());
                // Clears the mark on the previously clicked city before marking the new one, so at
                // most one row shows as selected.
                if (oldCitySelected != -1) {
                    childernBeanXXES.get(oldCitySelected).setStatus(false);
                }
                childernBeanXXES.get(position).setStatus(true);
                citySelected = position;
                cityAdapter.notifyDataSetChanged();
                oldCitySelected = citySelected;
                // In either update mode a city click always ends the choice, even when the city
                // has children of its own.
                if (isUpdate || isUpdate2) {
                    oldCitySelected = citySelected;
                    if (locationSelectXpopup != null) {
                        // The callback is called before the indices are reset to -1, so it
                        // receives the chosen values.
                        locationSelectXpopup.callback(StateSelected, provinceSelected, citySelected);
                    }
                    provinceSelected = -1;
                    citySelected = -1;
                    EventBus.getDefault().post(new CityBeanCallback(childernBeanXXES.get(position).getCname(), childernBeanXXES.get(position).getId()));
                    // The context must be an Activity here, otherwise the cast fails.
                    dismiss();
                    ((Activity) getContext()).finish();
                } else {
                    // A city with no children ends the choice here: its three indices go to the
                    // callback, then the sheet closes.
                    if (childernBeanXXES.get(position).getChildern().get(0).size() == 0) {
                        if (isUpdate || isUpdate2) {
                            EventBus.getDefault().post(new CityBeanCallback(childernBeanXXES.get(position).getCname(), childernBeanXXES.get(position).getId()));
                            dismiss();
                            ((Activity) getContext()).finish();
                        } else {
                            oldCitySelected = citySelected;
                            if (locationSelectXpopup != null) {
                                locationSelectXpopup.callback(StateSelected, provinceSelected, citySelected);
                            }
                            provinceSelected = -1;
                            citySelected = -1;
                            dismiss();
                        }
                    } else {
                        // A city with children gets a third placeholder tab, which adds a third
                        // page; if three tabs already exist, only the title is reset.
                        if (strings.size() == 2) {
                            strings.add("请选择");
                        } else if (strings.size() == 3) {
                            strings.set(2, "请选择");
                        }
                        oldCitySelected = citySelected;
                        cityAdapter.notifyDataSetChanged();
                        // Tabs are rebuilt from getPageTitle, so they reflect the changed strings
                        // before tab 2 is selected.
                        tabLayout.setupWithViewPager(viewpage);
                        viewPagerAdapter.notifyDataSetChanged();
                        tabLayout.getTabAt(2).select();
                    }

                }

            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_location_select;
    }

    @Override
    public int getMaxHeight() {
        // Limits the sheet to 80% of the window height, e.g. 1920 px window gives at most 1536 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .8f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pop_finish) {
            dismiss();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        popFinish = (ImageView) findViewById(R.id.pop_finish);
        viewpage = (ViewPager) findViewById(R.id.viewpage);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        popFinish.setOnClickListener(this);
        // Pages are inflated without a parent because the pager adapter attaches them to its
        // container.
        View select_state = LayoutInflater.from(getContext()).inflate(R.layout.layout_state_recyclerview, null, false);
        View select_province = LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview, null, false);
        View select_city = LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview, null, false);
        stateRecyclerview = select_state.findViewById(R.id.recyclerview);
        quickSideBarTipsView = select_state.findViewById(R.id.quickSideBarTipsView);
        quickSideBarView = select_state.findViewById(R.id.quickSideBarView);
        provinceRecyclerView = select_province.findViewById(R.id.recyclerview);
        cityRecyclerView = select_city.findViewById(R.id.recyclerview);
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        views = new ArrayList<>();
        // Which pages exist must be decided here, before the adapter is set, because the adapter
        // indexes views by position.
        if (!isUpdate) {
            views.add(select_state);
        }
        views.add(select_province);
        views.add(select_city);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // A single placeholder title means the pager starts with one page and one tab.
        strings.add("请选择");
        viewPagerAdapter = new ViewPagerAdapter();
        viewpage.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewpage);
        // Must run after the recycler views and side bar are found above, because it binds
        // adapters to them.
        selectData();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // Letters with no entry in the map are ignored, so touching them does not scroll.
        if (letters.containsKey(letter)) {
            if (stateRecyclerview != null) {
                // "A" and "中" both scroll to the top, where the moved entry and the earliest
                // letter group sit.
                if (letter.equals("A") || letter.equals("中")) {
                    stateRecyclerview.scrollToPosition(0);
                } else {
                    stateRecyclerview.scrollToPosition(letters.get(letter));
                }
                stateAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // The tips view is shown only while a finger is on the side bar.
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Requires oldStateSelected to hold the chosen first-level index; reads that entry's children
     * as the second-level list.
     */
    public void provincShow() {
        provinceChildern = addressBeans.get(oldStateSelected).getChildern().get(0);
        ProvincAdapter provincAdapter = new ProvincAdapter(provinceChildern);
        provinceRecyclerView.setAdapter(provincAdapter);
        provinceRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        provincAdapter.setOnItemClickListener(new ProvincAdapter.OnItemClickListener() {
            @Override
            public void onClick(List<AddressBean.ChildernBeanXX> provincChildern, int p) {
                String TAG = "AreaPickerView";

                Log.e(TAG, oldProvinceSelected + " ==" + p);

                // base is the tab index of the second level: 0 when the first-level page is
                // hidden, 1 otherwise; the city tab is base + 1.
                final int base = isUpdate ? 0 : 1;
                strings.set(base, provincChildern.get(p).getCname());
                // Clears the old province mark and any city mark, so switching province leaves
                // nothing marked in the old city list.
                if (oldProvinceSelected != -1) {
                    provincChildern.get(oldProvinceSelected).setStatus(false);
                }
                provincChildern.get(p).setStatus(true);
                if (oldCitySelected != -1) {
                    if (cityChildern != null) {
                        cityChildern.get(oldCitySelected).setStatus(false);
                    }
                }
                // When another province is clicked, the old province's city mark is cleared and
                // the city selection is forgotten.
                if (p != oldProvinceSelected) {
                    if (oldCitySelected != -1 && oldProvinceSelected != -1) {
                        provincChildern.get(oldProvinceSelected).getChildern().get(0).get(oldCitySelected).setStatus(false);
                    }
                    oldCitySelected = -1;
                }
                provinceSelected = p;
                // A province with no cities ends the choice: event and finish in update modes,
                // otherwise a two-index callback and dismiss.
                if (provincChildern.get(p).getChildern().get(0).size() == 0) {
                    if (isUpdate || isUpdate2) {
                        EventBus.getDefault().post(new CityBeanCallback(provincChildern.get(p).getCname(), provincChildern.get(p).getId()));
                        dismiss();
                        ((Activity) getContext()).finish();
                    } else {
                        if (locationSelectXpopup != null) {
                            locationSelectXpopup.callback(StateSelected, provinceSelected);
                        }
                        StateSelected = -1;
                        provinceSelected = -1;
                        citySelected = -1;
                        dismiss();
                    }
                } else {
                    // A first city with an empty name is treated like having no cities and goes to
                    // the else branch below.
                    if (!TextUtils.isEmpty(provincChildern.get(p).getChildern().get(0).get(0).getCname())) {
                        if (strings.size() == base + 1) {
                            strings.add("请选择");
                        } else if (strings.size() > base + 1) {
                            // Clicking a different province resets the city tab title and removes
                            // a third-level tab if one exists, e.g. base 1 with 4 titles drops
                            // index 3.
                            if (p != oldProvinceSelected) {
                                strings.set(base + 1, "请选择");
                                if (strings.size() == base + 3) {
                                    strings.remove(base + 2);
                                }
                            }
                        }
                        provincAdapter.notifyDataSetChanged();
                        tabLayout.setupWithViewPager(viewpage);
                        viewPagerAdapter.notifyDataSetChanged();
                        tabLayout.getTabAt(base + 1).select();
                        // Stored before cityShow, which looks up the city list by
                        // oldProvinceSelected.
                        oldProvinceSelected = provinceSelected;
                        cityShow();
                    } else {
                        if (isUpdate || isUpdate2) {
                            EventBus.getDefault().post(new CityBeanCallback(provincChildern.get(p).getCname(), provincChildern.get(p).getId()));
                            dismiss();
                            ((Activity) getContext()).finish();
                        } else {
                            if (locationSelectXpopup != null) {
                                locationSelectXpopup.callback(StateSelected, provinceSelected);
                            }
                            StateSelected = -1;
                            provinceSelected = -1;
                            citySelected = -1;
                            provincAdapter.notifyDataSetChanged();
                            tabLayout.setupWithViewPager(viewpage);
                            viewPagerAdapter.notifyDataSetChanged();
                            oldStateSelected = StateSelected;
                            dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the first-level list, builds the letter index for the side bar, moves the "中国" entry
     * to the top, and installs the click and page listeners.
     */
    public void selectData() {
        stateAdapter = new StateAdapter(addressBeans);
        stateRecyclerview.setAdapter(stateAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        stateRecyclerview.setLayoutManager(layoutManager);
        // The list is sorted before the letter index is built, because the index stores row
        // positions of this sorted order.
        Collections.sort(addressBeans, new AddressBean.ComparatorPY());
        List<String> letters1 = new ArrayList<>();
        letters.put("中", 0);
        for (int i = 0; i < addressBeans.size(); i++) {
            // Takes the pinyin of the name's first character; pinyin4j returns null for a
            // character that is not Chinese, and such entries get no letter.
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(addressBeans.get(i).getCname().charAt(0));
            String pinyinTemp = null;
            if (pinyinArray != null) {
                pinyinTemp = String.valueOf(pinyinArray[0].charAt(0));
            } else {
                continue;
            }
            // only the first position of each initial letter is kept
            if (!letters.containsKey(pinyinTemp.toUpperCase())) {
                letters.put(pinyinTemp.toUpperCase(), i);
                letters1.add(pinyinTemp.toUpperCase());
            }

        }
        quickSideBarView.setVisibility(View.VISIBLE);
        stateAdapter.notifyDataSetChanged();
        // Side bar letters are sorted alphabetically, independent of the row order.
        Collections.sort(letters1, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        ArrayList latter = getList(letters1);
        // "中" always comes first on the side bar and jumps to the top row.
        latter.add(0, "中");
        quickSideBarView.setLetters(latter);

        // Adds sticky group headers supplied by the state adapter.
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(stateAdapter);
        stateRecyclerview.addItemDecoration(headersDecoration);
        // Moving the entry from index i to 0 shifts rows 0..i-1 down by one, so indices below i
        // get +1; e.g. i = 5 turns a stored 3 into 4 and leaves 7 unchanged.
        for (int i = 0; i < addressBeans.size(); i++) {
            if (addressBeans.get(i).getCname().equals("中国")) {
                addressBean = addressBeans.get(i);
                addressBeans.remove(i);
                for (Map.Entry<String, Integer> entry : letters.entrySet()) {
                    if (entry.getValue() < i) {
                        entry.setValue(entry.getValue() + 1);
                    }
                }
            }
        }
        // The "#" prefix is stripped again when the entry is clicked, so the tab shows the plain
        // name.
        addressBean.setCname("#" + addressBean.getCname());
        addressBeans.add(0, addressBean);
        stateAdapter.notifyDataSetChanged();
        stateAdapter.setOnItemClickListener(new StateAdapter.OnItemClickListener() {
            @Override
            public void onClick(List<AddressBean> stateBeans, final int p) {
                // Each first-level click restarts the tab list with one title, which drops any
                // deeper pages.
                strings.clear();
                strings.add("请选择");
                strings.set(0, stateBeans.get(p).getCname().contains("#") ? stateBeans.get(p).getCname().substring(1) : stateBeans.get(p).getCname());
                Logger.e("oldStateSelected==" + oldStateSelected);
                if (oldStateSelected != -1) {
                    stateBeans.get(oldStateSelected).setStatus(false);
                }

                stateBeans.get(p).setStatus(true);
                // A new first-level choice also clears the second-level mark and forgets that
                // index.
                if (oldProvinceSelected != -1) {
                    if (provinceChildern != null) {
                        provinceChildern.get(oldProvinceSelected).setStatus(false);
                    }
                    oldProvinceSelected = -1;
                }
                StateSelected = p;
                oldStateSelected = StateSelected;
                // An entry with no children ends the choice at the first level; in update modes
                // the method returns right after finishing the Activity.
                if (stateBeans.get(p).getChildern().get(0).size() == 0) {
                    if (isUpdate || isUpdate2) {
                        EventBus.getDefault().post(new CityBeanCallback(stateBeans.get(p).getCname(), stateBeans.get(p).getId()));
                        dismiss();
                        ((Activity) getContext()).finish();
                        return;
                    } else {
                        if (locationSelectXpopup != null) {
                            locationSelectXpopup.callback(StateSelected);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(stateBeans.get(p).getChildern().get(0).get(0).getCname())) {
                        if (strings.size() == 1) {
                            strings.add("请选择");
                        } else if (strings.size() > 1) {
                            if (p != oldStateSelected) {
                                strings.set(1, "请选择");
                                if (strings.size() == 3) {
                                    strings.remove(2);
                                }
                            }
                        }

                        stateAdapter.notifyDataSetChanged();
                        tabLayout.setupWithViewPager(viewpage);
                        viewPagerAdapter.notifyDataSetChanged();
                        // Moves to the new second-level page before filling it in provincShow.
                        tabLayout.getTabAt(1).select();
                        oldStateSelected = StateSelected;
                        provincShow();
                        return;
                    } else {
                        if (isUpdate || isUpdate2) {
                            EventBus.getDefault().post(new CityBeanCallback(stateBeans.get(p).getCname(), stateBeans.get(p).getId()));
                            dismiss();
                            ((Activity) getContext()).finish();
                            return;
                        } else {
                            if (locationSelectXpopup != null) {
                                locationSelectXpopup.callback(StateSelected);
                            }
                        }
                    }
                }
                // Reached only in the non-update modes when the first-level entry was the final
                // choice: indices are reset and the sheet closes.
                StateSelected = -1;
                provinceSelected = -1;
                citySelected = -1;
                stateAdapter.notifyDataSetChanged();
                tabLayout.setupWithViewPager(viewpage);
                viewPagerAdapter.notifyDataSetChanged();
                dismiss();
            }
        });
        // Keeps the side bar shown only on page 0 and rebinds the tabs when page 1 is reached.
        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        quickSideBarTipsView.setVisibility(View.GONE);
                        quickSideBarView.setVisibility(View.VISIBLE);
                        if (stateAdapter != null) {
                            stateAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        quickSideBarTipsView.setVisibility(View.GONE);
                        tabLayout.setupWithViewPager(viewpage);
                        viewPagerAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        quickSideBarTipsView.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //修改地址时直接选中第一项，不显示国家列表
        if (isUpdate) {
            strings.clear();
            strings.add("请选择");
            // Index 0 is the entry that the loop above moved to the top, so its children fill the
            // first visible list.
            StateSelected = 0;
            oldStateSelected = StateSelected;
            addressBeans.get(0).setStatus(false);
            addressBeans.get(0).setStatus(true);
            if (strings.size() > 1) {
                if (StateSelected != oldStateSelected) {
                    strings.set(1, "请选择");
                    if (strings.size() == 3) {
                        strings.remove(2);
                    }
                }
            }
            stateAdapter.notifyDataSetChanged();
            tabLayout.setupWithViewPager(viewpage);
            viewPagerAdapter.notifyDataSetChanged();
            tabLayout.getTabAt(0).select();
            provincShow();
        }
    }

    /**
     * isUpdate hides the first-level page; isUpdae is stored as isUpdate2. Both must be set before
     * onCreate, which reads isUpdate.
     */
    public NewLocationSelectXpopup(@NonNull Context context, List<AddressBean> addressBeans, boolean isUpdate, boolean isUpdae) {
        super(context);
        this.addressBeans = addressBeans;
        this.isUpdate = isUpdate;
        this.isUpdate2 = isUpdae;
    }

    /**
     * The ids are positions in the shown lists, in level order: first level, then second, then
     * third.
     */
    public interface setLocationSelectXpopup {
        void callback(int... ids);
    }

    /**
     * Pages come from views and titles from strings, so strings.size() must not exceed
     * views.size().
     */
    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Page count follows the titles, so a notifyDataSetChanged after adding a title makes
            // one more page available.
            return strings.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match a view
            // with its page.
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return strings.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same prebuilt view is added and removed again, so each page keeps its adapter
            // and scroll state.
            container.addView(views.get(position));
            String TAG = "AreaPickView";

            Log.e(TAG, "------------instantiateItem");
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(views.get(position));
            String TAG = "AreaPickView";

            Log.e(TAG, "------------destroyItem");
        }
    }

    /**
     * Stores up to three indices in level order; any other number of arguments changes nothing.
     */
    public void setid(int... ids) {
        if (ids.length == 1) {
            this.StateSelected = ids[0];
        } else if (ids.length == 2) {
            this.StateSelected = ids[0];
            this.provinceSelected = ids[1];
        } else if (ids.length == 3) {
            this.StateSelected = ids[0];
            this.provinceSelected = ids[1];
            this.citySelected = ids[2];
        }
    }
}
