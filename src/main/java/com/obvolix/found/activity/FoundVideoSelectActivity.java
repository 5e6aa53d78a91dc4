/*
 * Lets the user pick one local video from a four-column grid, previews it in a Jzvd player and
 * forwards the choice to FoundPushVideoActivity. The list is filled through the refreshVideoList
 * callback after loadData asks the presenter to test permissions; when an article was passed in,
 * an entry built from it is prepended and the first item is selected. selectVideo keeps one item
 * marked, sets mCurrentVideo and, in update mode, sets isUpdateImg by whether index 0 was chosen,
 * and next() uses those flags to decide whether the choice must be validated. Result codes from
 * the push screen decide whether this screen closes and whether it reports RESULT_OK.
 */
package com.obvolix.found.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.found.FoundLocalVideoBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.found.adapter.FoundLocalVideoAdapter;
import com.obvolix.found.presenter.FoundVideoSelectPresenter;
import com.obvolix.found.view.FoundVideoSelectView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.UltimateBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现 视频选择 页面 *
 */

public class FoundVideoSelectActivity extends MvpUtilActivity<FoundVideoSelectPresenter> implements View.OnClickListener, FoundVideoSelectView {
    /**
     * 标题栏 定义 *
     */
    private TextView mTvTitleBarTitle;
    private LinearLayout mLlTitleBarLeft;
    private TextView mTvTitleBarRightText;
    private LinearLayout mLlTitleBarRight;
    /**
     * 视频页面  定义 *
     */
    //空数据视图
    private LinearLayout mLlEmptyVideo;
    //本地视频播放控件
    private JzvdStd mJzvdVideoPlay;
    private RecyclerView mRvLocalVideoList;
    //列表适配器
    private FoundLocalVideoAdapter mVideoAdapter;
    //视频列表数据
    private ArrayList<FoundLocalVideoBean> mVideoList;
    //当前视频
    private FoundLocalVideoBean mCurrentVideo;

    //页面更新的文章
    private FoundNewsBean mFoundNewsBean;
    //是否是更新模式
    private boolean isUpdate;
    //是否更新图片
    private boolean isUpdateImg;
    //草稿模式
    private boolean isDraft;
    /**
     * Activity Key
     */
    public static final String BUNDLE_OBJ_VIDEO = "obj_video";
    /**
     * 请求码 和 返回码 定义 *
     */
    public static final int REQUEST_CODE = 1100;
    /**
     * onActivityResult compares these by value and ignores the request code.
     */
    public static final int RESULT_FINISH_CODE = 1101;
    public static final int RESULT_FINISH_CODE_AND_REFRESH = 1102;

