/*
 * Search results screen that holds three result lists (courses, activity registrations and
 * institutions) in one container. The user picks one of them from the title bar's pop-up and
 * searches within it. initView reads the start type, keyword and position from the intent and
 * shows the chosen list, and it runs again on onNewIntent. Picking a pop-up item only records
 * mPosition. The switch happens on the next search, which hides all lists, shows or creates the
 * chosen one and passes it the typed text. Non-empty terms are saved per user as history, and city
 * events from EventBus update the institutions list and preferences.
 */
package com.obvolix.effort.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.base.BaseApplication;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.database.FindSearchHistory;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.effort.course.CourseListFragment;
import com.obvolix.effort.eventregistration.EventRegistrationFragment;
import com.obvolix.effort.listofinstitutions.ListOfInstitutionsFragment;
import com.obvolix.effort.listofinstitutions.bean.CityBeanCallback;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.tab.EffortTitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

@Route(path = "/main/EffortSearchDetails")
public class EffortSearchDetailsActivity extends BaseActivity {

    /**
     * Each of the three list fragments is created the first time its position is shown and is then
     * only hidden and shown, so it keeps its state while the activity lives.
     */
    private CourseListFragment mCourseListFragment;

    private EventRegistrationFragment mEventRegistrationFragment;

    private ListOfInstitutionsFragment mListOfInstitutionsFragment;

    private EffortTitleBar mEffortTitleBar;

    /**
     * Index of the selected list: 0 is courses, 1 is activities and 2 is institutions. Any other
     * value makes switchFragment hide every list and show none.
     */
    private int mPosition;

    private String keyword;

