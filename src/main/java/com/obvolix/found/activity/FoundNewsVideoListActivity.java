/*
 * Shows a vertical feed of news videos in which only one item at a time is flagged as playing,
 * driven by a presenter that loads pages, toggles likes and collects, and records read history.
 * Setup runs in a fixed order: the launching extras decide between single-video mode and feed
 * mode, then the adapter is built, views are bound, listeners are attached and the first data is
 * loaded. mFoundNewsList is shared with the adapter and changed in place, so each change is
 * followed by a notify call. The presenter calls back through the view methods to fill the list
 * and to switch between the loading, error and content states.
 */
package com.obvolix.found.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.bean.found.FoundNewsVideoBean;
import com.obvolix.found.adapter.FoundVideoListAdapter;
import com.obvolix.found.presenter.FoundNewsVideoListPresenter;
import com.obvolix.found.view.FoundNewsVideoListView;
import com.obvolix.view.recyclerview.layoutmanager.TopLayoutManager;
import com.obvolix.view.refresh.ClassicsColorFooter;
import com.obvolix.view.refresh.ClassicsColorHeader;
import com.obvolix.view.tab.FoundTitleBar;

import java.util.ArrayList;
import java.util.List;

public class FoundNewsVideoListActivity extends MvpUtilActivity<FoundNewsVideoListPresenter>
        implements FoundNewsVideoListView, View.OnClickListener, OnItemChildClickListener {

    /**
     * Extras key for the serialized FoundNewsBean that the launching intent carries.
     */
    public static final String BUNDLE_OBJ_NEWS = "bundle_obj_news";

    /**
     * True only when a bean was passed, the page type is not 901 and the bean's state is 2 or 4.
     * In that case loadData builds one item locally instead of fetching, and refresh and load-more
     * are turned off.
     */
    private boolean isSingleVideo;
    /**
     * Set from the same condition as isSingleVideo and passed to the adapter in initData.
     */
    private boolean isHideOptionBar;
    /**
     * Starts at 900, but initData overwrites it whenever extras exist, so it becomes 0 if
     * bundle_page_type is absent.
     */
    private int mPageType = 900;
    /**
     * Index of the item flagged as playing. It starts at 0, so selecting item 0 does nothing until
     * another item has been chosen.
     */
    private int mCurrentItemPos = 0;
    /**
     * Marks that the current scroll began with a user drag. Only the settling that follows a drag
     * reselects the playing item, not the settling caused by smoothScrollToPosition.
     */
    private boolean isDragging = false;

    private FoundNewsBean mFoundNewsBean;
    /**
     * Owned here and handed to the adapter by reference, so adds and clears must be followed by a
     * notify call.
     */
    private ArrayList<FoundNewsVideoBean> mFoundNewsList;
    private FoundVideoListAdapter mFoundNewsAdapter;

    private FoundTitleBar mFoundTitleBar;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LinearLayout mLlEmpty;
    private LinearLayout mLlEmptyLoad;
    private LinearLayout mLlEmptyContent;
    private ImageView mIvEmptyLoad;
    private TextView mTvEmptyContent;
    private TextView mBtnEmptyReload;
    private RecyclerView mRvVideoList;
    private TopLayoutManager mTopLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_news_video_list);

        // The order matters: initData creates the adapter that initView attaches, initListener
        // needs the views that initView finds, and loadData uses the refresh layout.
        initData();
        initView();
        initListener();
        loadData();
    }

    @Override
    public FoundNewsVideoListPresenter createPresenter() {
        return new FoundNewsVideoListPresenter(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player when the screen leaves the foreground, so no video keeps playing
        // behind other screens.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the player did not consume the back press itself.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The reload button shows the spinner again before asking the presenter for the page. The
        // title-bar id finishes the activity.
        if (id == R.id.btn_empty_reload) {
            showLoadingView();
            mvpPresenter.loadPageData();
        } else if (id == R.id.ll_title_bar_left) {
            onLeftClick(view);
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Positions outside the list are ignored before indexing mFoundNewsList.
        if (position < 0 || position >= mFoundNewsList.size()) {
            return;
        }

        FoundNewsVideoBean newsVideoBean = mFoundNewsList.get(position);
        switch (view.getId()) {

            // A tap on the video area selects that item for playback. Like and collect go to the
            // presenter, which reports back through refreshLikeView or refreshCollectView with the
            // same position.
            case R.id.ll_video:
                handleToTopItem(position);
                break;

            case R.id.ll_video_option_like:
                mvpPresenter.clickLike(position, newsVideoBean);
                break;

            case R.id.ll_video_option_collect:
                mvpPresenter.clickCollect(position, newsVideoBean);
                break;

            case R.id.ll_video_option_share:
                showShareDialog(newsVideoBean);
                break;

        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mFoundNewsBean = (FoundNewsBean) bundle.getSerializable(BUNDLE_OBJ_NEWS);
                mPageType = bundle.getInt("bundle_page_type");
            }
        }

        // Must run after mFoundNewsBean and mPageType are read and before setHideOption, so that
        // the adapter receives the final isHideOptionBar.
        handleArticleData();

        mFoundNewsList = new ArrayList<>();
        mFoundNewsAdapter = new FoundVideoListAdapter(this, mFoundNewsList);
        mFoundNewsAdapter.setHideOption(isHideOptionBar);
        // Only these four child ids reach onItemChildClick.
        mFoundNewsAdapter.addChildClickViewIds(R.id.ll_video_option_collect
                , R.id.ll_video_option_like
                , R.id.ll_video_option_share
                , R.id.ll_video);
        mFoundNewsAdapter.addFooterView(getListBottomView());

        // The presenter gets the page type and bean before any load or refresh call.
        mvpPresenter.initPageData(mPageType, mFoundNewsBean);
    }

    private void initView() {
        mFoundTitleBar = findViewById(R.id.ftv_title_bar);
        // Black title bar with a white back icon; its left click finishes the activity.
        mFoundTitleBar.setBackgroundColor(ColorUtils.getColor(R.color.color_000000));
        mFoundTitleBar.setTitleText("")
                .setLeftIcon(R.mipmap.back_white)
                .setBottomLineVisibility(View.GONE)
                .setLeftClick(this::onLeftClick);

        initRefreshView();

        mRvVideoList = findViewById(R.id.rv_news_video_list);
        // Used both to find the first fully visible item after a drag and as the target of
        // smoothScrollToPosition.
        mTopLayoutManager = new TopLayoutManager(this);

        mRvVideoList.setLayoutManager(mTopLayoutManager);
        mRvVideoList.setAdapter(mFoundNewsAdapter);

        mLlEmpty = findViewById(R.id.ll_empty);
        mLlEmptyLoad = findViewById(R.id.ll_empty_load);
        mLlEmptyContent = findViewById(R.id.ll_empty_content);
        mIvEmptyLoad = findViewById(R.id.iv_empty_load);
        mTvEmptyContent = findViewById(R.id.tv_empty_title);
        mBtnEmptyReload = findViewById(R.id.btn_empty_reload);
    }

    private void initListener() {
        mBtnEmptyReload.setOnClickListener(this);
        mRvVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Trace: a drag sets isDragging and returns without resetting it. When the finger
                // lifts, SETTLING arrives with isDragging true. If the first fully visible
                // position is 3 and the current one is 1, every item is unflagged, item 3 is
                // flagged, the list rebinds and scrolls to 3. The flag is then cleared, so the
                // settling from that smoothScroll is skipped.
                switch (newState) {

                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isDragging = true;
                        return;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // after a drag, snap to the first fully visible item and play it
                        if (mTopLayoutManager != null && isDragging) {
                            int topCompletePos = mTopLayoutManager.findFirstCompletelyVisibleItemPosition();
                            // Skips the update when nothing is fully visible (-1), when the
                            // position is already current, or when the position is the footer
                            // beyond the list.
                            if (topCompletePos >= 0 && mCurrentItemPos != topCompletePos && topCompletePos < mFoundNewsList.size()) {
                                mCurrentItemPos = topCompletePos;
                                for (FoundNewsVideoBean foundNewsBean : mFoundNewsList) {
                                    foundNewsBean.setPlay(false);
                                }
                                FoundNewsVideoBean selectedBean = mFoundNewsList.get(topCompletePos);
                                selectedBean.setPlay(true);
                                mFoundNewsAdapter.notifyDataSetChanged();
                                mRvVideoList.smoothScrollToPosition(topCompletePos);
                            }
                        }
                        break;

                    default:
                        return;
                }

                // Reached only after IDLE or SETTLING; DRAGGING and other states return before it.
                isDragging = false;

            }
        });
        mFoundNewsAdapter.setOnItemChildClickListener(this);
        // A tap on the whole row also selects it, the same way as the video area.
        mFoundNewsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                handleToTopItem(position);
            }
        });
        // Both gestures go to the presenter, which answers through refreshVideoList or
        // refreshVideoAdapter to close the indicator.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.refreshVideoList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreVideoList();
            }
        });
    }

    private void initRefreshView() {
        mSmartRefreshLayout = findViewById(R.id.srl_news_video_refresh);
        // Turns the header and footer white for the dark background. If the layout uses other
        // header or footer types, the casts throw and the catch keeps their default colors.
        try {
            ClassicsColorHeader header = (ClassicsColorHeader) mSmartRefreshLayout.getRefreshHeader();
            if (header != null) {
                header.updateTextColor(R.color.color_ffffff);
                header.updateImageColor(R.color.color_ffffff);
            }
            ClassicsColorFooter footer = (ClassicsColorFooter) mSmartRefreshLayout.getRefreshFooter();
            if (footer != null) {
                footer.updateTextColor(R.color.color_ffffff);
                footer.updateImageColor(R.color.color_ffffff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // Single-video mode builds its one item from the launching bean, flags it as playing and
        // records read history at once. Feed mode shows the spinner and asks the presenter for the
        // first page.
        if (isSingleVideo) {
            if (mFoundNewsBean != null) {
                FoundNewsVideoBean videoBean = new FoundNewsVideoBean();
                videoBean.setId(mFoundNewsBean.getId());
                videoBean.setTitle(mFoundNewsBean.getTitle());
                videoBean.setAuthor(mFoundNewsBean.getAuthor());
                videoBean.setHeadUrl(mFoundNewsBean.getHeadUrl());
                videoBean.setAbstracts(mFoundNewsBean.getAbstracts());
                videoBean.setCoverUrl(mFoundNewsBean.getVideoUrl());
                videoBean.setPlay(true);

                mFoundNewsList.add(videoBean);
                mFoundNewsAdapter.notifyDataSetChanged();

                mvpPresenter.addReadHistory(videoBean);
            }
        } else {
            showLoadingView();
            mvpPresenter.loadPageData();
        }

        // Pull-to-refresh and load-more are active only in feed mode.
        mSmartRefreshLayout.setEnableRefresh(!isSingleVideo);
        mSmartRefreshLayout.setEnableLoadMore(!isSingleVideo);
    }

    private void handleArticleData() {
        if (mFoundNewsBean != null) {
            // Page type 901 keeps both flags false, so the feed is always shown. Otherwise, for
            // example, state 4 gives single-video mode with the option bar hidden, while state 1
            // gives the feed. A null bean also leaves both flags false.
            if (mPageType == 901) {
                return;
            }
            int state = mFoundNewsBean.getState();
            boolean isModel = state == 2 || state == 4;
            isHideOptionBar = isModel;
            isSingleVideo = isModel;
        }
    }

    private void handleToTopItem(int itemPos) {
        // Out-of-range and already-current positions are ignored, so repeated taps do not rebind
        // the list or add duplicate history.
        if (itemPos < 0 || itemPos >= mFoundNewsList.size()) {
            return;
        }
        if (itemPos == mCurrentItemPos) {
            return;
        }

        mCurrentItemPos = itemPos;
        // Clears every flag first so that exactly one item is marked as playing after the rebind.
        for (FoundNewsVideoBean foundNewsBean : mFoundNewsList) {
            foundNewsBean.setPlay(false);
        }
        FoundNewsVideoBean newsVideoBean = mFoundNewsList.get(itemPos);
        newsVideoBean.setPlay(true);
        mFoundNewsAdapter.notifyDataSetChanged();
        mRvVideoList.smoothScrollToPosition(itemPos);

        // History is recorded only when the selection actually changes.
        mvpPresenter.addReadHistory(newsVideoBean);
    }

    private void onLeftClick(View view) {
        finish();
    }

    private void showShareDialog(FoundNewsVideoBean bean) {
    }

    private View getListBottomView() {
        // Builds the list footer from a video item layout with its shadow view shown in black. If
        // v_video_shadow is missing, the resulting exception is caught and the view is returned
        // unchanged.
        View view = LayoutInflater.from(this).inflate(R.layout.item_found_video_news,
                mRvVideoList, true);
        View clickShadow;
        try {
            clickShadow = view.findViewById(R.id.v_video_shadow);
            clickShadow.setBackgroundColor(ColorUtils.getColor(R.color.color_000000));
            clickShadow.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenterBgWhite(msg);
    }

    @Override
    public void refreshLikeView(int position, FoundNewsVideoBean newsVideoBean) {
        // Passes the position along so the adapter can update that row alone after the presenter's
        // like result.
        mFoundNewsAdapter.refreshLikeView(position, newsVideoBean);
    }

    @Override
    public void refreshCollectView(int position, FoundNewsVideoBean newsVideoBean) {
        mFoundNewsAdapter.refreshCollectView(position, newsVideoBean);
    }

    @Override
    public void refreshVideoAdapter() {
        // Used after the presenter changes beans in place; it also closes any open refresh or
        // load-more indicator.
        mFoundNewsAdapter.notifyDataSetChanged();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void refreshVideoList(List<FoundNewsVideoBean> newsList, boolean refresh, boolean hasMore) {
        // With refresh set, the new page replaces the list; otherwise it is appended.
        if (refresh) {
            mFoundNewsList.clear();
        }
        // For a launching bean marked single, only the first element of each page is kept; a page
        // of 10 adds 1.
        if (mFoundNewsBean != null && mFoundNewsBean.isSingle()) {
            if (newsList.size() > 0) {
                mFoundNewsList.add(newsList.get(0));
            }
        } else {
            mFoundNewsList.addAll(newsList);
        }
        mFoundNewsAdapter.notifyDataSetChanged();
        mSmartRefreshLayout.finishRefresh();
        // Ends load-more after 300 ms as a success, and marks that no more data exists when
        // hasMore is false.
        mSmartRefreshLayout.finishLoadMore(300, true, !hasMore);
        // The first item is recorded as read. An empty list switches to the error view with the
        // text "null".
        if (mFoundNewsList.size() > 0) {
            mvpPresenter.addReadHistory(mFoundNewsList.get(0));
        } else {
            showErrorView("null");
        }
    }

    @Override
    public void showLoadingView() {
        mLlEmpty.setVisibility(View.VISIBLE);
        mLlEmptyLoad.setVisibility(View.VISIBLE);
        mLlEmptyContent.setVisibility(View.GONE);
        mIvEmptyLoad.setVisibility(View.VISIBLE);
        // Turns 360 × 120 degrees over 120,000 ms, which is one linear turn per second about the
        // icon's center, repeated without end.
        Animation loadAnimation = new RotateAnimation(0F, +360.0F * 120F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        loadAnimation.setDuration((long) 1000 * 120);
        loadAnimation.setInterpolator(new LinearInterpolator());
        loadAnimation.setRepeatCount(Animation.INFINITE);
        mIvEmptyLoad.setAnimation(loadAnimation);
        // The list is hidden while the loading overlay is shown.
        mSmartRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView(String errorTips) {
        mLlEmpty.setVisibility(View.VISIBLE);
        // Swaps the spinner for the message and stops its rotation so it does not keep animating
        // while hidden.
        mLlEmptyLoad.setVisibility(View.GONE);
        mLlEmptyContent.setVisibility(View.VISIBLE);
        mTvEmptyContent.setText(errorTips);

        mIvEmptyLoad.clearAnimation();
        mIvEmptyLoad.setVisibility(View.GONE);

        mSmartRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContentView() {
        // Hides the overlay and stops the spinner before showing the list.
        mLlEmpty.setVisibility(View.GONE);
        mIvEmptyLoad.clearAnimation();

        mSmartRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String message) {
        toastShowCenterBgWhite(message);
    }

}
