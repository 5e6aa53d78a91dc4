/*
 * Shows a bottom sheet for picking a place through up to four nested levels (top-level entries
 * such as "中国", then provinces, cities and areas), each on its own ViewPager page whose tab titles
 * come from strings. selectData fills the first page, sorted by pinyin, with a letter side bar and
 * with "中国" moved to the top. Each item click fills the next level through provincShow, cityShow
 * and areaShow, which read the child list of the item picked one level up via the old*Selected
 * indices. A pick ends at an item with no named children, at an area, or in update mode at a city.
 * The picked positions then go to the setLocationSelectXpopup listener, or, when either isUpdate
 * flag is set, a CityBeanCallback with name and id is posted on EventBus and the host Activity is
 * finished. Highlights live in each bean's status flag, so every click clears the previous index
 * before setting the new one.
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
import com.obvolix.culturalandcreative.adapter.AreaAdapter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.greenrobot.eventbus.EventBus;

public class LocationSelectXpopup extends BottomPopupView implements View.OnClickListener, OnQuickSideBarTouchListener {
    /**
     * Top-level entries; the caller's list itself is sorted and reordered by selectData, so
     * reported positions refer to that new order.
     */
    private List<AddressBean> addressBeans;//省市区选择
    private ImageView popFinish;
    private RecyclerView stateRecyclerview, provinceRecyclerView, cityRecyclerView, areaRecyclerView;//地址省市区
    private ViewPager viewpage;
    private TabLayout tabLayout;
    private StateAdapter stateAdapter;
    /**
     * Holds the "中国" entry while selectData moves it to the front.
     */
    private AddressBean addressBean;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * The four prebuilt page views in level order; ViewPagerAdapter reads it by page position.
     */
    private List<View> views;
    /**
     * Tab titles, one per page currently shown; its size is the page count, so adding a title
     * opens the next level and removing one hides it. Each title is a picked name or the prompt
     * "请选择".
     */
    private List<String> strings = new ArrayList<>();
    //all地区的选择
    private int oldStateSelected = -1, oldProvinceSelected = -1, oldCitySelected = -1, oldAreaSelected = -1;//上一次的选择
    /**
     * Positions passed to the listener; several paths reset them to -1 once reported.
     */
    private int StateSelected = -1, provinceSelected = -1, citySelected = -1, areaSelected = -1;//选中的id
    /**
     * Maps an uppercase pinyin initial to the first row holding it in the state list, plus "中" for
     * the front row.
     */
    private HashMap<String, Integer> letters = new HashMap<String, Integer>();
    private QuickSideBarTipsView quickSideBarTipsView;
    private QuickSideBarView quickSideBarView;
    //省市区集合
    private List<AddressBean.ChildernBeanXX> provinceChildern;
    private List<AddressBean.ChildernBeanXX.ChildernBeanX> cityChildern;
    private List<AddressBean.ChildernBeanXX.ChildernBeanX.ChildernBean> areaBeans;
    /**
     * When either is true, finished picks post a CityBeanCallback on EventBus and finish the host
     * Activity; isUpdate also opens the popup straight on the province list of "中国", and in either
     * mode a city pick ends the selection.
     */
    private boolean isUpdate, isUpdate2;
    private setLocationSelectXpopup locationSelectXpopup;

    public LocationSelectXpopup(@NonNull Context context, List<AddressBean> addressBeanList) {
        super(context);
        addressBeans = addressBeanList;
    }

    public LocationSelectXpopup(@NonNull Context context, List<AddressBean> addressBeanList, boolean isUpdate, boolean isUpdate2) {
        super(context);
        addressBeans = addressBeanList;
        this.isUpdate = isUpdate;
        this.isUpdate2 = isUpdate2;
    }

    /**
     * Presets selected positions from the top level down; one to four values fill that many
     * levels, and any other count changes nothing. Example: setid(3, 7) sets state 3 and province
     * 7 and leaves city and area as they were.
     */
    public void setid(int... id) {
        if (id.length == 1) {
            StateSelected = id[0];
        } else if (id.length == 2) {
            StateSelected = id[0];
            provinceSelected = id[1];
        } else if (id.length == 3) {
            StateSelected = id[0];
            provinceSelected = id[1];
            citySelected = id[2];
        } else if (id.length == 4) {
            StateSelected = id[0];
            provinceSelected = id[1];
            citySelected = id[2];
            areaSelected = id[3];
        }
    }

    /**
     * XPopup inflates this layout as the sheet's content before onCreate runs.
     */
    @Override
    public int getImplLayoutId() {
        return R.layout.popup_location_select;
    }

    /**
     * Caps the sheet at 80% of the window height, e.g. 1600 px on a 2000 px window; the cast drops
     * any fraction.
     */
    @Override
    public int getMaxHeight() {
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
        popFinish = findViewById(R.id.pop_finish);
        viewpage = findViewById(R.id.viewpage);
        tabLayout = findViewById(R.id.tab_layout);
        popFinish.setOnClickListener(this);
        // Inflated without a parent so the pager adapter can add and remove them as pages.
        View stateRecyclerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_state_recyclerview, null, false);
        View provinceRecyclerview = LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview, null, false);
        View cityView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview, null, false);
        View areaView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview, null, false);
        stateRecyclerview = stateRecyclerView.findViewById(R.id.recyclerview);
        quickSideBarTipsView = stateRecyclerView.findViewById(R.id.quickSideBarTipsView);//右边修饰条
        quickSideBarView = stateRecyclerView.findViewById(R.id.quickSideBarView);

        provinceRecyclerView = provinceRecyclerview.findViewById(R.id.recyclerview);
        cityRecyclerView = cityView.findViewById(R.id.recyclerview);
        areaRecyclerView = areaView.findViewById(R.id.recyclerview);
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        views = new ArrayList<View>();
        views.add(stateRecyclerView);
        views.add(provinceRecyclerview);
        views.add(cityView);
        views.add(areaView);
        // Scrollable mode lets up to four titles of any length fit in one row.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        strings.add("请选择");
        viewPagerAdapter = new ViewPagerAdapter();
        viewpage.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewpage);
        selectData();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    /**
     * Copies the strings, keeping the first of any repeated value in order; e.g. [A, B, A] gives
     * [A, B].
     */
    private ArrayList getList(List<String> letters) {
        ArrayList list = new ArrayList();
        Iterator<String> it = letters.iterator();
        while (it.hasNext()) {
            String str = it.next();
            if (!list.contains(str)) {
                list.add(str);
            }
        }
        return list;
    }

    /**
     * "中" always scrolls to the top, because "中国" is moved to index 0. Other letters use the first
     * index recorded for that initial. Those indices are shifted to match the list after "中国"
     * is moved to the front.
     */
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // Letters missing from the map, or touches before the list exists, are ignored; the
        // adapter is refreshed after each jump.
        if (letters.containsKey(letter) && stateRecyclerview != null) {
            if (letter.equals("中"))
                stateRecyclerview.scrollToPosition(0);
            else
                stateRecyclerview.scrollToPosition(letters.get(letter));
            stateAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onLetterTouching(boolean touching) {
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Serves the prebuilt views as pages; the count follows strings, which must not grow past four
     * since each page index reads views. The view itself is the page key, so isViewFromObject
     * compares by identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return strings.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the stored view, which is the same instance as the key object.
            container.removeView(views.get(position));
            Log.e("AreaPickView", "------------destroyItem");
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the already built view each time the page comes into range; no view is created
            // here.
            container.addView(views.get(position));
            Log.e("AreaPickView", "------------instantiateItem");
            return views.get(position);
        }
    }

    /**
     * Fills the state page, builds the letter index and wires the first-level click handler. Order
     * matters: the list is sorted before letters are recorded so each letter's first row is right,
     * and indices are shifted after "中国" moves so side bar jumps still match. In isUpdate mode it
     * then selects "中国" and opens its province page at once.
     */
    public void selectData() {
        stateAdapter = new StateAdapter(addressBeans);
        stateRecyclerview.setAdapter(stateAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        stateRecyclerview.setLayoutManager(manager);
        // Sorts the list the adapter shows, in place, by the pinyin comparator.
        Collections.sort(addressBeans, new AddressBean.ComparatorPY());
        List<String> letters1 = new ArrayList<>();
        // Only the presence of "中" matters, since onLetterChanged scrolls it to row 0 whatever
        // value is stored.
        letters.put("中", 0);
        int i = 0;
        for (AddressBean addressBean : addressBeans) {
            // Takes the first pinyin reading of the name's first character, e.g. "美国" gives "mei3"
            // and the letter "M". For a non-Chinese first character the helper returns null and
            // the row gets no letter, but i still advances so later rows keep true positions.
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(addressBean.getCname().charAt(0));
            if (pinyin != null) {
                String pin = pinyin[0].charAt(0) + "";
                // keep the first position of each initial letter
                if (!letters.containsKey(pin.toUpperCase())) {
                    letters.put(pin.toUpperCase(), i);
                    letters1.add(pin.toUpperCase());
                }
            }
            i++;
        }
        quickSideBarView.setVisibility(View.VISIBLE);
        stateAdapter.notifyDataSetChanged();
        // Letters are collected in list order, so they are sorted alphabetically for the side bar;
        // e.g. [M, A, B] becomes [A, B, M].
        Collections.sort(letters1, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        ArrayList list1 = getList(letters1);
        // Puts "中" above the letters, matching the "中国" row moved to the top below.
        list1.add(0, "中");
        quickSideBarView.setLetters(list1);
        // Draws section headers supplied by the state adapter that stay pinned while the list
        // scrolls.
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(stateAdapter);
        stateRecyclerview.addItemDecoration(decoration);
        // Moves "中国" to index 0. Example: with "中国" at row 20, "A" at 0 and "Z" at 25, A becomes 1
        // and Z stays 25, because rows after 20 move up on removal and back down on the insert at
        // 0.
        for (int j = 0; j < addressBeans.size(); j++) {
            if (addressBeans.get(j).getCname().equals("中国")) {
                addressBean = addressBeans.get(j);
                addressBeans.remove(j);
                // Entries before "中国" move down one row when it goes to the front.
                for (Map.Entry<String, Integer> entry : letters.entrySet()) {
                    if (entry.getValue() < j) {
                        entry.setValue(entry.getValue() + 1);
                    }
                }
            }
        }
        // Re-inserted at index 0, so the list keeps its size and "中国" is the first row.
        addressBean.setCname("中国");
        addressBeans.add(0, addressBean);
        stateAdapter.notifyDataSetChanged();
        // Handles a top-level click: resets the tabs to this entry's name, moves the highlight,
        // then opens the province page or ends the pick when the entry has no named children.
        stateAdapter.setOnItemClickListener(new StateAdapter.OnItemClickListener() {
            @Override
            public void onClick(List<AddressBean> list, int position) {
                // Tabs from any earlier pick are dropped, so strings holds one title from here on.
                strings.clear();
                strings.add("请选择");
                // A name containing "#" is shown without its first character, e.g. "#ABC" becomes
                // "ABC".
                if (list.get(position).getCname().contains("#")) {
                    strings.set(0, list.get(position).getCname().substring(1));
                } else {
                    strings.set(0, list.get(position).getCname());
                }
                Logger.e("oldStateSelected==" + oldStateSelected);
                // Clears the highlight of the previously clicked entry in the same list; -1 means
                // nothing was picked yet.
                if (oldStateSelected != -1) {
                    list.get(oldStateSelected).setStatus(false);//上一次选中去除
                }
                list.get(position).setStatus(true);//当前选中
                // The province highlight and index are cleared too, since the province list is
                // about to be replaced.
                if (oldProvinceSelected != -1 && provinceChildern != null) {
                    provinceChildern.get(oldProvinceSelected).setStatus(false);
                    oldProvinceSelected = -1;
                }
                StateSelected = position;
                oldStateSelected = StateSelected;
                // A child group counts as a real next level only if it is not empty and its first
                // entry has a name; otherwise this entry ends the pick.
                if (list.get(position).getChildern().get(0).size() != 0) {
                    if (!TextUtils.isEmpty(list.get(position).getChildern().get(0).get(0).getCname())) {
                        // After the reset above strings has one title, so a prompt tab is added
                        // for the province page.
                        if (strings.size() == 1) {
                            strings.add("请选择");
                        } else if (strings.size() > 1 && position != oldStateSelected) {
                            strings.set(1, "请选择");
                            if (strings.size() == 3) {
                                strings.remove(2);
                            }
                        }
                        stateAdapter.notifyDataSetChanged();
                        // Re-binding the TabLayout rebuilds tabs from getPageTitle, and notifying
                        // the adapter updates the page count, so tab 1 exists before it is
                        // selected.
                        tabLayout.setupWithViewPager(viewpage);
                        viewPagerAdapter.notifyDataSetChanged();
                        tabLayout.getTabAt(1).select();
                        oldStateSelected = StateSelected;
                        // provincShow reads oldStateSelected, so it must be set before this call.
                        provincShow();
                        return;
                    } else {
                        // Update mode: the entry goes out by name and id over EventBus, and both
                        // the popup and the host Activity close; getContext must be an Activity
                        // here.
                        if (isUpdate || isUpdate2) {
                            EventBus.getDefault().post(new CityBeanCallback(list.get(position).getCname(), list.get(position).getId()));
                            dismiss();
                            ((Activity) getContext()).finish();
                            return;
                        }
                        // Otherwise the single state position is reported and the selections are
                        // cleared; areaSelected is cleared only in this branch.
                        if (locationSelectXpopup != null) {
                            locationSelectXpopup.callback(StateSelected);
                        }
                        StateSelected = -1;
                        provinceSelected = -1;
                        citySelected = -1;
                        areaSelected = -1;
                    }
                } else {
                    // An entry with an empty child group ends the pick the same way.
                    if (isUpdate || isUpdate2) {
                        EventBus.getDefault().post(new CityBeanCallback(list.get(position).getCname(), list.get(position).getId()));
                        dismiss();
                        ((Activity) getContext()).finish();
                        return;
                    }
                    if (locationSelectXpopup != null) {
                        locationSelectXpopup.callback(StateSelected);
                    }
                    StateSelected = -1;
                    provinceSelected = -1;
                    citySelected = -1;
                }
                stateAdapter.notifyDataSetChanged();
                tabLayout.setupWithViewPager(viewpage);
                viewPagerAdapter.notifyDataSetChanged();
                dismiss();
            }
        });
        // Shows the letter side bar again on page 0, since cityShow and areaShow hide it; pages 0
        // to 2 hide the tip bubble, page 1 also rebuilds the tabs, and page 3 changes nothing.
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
        // Update mode starts on "中国", row 0 after the move above: tabs become "中国" plus a prompt,
        // the entry is highlighted and its province page opens. The size check finds one title
        // here, so the prompt is added.
        if (isUpdate) {
            strings.clear();
            strings.add("中国");
            StateSelected = 0;
            oldStateSelected = 0;
            addressBeans.get(0).setStatus(false);
            addressBeans.get(0).setStatus(true);
            if (strings.size() == 1) {
                strings.add("请选择");
            } else if (strings.size() > 1 && oldStateSelected != 0) {
                strings.set(1, "请选择");
                if (strings.size() == 3) {
                    strings.remove(2);
                }
            }
            stateAdapter.notifyDataSetChanged();
            tabLayout.setupWithViewPager(viewpage);
            viewPagerAdapter.notifyDataSetChanged();
            tabLayout.getTabAt(1).select();
            provincShow();

        }
    }

    /**
     * Shows the first child group of the state at oldStateSelected as the province list; a new
     * adapter replaces any earlier one. Its click handler sets tab 1 to the province name and then
     * opens the city page or ends the pick.
     */
    public void provincShow() {
        provinceChildern = addressBeans.get(oldStateSelected).getChildern().get(0);
        ProvincAdapter provincAdapter = new ProvincAdapter(provinceChildern);
        provinceRecyclerView.setAdapter(provincAdapter);
        provinceRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        provincAdapter.setOnItemClickListener(new ProvincAdapter.OnItemClickListener() {
            @Override
            public void onClick(List<AddressBean.ChildernBeanXX> list, int position) {
                Log.e("AreaPickerView", oldProvinceSelected + " ==" + position);
                // strings has at least two titles here, since this page is reached only after the
                // state click or the isUpdate start added the second one.
                strings.set(1, list.get(position).getCname());
                if (oldProvinceSelected != -1) {
                    list.get(oldProvinceSelected).setStatus(false);
                }
                list.get(position).setStatus(true);
                // The old city highlight is cleared in whichever city list was shown last.
                if (oldCitySelected != -1 && cityChildern != null) {
                    cityChildern.get(oldCitySelected).setStatus(false);
                }
                // Picking a different province makes the stored city and area positions stale, so
                // their highlights are cleared in the previous lists and both indices reset;
                // re-picking the same province keeps them.
                if (position != oldProvinceSelected) {
                    if (oldProvinceSelected != -1 && oldCitySelected != -1) {
                        list.get(oldProvinceSelected).getChildern().get(0).get(oldCitySelected).setStatus(false);
                    }
                    if (oldAreaSelected != -1) {
                        areaBeans.get(oldAreaSelected).setStatus(false);
                    }

                    oldCitySelected = -1;
                    oldAreaSelected = -1;
                }
                provinceSelected = position;
                if (list.get(position).getChildern().get(0).size() != 0) {
                    if (!TextUtils.isEmpty(list.get(position).getChildern().get(0).get(0).getCname())) {

                        // Ensures a city tab: with two titles a prompt is appended; with more and
                        // a changed province the city tab becomes a prompt and any area tab is
                        // dropped. Example: [S, P1, C1, A1] and a click on P2 gives [S, P2, 请选择].
                        if (strings.size() == 2) {
                            strings.add("请选择");
                        } else if (strings.size() > 1 && position != oldProvinceSelected) {
                            strings.set(2, "请选择");
                            if (strings.size() == 4) {
                                strings.remove(3);
                            }
                        }
                        provincAdapter.notifyDataSetChanged();
                        tabLayout.setupWithViewPager(viewpage);
                        viewPagerAdapter.notifyDataSetChanged();
                        tabLayout.getTabAt(2).select();
                        // cityShow reads oldProvinceSelected, so it is updated before the call.
                        oldProvinceSelected = provinceSelected;
                        cityShow();
                        return;
                    }
                    // Reached when the first child has no name, so the province ends the pick.
                    if (isUpdate || isUpdate2) {
                        EventBus.getDefault().post(new CityBeanCallback(list.get(position).getCname(), list.get(position).getId()));
                        dismiss();
                        ((Activity) getContext()).finish();
                        return;
                    }
                    if (locationSelectXpopup != null) {
                        locationSelectXpopup.callback(StateSelected, provinceSelected);
                    }
                    StateSelected = -1;
                    provinceSelected = -1;
                    citySelected = -1;
                    provincAdapter.notifyDataSetChanged();
                    tabLayout.setupWithViewPager(viewpage);
                    viewPagerAdapter.notifyDataSetChanged();
                    // StateSelected was reset just above, so this leaves oldStateSelected at -1.
                    oldStateSelected = StateSelected;
                    dismiss();
                } else {
                    // A province with an empty child group ends the pick the same way, without
                    // refreshing the tabs.
                    if (isUpdate || isUpdate2) {
                        EventBus.getDefault().post(new CityBeanCallback(list.get(position).getCname(), list.get(position).getId()));
                        dismiss();
                        ((Activity) getContext()).finish();
                        return;
                    }
                    if (locationSelectXpopup != null) {
                        locationSelectXpopup.callback(StateSelected, provinceSelected);
                    }
                    StateSelected = -1;
                    provinceSelected = -1;
                    citySelected = -1;
                    dismiss();
                }
            }
        });
    }

    /**
     * Shows the cities of the province at oldProvinceSelected and hides the letter side bar. Its
     * click handler sets tab 2 to the city name, stores that city's first child group as
     * areaBeans, then opens the area page or ends the pick.
     */
    public void cityShow() {
        quickSideBarTipsView.setVisibility(View.GONE);
        quickSideBarView.setVisibility(View.GONE);
        cityChildern = provinceChildern.get(oldProvinceSelected).getChildern().get(0);
        CityAdapter cityAdapter = new CityAdapter(cityChildern);
        cityRecyclerView.setAdapter(cityAdapter);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        cityAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onClick(List<AddressBean.ChildernBeanXX.ChildernBeanX> list, int position) {
                // The old area highlight is cleared before areaBeans is replaced, since afterwards
                // the old index would point into the new list.
                if (oldAreaSelected != -1 && areaBeans != null) {
                    areaBeans.get(oldAreaSelected).setStatus(false);
                    oldAreaSelected = -1;
                }
                areaBeans = list.get(position).getChildern().get(0);
                strings.set(2, list.get(position).getCname());
                if (oldCitySelected != -1) {
                    list.get(oldCitySelected).setStatus(false);
                }
                list.get(position).setStatus(true);
                citySelected = position;
                cityAdapter.notifyDataSetChanged();
                oldCitySelected = citySelected;
                // Outside update mode a city with areas opens the area page; at this level a
                // non-empty list is enough, even if its first entry has no name.
                if (!isUpdate && !isUpdate2) {
                    if (list.get(position).getChildern().get(0).size() != 0) {
                        // With three titles a prompt is appended; with four the area tab is reset
                        // to a prompt, e.g. [S, P, C2, A1] becomes [S, P, C2, 请选择].
                        if (strings.size() == 3) {
                            strings.add("请选择");
                        } else if (strings.size() == 4) {
                            strings.set(3, "请选择");
                        }
                        oldCitySelected = citySelected;
                        cityAdapter.notifyDataSetChanged();
                        tabLayout.setupWithViewPager(viewpage);
                        viewPagerAdapter.notifyDataSetChanged();
                        tabLayout.getTabAt(3).select();
                        areaShow();
                        return;
                    } else {
                        if (isUpdate || isUpdate2) {
                            EventBus.getDefault().post(new CityBeanCallback(list.get(position).getCname(), list.get(position).getId()));
                            dismiss();
                            ((Activity) getContext()).finish();
                            return;
                        }
                        // A city without areas reports state, province and city positions and
                        // closes; StateSelected is left as it is.
                        oldCitySelected = citySelected;
                        if (locationSelectXpopup != null) {
                            locationSelectXpopup.callback(StateSelected, provinceSelected, citySelected);
                        }
                        provinceSelected = -1;
                        citySelected = -1;
                        dismiss();
                        return;
                    }
                } else {
                    // Update mode: a city ends the pick even when it has areas; positions go to
                    // the listener if one is set, then control falls through to post the city over
                    // EventBus and finish the host Activity.
                    oldCitySelected = citySelected;
                    if (locationSelectXpopup != null) {
                        locationSelectXpopup.callback(StateSelected, provinceSelected, citySelected);
                    }
                    provinceSelected = -1;
                    citySelected = -1;
                }
                // Only the update branch reaches this point; the other branches return.
                EventBus.getDefault().post(new CityBeanCallback(list.get(position).getCname(), list.get(position).getId()));
                dismiss();
                ((Activity) getContext()).finish();

            }
        });
    }

    /**
     * Shows areaBeans, the areas of the last clicked city, and hides the side bar. An area click
     * is always the last step: it sets tab 3 to the name, moves the highlight, passes all four
     * positions to the listener if one is set, and closes.
     */
    public void areaShow() {
        quickSideBarTipsView.setVisibility(View.GONE);
        quickSideBarView.setVisibility(View.GONE);
        AreaAdapter areaAdapter = new AreaAdapter(areaBeans);
        areaRecyclerView.setAdapter(areaAdapter);
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        areaAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
            @Override
            public void onClick(List<AddressBean.ChildernBeanXX.ChildernBeanX.ChildernBean> list, int position) {
                // strings has four titles here, since cityShow added the area tab before opening
                // this page.
                strings.set(3, list.get(position).getCname());
                if (oldAreaSelected != -1) {
                    list.get(oldAreaSelected).setStatus(false);
                }
                list.get(position).setStatus(true);
                tabLayout.setupWithViewPager(viewpage);
                viewPagerAdapter.notifyDataSetChanged();
                areaSelected = position;
                oldAreaSelected = areaSelected;
                areaAdapter.notifyDataSetChanged();
                if (locationSelectXpopup != null) {
                    locationSelectXpopup.callback(StateSelected, provinceSelected, citySelected, areaSelected);
                }
                Logger.e(provinceSelected + "=====" + citySelected);
                dismiss();
            }
        });
    }

    /**
     * Without a listener, picks that end outside update mode just close the popup.
     */
    public void setLocationSelectXpopup(LocationSelectXpopup.setLocationSelectXpopup locationSelectXpopup) {
        this.locationSelectXpopup = locationSelectXpopup;
    }

    /**
     * Receives the picked positions from the top level down, one to four of them depending on
     * where the pick ended; each is an index into the list shown at that level, e.g. callback(0,
     * 5) means "中国" then its sixth province.
     */
    public interface setLocationSelectXpopup {
        void callback(int... ids);
    }
}
