/*
 * Lists a user's articles with their review status, dates, cover images and an optional selection
 * checkmark. convert builds each row from one FoundNewsBean. It reads two adapter-wide flags:
 * mState hides the status text when it is 2, and isEdit shows the checkmarks. setEditState redraws
 * all rows at once. setState only takes effect on rows that are bound after it is called.
 */
package com.obvolix.mine.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.CoverUrl;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.found.FoundFormatUtils;

import java.util.List;

public class MineArticleManageAdapter extends BaseQuickAdapter<FoundNewsBean, BaseViewHolder> {

    private Activity mContext;
    /**
     * Edit mode: when true, every row shows its checkmark icon.
     */
    private boolean isEdit;
    /**
     * Page-level state set by setState; only the value 2 changes a row, by hiding the status text.
     */
    private int mState;

    public MineArticleManageAdapter(Activity context,int layoutResId, List<FoundNewsBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }
    public MineArticleManageAdapter(Activity context, List<FoundNewsBean> data) {
        this(context,R.layout.item_mine_article_manage, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FoundNewsBean item) {
        if(helper == null || item == null){
            return;
        }
        helper.getLayoutPosition();
        String desc = item.getAbstracts();

        helper.setText(R.id.tv_article_title, item.getTitle())
                .setText(R.id.tv_article_intro, desc)
                .setText(R.id.tv_article_date, FoundFormatUtils.getLastReadTime(item.getReleaseTime()));

        // When mState is 2, the status text stays hidden. The verify row is hidden here as well,
        // but the switch below sets it again for every item state, so the switch has the final
        // say.
        boolean readVisible = mState == 2;
        helper.setGone(R.id.tv_article_state, readVisible)
                .setGone(R.id.ll_article_verify,readVisible);

        BaseViewHolder viewHolder;
        // Item states 2 and 6 hide the verify row. States 4 and 5 show it with a button that opens
        // the rejection reason or the off-shelf reason.
        switch (item.getState()) {
            case 2:
                viewHolder = helper.setText(R.id.tv_article_state, "审核中")
                        .setGone(R.id.ll_article_verify, true);
                break;
            case 4:
                viewHolder = helper.setText(R.id.tv_article_state, "已拒绝")
                        .setGone(R.id.ll_article_verify, false)
                        .setText(R.id.btv_article_verify, mContext.getString(R.string.view_rejection_reason));
                break;
            case 5:
                viewHolder = helper.setText(R.id.tv_article_state, "已下架")
                        .setGone(R.id.ll_article_verify, false)
                        .setText(R.id.btv_article_verify, mContext.getString(R.string.check_reason_for_off_shelf));
                break;
            case 6:
                viewHolder = helper.setText(R.id.tv_article_state, "已发布")
                        .setGone(R.id.ll_article_verify, true);
                break;
            // An unknown state clears the status text, so a recycled holder shows no text from
            // its previous row.
            default:
                viewHolder = helper.setText(R.id.tv_article_state, "")
                        .setGone(R.id.ll_article_verify, true);
                break;
        }

        // The update row is hidden for every item, whatever its state.
        viewHolder.setGone(R.id.ll_article_update,true);

        // The shadow and the play icon show only for kind 3; any other kind hides both.
        helper.setGone(R.id.v_article_imgLeft_shadow, item.getKind() != 3)
                .setGone(R.id.iv_article_imgLeft_play, item.getKind() != 3);

        RelativeLayout ll_article_img = helper.getView(R.id.ll_article_img);
        List<CoverUrl> coverUrlList = item.getCoverUrlList();
        //封面
        if (coverUrlList != null && coverUrlList.size() > 0) {
            ll_article_img.setVisibility(View.VISIBLE);

            int size = coverUrlList.size();

            ImageView iv_img_left = helper.getView(R.id.iv_article_imgLeft);
            RelativeLayout rl_article_imgRight = helper.getView(R.id.rl_article_imgRight);
            ImageView iv_img_right = helper.getView(R.id.iv_article_imgRight);

            // With two or more covers, only the first two appear, on the left and on the right;
            // any further covers are ignored.
            if (size >= 2) {
                CoverUrl coverUrlLeft = coverUrlList.get(0);
                CoverUrl coverUrlRight = coverUrlList.get(1);

                iv_img_left.setVisibility(View.VISIBLE);
                GlideImgManager.glideLoader(mContext,coverUrlLeft.getRoute(),iv_img_left);

                rl_article_imgRight.setVisibility(View.VISIBLE);
                iv_img_right.setVisibility(View.VISIBLE);
                GlideImgManager.glideLoader(mContext, coverUrlRight.getRoute(), iv_img_right);
            } else {
                CoverUrl coverUrlLeft = coverUrlList.get(0);
                if (!TextUtils.isEmpty(coverUrlLeft.getRoute())) {
                    iv_img_left.setVisibility(View.VISIBLE);

                    String url = "";

                    // For kind 3 with one cover, the explicit video cover is used if it is set.
                    // Otherwise an image-processing query is added to the route to ask for a frame
                    // snapshot from the video.
                    if(item.getKind() == 3){
                        if(TextUtils.isEmpty(item.getVideoCover())){
                            url = coverUrlLeft.getRoute() + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto";
                        }else{
                            url = item.getVideoCover();
                        }

                    }else{
                        url = coverUrlLeft.getRoute();
                    }

                    // Uses the banner image both as the placeholder and as the error image.
                    GlideImgManager.glideLoaderCenterCrop(mContext, url, R.mipmap.banner, R.mipmap.banner, iv_img_left);

                    // Hides the right image, because a recycled row may still show it from an
                    // earlier two-cover item.
                    rl_article_imgRight.setVisibility(View.GONE);
                    iv_img_right.setVisibility(View.GONE);
                } else {
                    // A single cover with an empty route hides the whole image block, the same as
                    // having no covers at all.
                    ll_article_img.setVisibility(View.GONE);
                }
            }
        } else {
            ll_article_img.setVisibility(View.GONE);
        }

        helper.setGone(R.id.iv_article_check, !isEdit);

        ImageView iv_article_check = helper.getView(R.id.iv_article_check);
        iv_article_check.setImageResource(item.isCheck() ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);

    }

    public boolean isEditState(){
        return isEdit;
    }

    /**
     * Calls notifyDataSetChanged so that every visible row shows or hides its checkmark right
     * away.
     */
    public void setEditState(boolean isEdit){
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; rows already on screen keep the old state until they are bound
     * again.
     */
    public void setState(int state) {
        this.mState = state;
    }

}
