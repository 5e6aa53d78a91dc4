/*
 * Hosts a product search made of a title bar and a SearchProductFragment that receives the
 * launching intent's extras. The initial keyword and club id are read from the extras under the
 * two keys below. The search button and the keyboard search action both trim the text. A non-empty
 * keyword is stored in the LitePal search history and passed to the fragment. The history keeps at
 * most twenty "mall" entries per user, and a repeated keyword is moved to the newest position.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.base.BaseApplication;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.culturalandcreative.fragment.SearchProductFragment;
import com.obvolix.database.FindSearchHistory;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;

import java.util.List;

import org.litepal.LitePal;

@Route(path = "/main/SearchProduct")
public class SearchProductActivity extends BaseActivity {

    /**
     * Extra keys callers use to pass the initial keyword and the club id.
     */
    public static final String BUNDLE_SEARCH_KEY_STRING = "bundle_search_key";
    public static final String BUNDLE_CLUB_ID_STRING = "bundle_club_id";

    private FrameLayout f_head;
    private EditText etSearch;
    /**
     * Stays "" without extras. If the bundle exists but lacks the key, Bundle.getString sets it to
     * null.
     */
    private String mSearchKey = "";
    private String mClubId    = "";
    private Bundle mBundle;
    private SearchProductFragment searchProductFragment;
    private UserBeanInformation userBeanInformation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_search_product);
        // initData runs first because the title bar shows mSearchKey and the fragment is created
        // from mBundle.
        initData();
        initView();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            mBundle = intent.getExtras();
            if (null != mBundle) {
                mSearchKey = mBundle.getString(BUNDLE_SEARCH_KEY_STRING);
                mClubId = mBundle.getString(BUNDLE_CLUB_ID_STRING);
            }
        }
    }

    private void initView() {
        initTitleBar();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A fragment already in the container, such as one restored after recreation, is reused so
        // a second copy is not added. The transaction is committed even when nothing was added.
        searchProductFragment = (SearchProductFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (searchProductFragment == null) {
            searchProductFragment = SearchProductFragment.newInstance(mBundle);
            fragmentTransaction.add(R.id.fl_content, searchProductFragment);
        }
        fragmentTransaction.commit();
    }

    private void initTitleBar() {
        f_head = (FrameLayout) findViewById(R.id.f_head);
        // Top padding clears the status bar, and the bottom gets 20 extra pixels.
        f_head.setPadding(0,getStatusBarHeight(),0,20);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.setText(mSearchKey);
        TextView tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeyboard();
                String keyword = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    storeFind(keyword);
                    searchProductFragment.setSearchKey(keyword);
                }
            }
        });
        // Returns true only for the search action so it is consumed; other actions return false
        // and keep default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideInputKeyboard();
                    String keyword = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        storeFind(keyword);
                        searchProductFragment.setSearchKey(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void loadData() {

    }

    // 保存搜索记录，最多保留20条
    private void storeFind(String find) {
        // The user is loaded from shared preferences on the first save and cached for later
        // searches.
        if (userBeanInformation == null) {
            userBeanInformation = (UserBeanInformation) SharePrefsHelper.
                    getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        }
        int i;
        // Earlier entries with the same keyword are matched by content, type and user. They are
        // deleted so the keyword is saved again as the newest entry.
        List<FindSearchHistory> list = LitePal.where("content = ? and type = ? and user_id = ?", find, "mall", userBeanInformation.getId()).find(FindSearchHistory.class);
        for (FindSearchHistory bean : list) {
            bean.delete();
        }
        FindSearchHistory findSearchHistory = new FindSearchHistory();
        findSearchHistory.setType("mall");
        findSearchHistory.setUser_id(userBeanInformation.getId());
        findSearchHistory.setContent(find);
        findSearchHistory.save();
        // After the new entry is saved, this user's mall history is read back and the entries
        // beyond twenty are deleted from the front. For example, with 23 entries the indices 0 to
        // 2 are deleted, leaving 20.
        List<FindSearchHistory> all = LitePal.where("user_id = ? and type = ?", userBeanInformation.getId(), "mall").find(FindSearchHistory.class);
        int size = all.size();
        if (size > 20) {
            for (i = 0; i < size - 20; i++) {
                all.get(i).delete();
            }
        }
    }

}
