/*
 * Sends a discovery-feed item to the screen that fits it, choosing by the item's kind and type.
 * Kind 3 is treated as video and goes to the video list; every other kind opens the news detail
 * screen. Type 3 items skip those screens and open through a banner jump or a web page instead.
 * Only the four-argument startFoundDetailsAct first runs handleWatch, which compares the item's
 * state with the page type and, on a mismatch, opens an empty-state screen in place of the
 * details. The extra keys used here, such as "bundle_obj_news" and "bundle_page_type", must match
 * what the target screens read.
 */
package com.obvolix.util.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.found.activity.FoundNewsDetailsActivity;
import com.obvolix.found.activity.FoundPushArticleActivity;
import com.obvolix.found.activity.FoundSearchActivity;
import com.obvolix.found.activity.FoundVideoSelectActivity;
import com.obvolix.util.banner.BannerHelper;
import com.obvolix.view.tiktok.VideoListActivity;
import com.obvolix.web.WebActivity;

/**
 * 跳转至发现页
 */
public class FoundRouteUtils {
    /**
     * Resolves the target through ARouter path constants instead of activity classes, so it needs
     * no Context; a null bean does nothing.
     */
    public static void bannerGotoFoundDetailsAct(FoundNewsBean bean, int pageType) {
        if (bean == null) {
            return;
        }
        if (bean.getKind() == 3) {
            ARouter.getInstance().build(RouterActivityPath.Main.MAIN_FOUND_VIDEO_LIST)
                    .withSerializable("bundle_obj_news", bean)
                    .withInt("bundle_page_type", pageType)
                    .navigation();
        } else {
            ARouter.getInstance().build(RouterActivityPath.Main.MAIN_FOUND_NEWS_DETAILS)
                    .withSerializable("bundle_obj_news", bean)
                    .withInt("bundle_page_type", pageType)
                    .navigation();
        }
    }

    /**
     * @return : 返回是否可以跳详情页
     */
    private static boolean handleWatch(FoundNewsBean bean, int pageType, boolean skipCheck) {
        // With skipCheck true the result is true at once, and the state is never read and nothing
        // is shown.
        boolean ret = skipCheck;
        if (!skipCheck) {
            int state = bean.getState();
            // Page type 900 needs state 6 and 901 needs state 2; any other page type leaves ret
            // false, so the check fails. Example: pageType 900 with state 2 gives false.
            if (pageType == 900) {
                ret = state == 6;
            } else if (pageType == 901) {
                ret = state == 2;
            }

            // On failure the empty screen opens as a side effect, so the caller only has to stop;
            // kinds 1, 2 and unknown kinds show the article message, and kind 3 shows the video
            // message.
            if (!ret) {
                String content;
                int kind = bean.getKind();
                switch (kind) {
                    case 1:
                    case 2:
                        content = StringUtils.getString(R.string.empty_article);
                        break;
                    case 3:
                        content = StringUtils.getString(R.string.empty_video);
                        break;
                    default:
                        content = StringUtils.getString(R.string.empty_article);
                }
                ActivitySkipUtils.gotoFoundEmptyAct(R.mipmap.not_data_icon, content);
            }
        }

        return ret;
    }

    /**
     * The bean must not be null, since its kind is read at once. Kinds 1 and 2 open the article
     * editor and kind 3 opens the video selector, each in update mode with the draft flag; other
     * kinds only open the detail view.
     */
    public static void startArticleUpdateAct(Activity act, FoundNewsBean bean, boolean isDraft) {
        Intent intent = null;
        switch (bean.getKind()) {
            case 1:
                intent = new Intent(act, FoundPushArticleActivity.class);
                intent.putExtra("bundle_article_obj", bean);
                intent.putExtra("bundle_is_update", true);
                intent.putExtra("bundle_is_draft", isDraft);
                break;
            case 3:
                intent = new Intent(act, FoundVideoSelectActivity.class);
                intent.putExtra("bundle_article_obj", bean);
                intent.putExtra("bundle_is_update", true);
                intent.putExtra("bundle_is_draft", isDraft);
                break;
            case 2:
                intent = new Intent(act, FoundPushArticleActivity.class);
                intent.putExtra("bundle_article_obj", bean);
                intent.putExtra("bundle_is_update", true);
                intent.putExtra("bundle_is_draft", isDraft);
                break;
            default:
                intent = new Intent(act, FoundNewsDetailsActivity.class);
                intent.putExtra("bundle_obj_news", bean);
                break;
        }

        // Request code 1000 lets the calling Activity pick this result out in onActivityResult.
        act.startActivityForResult(intent, 1000);
    }

    public static void startFoundDetailsAct(Context context, FoundNewsBean bean) {
        // Defaults to page type 900, with no state check.
        startFoundDetailsAct(context, bean, 900);
    }

    public static void startFoundDetailsAct(Context context, FoundNewsBean bean,
                                            int pageType) {
        if (bean == null) {
            return;
        }

        // Type 3 items are handed to BannerHelper with their classification, content and title,
        // and no intent is built.
        if (bean.getType() == 3) {
            BannerHelper.getInstance().bannerJump(context, bean.getClassIf(), bean.getContent(),
                    bean.getTitle());
            return;
        }

        Intent intent = null;
        switch (bean.getKind()) {
            case 1:
                intent = new Intent(context, FoundNewsDetailsActivity.class);
                break;
            case 3:
                intent = new Intent(context, VideoListActivity.class);
                break;
            case 2:
                intent = new Intent(context, FoundNewsDetailsActivity.class);
                break;
            default:
                intent = new Intent(context, FoundNewsDetailsActivity.class);
                break;
        }

        // Both extras are set for every kind, so the target gets the item and the page it came
        // from.
        intent.putExtra("bundle_obj_news", bean);
        intent.putExtra("bundle_page_type", pageType);
        context.startActivity(intent);
    }

    /**
     * Unlike the three-argument overload, this one gates on handleWatch and opens type 3 items in
     * WebActivity with title and content rather than through BannerHelper.
     */
    public static void startFoundDetailsAct(Context context, FoundNewsBean bean,
                                            int pageType, boolean skipCheck) {
        if (bean == null) {
            return;
        }

        // A false result may already have opened the empty screen, so returning here avoids
        // opening a second page.
        if (!handleWatch(bean, pageType, skipCheck)) {
            return;
        }

        if (bean.getType() == 3) {
            WebActivity.startMe(context, bean.getTitle(), bean.getContent());
            return;
        }

        Intent intent = null;
        switch (bean.getKind()) {
            case 1:
                intent = new Intent(context, FoundNewsDetailsActivity.class);
                break;
            case 3:
                intent = new Intent(context, VideoListActivity.class);
                break;
            case 2:
                intent = new Intent(context, FoundNewsDetailsActivity.class);
                break;
            default:
                intent = new Intent(context, FoundNewsDetailsActivity.class);
                break;
        }

        intent.putExtra("bundle_obj_news", bean);
        intent.putExtra("bundle_page_type", pageType);
        context.startActivity(intent);
    }

    /**
     * The search screen gets only the page type and no item.
     */
    public static void startFoundSearchActByType(Context context, int pageType) {
        Intent intent = new Intent(context, FoundSearchActivity.class);
        intent.putExtra("bundle_page_type", pageType);
        context.startActivity(intent);
    }

}