    @Override
    public FoundVideoSelectPresenter createPresenter() {
        return new FoundVideoSelectPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_found_video_select);
        initData();
        initView();
        initListener();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing every Jzvd player on pause stops playback when the screen leaves the
        // foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself (backPress returns true), the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 初始化 数据 *
     */
    private void initData() {
        //获取更新号 是否更新
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing extra gives null here, and refreshVideoList decides on the extra first
                // entry by this field, not by isUpdate.
                mFoundNewsBean = (FoundNewsBean) bundle.getSerializable("bundle_article_obj");
                //是否是更新模式
                isUpdate = bundle.getBoolean("bundle_is_update");
                //是否是草稿模式
                isDraft = bundle.getBoolean("bundle_is_draft");
            }
        }
        // The adapter wraps this same list instance, so refreshVideoList changes it in place with
        // clear and addAll instead of replacing it, and notifyDataSetChanged then shows the
        // change.
        mVideoList = new ArrayList<>();
        mVideoAdapter = new FoundLocalVideoAdapter(this, mVideoList);
        View emptyView = EmptyViewUtils.getListEmptyView(this, getString(R.string.no_local_video_available));
        // If the helper returns no view, no empty view is set on the adapter.
        if (emptyView != null) {
            mVideoAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 初始化 视图 *
     */
    private void initView() {
        mTvTitleBarTitle = (TextView) findViewById(R.id.tv_title_bar_title);
        mLlTitleBarLeft = (LinearLayout) findViewById(R.id.ll_title_bar_left);
        mTvTitleBarRightText = (TextView) findViewById(R.id.tv_title_bar_right_text);
        mLlTitleBarRight = (LinearLayout) findViewById(R.id.ll_title_bar_right);
        mLlEmptyVideo = (LinearLayout) findViewById(R.id.empty_video);
        //标题设置
        mTvTitleBarTitle.setText(getString(R.string.choose_video));
        mRvLocalVideoList = (RecyclerView) findViewById(R.id.rv_video_list);
        mJzvdVideoPlay = (JzvdStd) findViewById(R.id.jz_video);
        //Recycle View设置
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRvLocalVideoList.setLayoutManager(layoutManager);
        //为 Recycle View 设置适配器
        mRvLocalVideoList.setAdapter(mVideoAdapter);
    }

    /**
     * 初始化 监听器 *
     */
    private void initListener() {
        //标题栏监听
        mLlTitleBarLeft.setOnClickListener(this);
        mLlTitleBarRight.setOnClickListener(this);
        //列表项点击事件 重写
        mVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // The click position goes straight to selectVideo, which ignores out-of-range
                // values.
                selectVideo(i);
            }
        });
    }

    /**
     * 加载数据  获取本地视频数据
     */
    private void loadData() {
        //测试权限 是否获取
        mvpPresenter.testPermissions(this);
    }

    /**
     * 下一步 方法 *
     */
    private void next() {
        //更新模式
        if (isUpdate) {
            // In update mode validation runs only when a new video was picked (isUpdateImg), and
            // keeping the original entry goes on without a check; outside update mode a valid
            // selection is always required.
            if (isUpdateImg) {
                //重新选择了图片 检查是否选择了视频
                if (!verifyVideo()) {
                    return;
                }
            }
        } else {
            //未选择视频
            if (!verifyVideo()) {
                return;
            }
        }
        //跳转到 发布视频页面

        //封装数据
        Intent intent = new Intent(this, FoundPushVideoActivity.class);
        Bundle bundle = new Bundle();
        // The keys for the article and the mode flags match the ones initData reads, and the
        // booleans are boxed into Serializable entries.
        bundle.putSerializable(BUNDLE_OBJ_VIDEO, mCurrentVideo);
        bundle.putSerializable("bundle_article_obj", mFoundNewsBean);
        bundle.putSerializable("bundle_is_update", isUpdate);
        //是否更新视频
        bundle.putSerializable("bundle_is_update_img", isUpdateImg);
        bundle.putSerializable("bundle_is_draft", isDraft);
        intent.putExtras(bundle);

        // Started for a result so that onActivityResult receives the push screen's result code.
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 校验 视频
     *
     * @return false 表示未选择视频 true 选择了本地视频
     */
    private boolean verifyVideo() {
        // Rejects a missing selection and any size above 100 * 1024 * 1024 = 104857600; e.g. 120 *
        // 1024 * 1024 fails, while exactly 104857600 passes.
        if (mCurrentVideo == null) {
            //未选择视频
            toastShow(getString(R.string.please_choose_video));
            return false;
        } else if (mCurrentVideo.getVideoSize() > 100 * 1024 * 1024) {
            //视频超过 100M
            toastShow(getString(R.string.videos_cannot_larger_100MB));
            return false;
        }
        return true;
    }

    @Override
    public void refreshVideoList(List<FoundLocalVideoBean> videoList) {
        // Clearing first makes each call a full replacement of the list.
        mVideoList.clear();
        //更新模式 将原有的视频放到第一位
        if (mFoundNewsBean != null) {
            // The prepended entry reuses the article's title and video URL and is marked with
            // setUpdateImg(true); it takes the article's cover, or when that is empty, the video
            // URL with a fixed snapshot query appended.
            FoundLocalVideoBean foundFlideoBean = new FoundLocalVideoBean();
            String url = mFoundNewsBean.getVideoUrl();
            foundFlideoBean.setVideoName(mFoundNewsBean.getTitle());
            foundFlideoBean.setUpdateImg(true);
            foundFlideoBean.setVideoPlayPath(url);
            String videoCover = TextUtils.isEmpty(mFoundNewsBean.getVideoCover()) ? url + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto" : mFoundNewsBean.getVideoCover();
            foundFlideoBean.setVideoCover(videoCover);
            mVideoList.add(foundFlideoBean);
        }
        // videoList must not be null, since addAll throws on null.
        mVideoList.addAll(videoList);
        mVideoAdapter.notifyDataSetChanged();
        if (mVideoList.size() > 0) {
            //列表数据不为空
            mLlEmptyVideo.setVisibility(View.GONE);
            mJzvdVideoPlay.setVisibility(View.VISIBLE);
            //选中一个视频
            selectVideo(0);
            mTvTitleBarRightText.setText(getString(R.string.next_step));
            mTvTitleBarRightText.setVisibility(View.VISIBLE);
        } else {
            // With nothing to pick, the player and the next-step button are hidden.
            mLlEmptyVideo.setVisibility(View.VISIBLE);
            mJzvdVideoPlay.setVisibility(View.GONE);
            mTvTitleBarRightText.setVisibility(View.GONE);
        }
    }

    /**
     * 选择视频 *
     *
     * @param position
     */
    private void selectVideo(int position) {
        if (position < 0
                || position >= mVideoList.size()) {
            return;
        }
        // In update mode index 0 stands for keeping the existing video and clears isUpdateImg,
        // while any other index sets it; mCurrentVideo is reassigned below in both cases.
        if (isUpdate) {
            //更新状态
            if (position == 0) {
                //未选择新的视频
                mCurrentVideo = null;
                isUpdateImg = false;
            } else {
                //选择了 一个新的视频
                isUpdateImg = true;
            }
        }
        //将原来选中的视频数据 setSelect(false);
        for (FoundLocalVideoBean item : mVideoList) {
            // Only the first marked item is cleared; selection is set only below, one item at a
            // time, so at most one item is ever marked.
            if (item.isSelect()) {
                item.setSelect(false);
                break;
            }
        }
        mCurrentVideo = mVideoList.get(position);
        mCurrentVideo.setSelect(true);

        //设置了视频之后 调用指定的方法
        mJzvdVideoPlay.setUp(mCurrentVideo.getVideoPlayPath(),
                mCurrentVideo.getVideoName());
        //图片填充
        ImageView imageView = mJzvdVideoPlay.posterImageView;
        // The player's poster shows the entry's cover, and the next line hides the player's title
        // overlay.
        GlideImgManager.glideLoaderLongCenterCrop(this, mCurrentVideo.getVideoCover(), imageView);
        //隐藏标题
        mJzvdVideoPlay.titleTextView.setVisibility(View.GONE);
        // A full refresh redraws both the cleared cell and the newly selected one.
        mVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    @Override
    public void onClick(View view) {
        switch ((view.getId())) {
            case R.id.ll_title_bar_left:
                finish();
                break;
            case R.id.ll_title_bar_right:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * Activity 返回码逻辑处理
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Both checks look only at the result code: 1102 reports RESULT_OK to the caller before
        // closing, and 1101 closes without setting a result.
        if (resultCode == RESULT_FINISH_CODE_AND_REFRESH) {
            //发布文章更新成功 更新数据
            setResult(Activity.RESULT_OK);
            finish();
        }

        if (resultCode == RESULT_FINISH_CODE) {
            //更新成功 直接关闭 视频 图片 选择页面
            finish();
        }
        // The base handler still runs after finish() has been requested.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
