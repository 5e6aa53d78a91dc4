/*
 * Debounces typed search keys and records submitted keys in per-user search history. search stores
 * the key and posts a delayed message, replacing any pending one; after 500 ms the Handler calls
 * searchData, which updates the view and, when asked, writes the key through storeFind into
 * LitePal. loadPageData sets the page type that decides which history tag is written, so it should
 * run before searches start.
 */
package com.obvolix.found.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvolix.api.ActivityApiService;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.database.FindSearchHistory;
import com.obvolix.found.view.FoundSearchView;
import com.obvolix.net.ApiClient;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.found.FoundDataUtils;

import java.util.List;

import org.litepal.LitePal;

public class FoundSearchPresenter extends BasePresenter<FoundSearchView> {

    private FoundApiService mFoundApiService;

    private ActivityApiService mActivityApiService;

    private UserBeanInformation userBeanInformation;

    /**
     * 页面类型
     * 900 发现板块相关
     * 901 活动板块相关
     **/
    private int mPageType = 900;

    private int mPageNum = 1;

    private int mPageSize = 30;

    private String mSearchKey = "";

    /**
     * MSG_SEARCH searches and saves the key to history; MSG_SEARCH_NO_SAVE_KEY only searches.
     */
    private final static int MSG_SEARCH = 1;

    private final static int MSG_SEARCH_NO_SAVE_KEY = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the presenter, so
     * construction on the main thread keeps the delayed view calls on it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        /**
         * 延迟执行搜索
         *
         * @param msg 消息内容
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEARCH: {
                    searchData(true);
                    break;
                }
                case MSG_SEARCH_NO_SAVE_KEY: {
                    searchData(false);
                }
            }
        }
    };

    public FoundSearchPresenter(FoundSearchView view) {
        super();
        attachView(view);
    }

    private void initApiService() {
        if (mPageType == 900) {
            mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
        } else if (mPageType == 901) {
            mActivityApiService = ApiClient.retrofit().create(ActivityApiService.class);
        }
    }

    /**
     * Reads mSearchKey when the message fires, so it always uses the latest key set by search.
     */
    private void searchData(boolean saveKey) {
        mvpView.showSearchLoadingView();
        mvpView.addSearchKey(mSearchKey);

        if (saveKey) {
            if (mPageType == 900) {
                storeFind(mSearchKey, "find");
            } else if (mPageType == 901) {
                storeFind(mSearchKey, "activity");
            } else {
                // Types other than 900 and 901 keep history in FoundDataUtils instead of LitePal.
                FoundDataUtils.addFoundSearchHistoryKey(mSearchKey);
            }
            mvpView.refreshHistoryView();
        }

    }

    private void storeFind(String s, String type) {
        if (userBeanInformation == null) {
            userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        }
        // Existing rows with the same content, type and user are removed first, so a repeated key is
        // saved once as the newest row.
        List<FindSearchHistory> findSearchHistory = LitePal.where("content = ? and type = ? and user_id = ?", s, type, userBeanInformation.getId()).find(FindSearchHistory.class);
        for (FindSearchHistory history : findSearchHistory) {
            history.delete();
        }
        FindSearchHistory findSearchHistory1 = new FindSearchHistory();
        findSearchHistory1.setType(type);
        findSearchHistory1.setUser_id(userBeanInformation.getId());
        findSearchHistory1.setContent(s);
        findSearchHistory1.save();

        // Re-queried after the save, so the count includes the row just added.
        List<FindSearchHistory> list = LitePal.where("user_id = ? and type = ?", userBeanInformation.getId(), type).find(FindSearchHistory.class);

        // 只保留最近的 20 条记录
        int size = list.size();
        if (size > 20) {
            // With 23 rows, i runs 0 to 2 and deletes the first three rows of the list as the
            // query returned it, leaving 20.
            for (int i = 0; i < size - 20; i++)
                list.get(i).delete();
        }
    }

    public void search(String key, boolean saveKey) {
        mSearchKey = key;

        // A new key cancels a pending search. Typing "a" then "ab" within 500 ms searches
        // and saves only "ab".
        if (mHandler.hasMessages(MSG_SEARCH)) {
            mHandler.removeMessages(MSG_SEARCH);
        }
        // Both message kinds are removed, so switching between saving and non-saving searches also
        // cancels the pending one.
        mHandler.removeMessages(MSG_SEARCH_NO_SAVE_KEY);

        // An empty or null key shows the default view and schedules nothing, since pending
        // searches were already removed.
        if (TextUtils.isEmpty(mSearchKey)) {
            mvpView.showDefaultView();
        } else {
            if (saveKey) {
                mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 500);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_SEARCH_NO_SAVE_KEY, 500);
            }
        }
    }

    public void loadPageData(int pageType) {
        mPageType = pageType;

        initApiService();

    }
}