    /**
     * Start type from the intent. It decides whether keyword and position are read, and which
     * course type the course list is created with.
     */
    private int type;

    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
    private UserBeanInformation userBeanInformation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        // Registered before any view is built and unregistered in onDestroy, so city events arrive
        // only while this activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_effort_search_details);
        initTitleBar();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so that initView reads the new extras. Fragments that already exist
        // are shown as they are and do not receive the new keyword.
        setIntent(intent);
        initView();
    }


    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        clickSearch();
    }

    private void clickSearch() {
        KeyboardUtils.hideSoftInput(EffortSearchDetailsActivity.this);
        EditText editText = mEffortTitleBar.getSearchEditText();
        if (editText != null) {
            String etContent = editText.getText().toString().trim();
            // An empty term is not saved to history, but it is still passed to the selected list's
            // searchRefresh.
            if (!TextUtils.isEmpty(etContent)) {
                storeFind(etContent);
            }
            switch (mPosition) {
                case 0:
                    if (mCourseListFragment != null) {
                        switchFragment(mPosition);
                        mCourseListFragment.searchRefresh(etContent);
                        return;
                    }
                    break;
                case 1:
                    if (mEventRegistrationFragment != null) {
                        switchFragment(mPosition);
                        mEventRegistrationFragment.searchRefresh(etContent);
                        return;
                    }
                    break;
                case 2:
                    if (mListOfInstitutionsFragment != null) {
                        switchFragment(mPosition);
                        mListOfInstitutionsFragment.searchRefresh(etContent);
                        return;
                    }
                    break;
            }
            // Reached only when the selected fragment does not exist yet. It is then created from
            // the intent keyword, not from the text just typed.
            switchFragment(mPosition);
        }
    }

    /**
     * switchFragment calls this first, so only the selected list is visible after the commit.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (mCourseListFragment != null) {
            transaction.hide(mCourseListFragment);
        }
        if (mEventRegistrationFragment != null) {
            transaction.hide(mEventRegistrationFragment);
        }
        if (mListOfInstitutionsFragment != null) {
            transaction.hide(mListOfInstitutionsFragment);
        }
    }

    private void initTitleBar() {
        mEffortTitleBar = findViewById(R.id.etb_title_bar);
        int shoppingCartCount = ShoppingCartDBHelper.getInstance().getShoppingCartCount();
        mEffortTitleBar.setLeftVisibility(View.VISIBLE)
                .setBottomLineVisibility(View.GONE)
                .setRightCarVisibility(View.GONE)
                .setRightCarCount(shoppingCartCount)
                .setEffortTitleBarListener(new EffortTitleBar.EffortTitleBarListener() {
                    @Override
                    public void clickPopItem(int position, String content) {
                        // Only records the choice; the visible list changes when the user next
                        // searches.
                        mPosition = position;
                    }
                })
                .openSearchLayout(false)
                .openSearch()
                .setLeftClick(this::onBackClick)
                .setRightTextVisibility(View.VISIBLE)
                .setRightTitle(StringUtils.getString(R.string.search))
                .setRightClick(this::onSearchClick);
        mEffortTitleBar.getSearchEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the keyboard's send action or on an Enter key-down event. Returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    clickSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 用户搜索记录
     */
    private void storeFind(String etContent) {
        // The user is read from preferences once and kept in the field. If no user is stored,
        // nothing is recorded.
        if (null == userBeanInformation) {
            userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(
                    BaseApplication.getApplication(), "userBeanInformation");
        }
        if (null == userBeanInformation) {
            return;
        }
        // Removes this user's earlier rows with the same text first, so the term appears once, as
        // the newest row.
        List<FindSearchHistory> all = LitePal.where("content = ?"
                + " and type = ? and user_id = ?", etContent, "effort", userBeanInformation.getId()).find(FindSearchHistory.class);
        for (FindSearchHistory anAll : all) {
            anAll.delete();
        }
        FindSearchHistory findSearchHistory = new FindSearchHistory();
        findSearchHistory.setType("effort");
        findSearchHistory.setUser_id(userBeanInformation.getId());
        findSearchHistory.setContent(etContent);
        findSearchHistory.save();

        // Caps this user's effort history at 20 rows by deleting the first rows the query returns.
        // With 23 rows, indices 0 to 2 are deleted.
        List<FindSearchHistory> allHistory = LitePal.where("user_id = ? and type = ?", userBeanInformation.getId(), "effort").find(FindSearchHistory.class);
        int historySize = allHistory.size();
        if (historySize > 20) {
            for (int i = 0; i < historySize - 20; i++) {
                allHistory.get(i).delete();
            }
        }

    }

    private void switchFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragment(transaction);
        switch (position) {
            case 0:
                mEffortTitleBar.setSearchContent(position, StringUtils.getString(R.string.effort_search_course_hint));
                if (mCourseListFragment != null) {
                    transaction.show(mCourseListFragment);
                } else {
                    // Maps the start type to the course type given to the list: 0 gives 103, 1
                    // gives 100 and any other value gives 101.
                    int courseType = 0;
                    if (type == 0) {
                        courseType = 103;
                    } else if (type == 1) {
                        courseType = 100;
                    } else {
                        courseType = 101;
                    }
                    mCourseListFragment = CourseListFragment.newInstance("", keyword, courseType);
                    // All three lists are added to the same container and overlap, so only the
                    // hide and show calls decide which one is visible.
                    transaction.add(R.id.search_details_framelayout, mCourseListFragment, "course");
                }
                break;
            case 1:
                mEffortTitleBar.setSearchContent(position, StringUtils.getString(R.string.effort_search_activity_hint));
                if (mEventRegistrationFragment != null) {
                    transaction.show(mEventRegistrationFragment);
                } else {
                    mEventRegistrationFragment = EventRegistrationFragment.newInstance(keyword);
                    transaction.add(R.id.search_details_framelayout, mEventRegistrationFragment, "activity");
                }
                break;
            case 2:
                mEffortTitleBar.setSearchContent(position, StringUtils.getString(R.string.effort_search_org_hint));
                if (mListOfInstitutionsFragment != null) {
                    transaction.show(mListOfInstitutionsFragment);
                } else {
                    mListOfInstitutionsFragment = ListOfInstitutionsFragment.newInstance(keyword);
                    transaction.add(R.id.search_details_framelayout, mListOfInstitutionsFragment, "institutions");
                }
                break;
        }
        // Lets the switch run even after the activity state has been saved; the change can then be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventCityCallback(CityBeanCallback cityBeanCallback) {
        // Events without a city name are ignored. Otherwise the institutions list is updated if it
        // exists, and the name and id are saved as strings.
        if (cityBeanCallback.getCityName() != null) {
            if (null != mListOfInstitutionsFragment) {
                mListOfInstitutionsFragment.updateCity(cityBeanCallback.getCityName(), cityBeanCallback.getCityId());
            }
            sharePrefsHelper.putString("cityName", cityBeanCallback.getCityName());
            sharePrefsHelper.putString("cityId", String.valueOf(cityBeanCallback.getCityId()));
        }
    }

    public void initView() {
        // A type other than 0 leaves keyword and mPosition as they were: null and 0 on first
        // launch, or the previous values after onNewIntent.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            keyword = getIntent().getStringExtra("keyword");
            mPosition = getIntent().getIntExtra("position", 0);
        }
        // Puts the keyword into the search box so that a later search starts from it.
        mEffortTitleBar.setSearchEditText(keyword);
        switchFragment(mPosition);
    }

}
