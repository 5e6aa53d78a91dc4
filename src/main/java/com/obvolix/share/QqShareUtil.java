/*
 * Shares a link to QQ as soon as it is constructed: the constructor stores the activity and calls
 * qqShare, which fills a Bundle with title, summary, target URL and an optional image URL and
 * hands it to the Tencent SDK.
 */
package com.obvolix.share;

import android.app.Activity;
import android.os.Bundle;

import com.obvolix.util.StringUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * qq分享
 */
public class QqShareUtil {

    private Activity activity;

    private Tencent mTencent;

    public QqShareUtil(Activity activity, String title, String summary, String target_url, String imageUrl) {
        this.activity = activity;
        qqShare(title, summary, target_url, imageUrl);
    }

    private void qqShare(String title, String summary, String target_url, String imageUrl) {
        if (mTencent == null) {
            // Created lazily on the first share and reused by later calls on this instance.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        }
        final Bundle params = new Bundle();
        //分享的标题
        params.putString("title", title);
        //分享的消息摘要
        params.putString("summary", summary);
        //这条分享消息被好友点击后的跳转URL。
        params.putString("targetUrl", target_url);
        //分享的图片URL
        if (!StringUtils.isEmpty(imageUrl)) {
            // Added only when StringUtils.isEmpty returns false, so otherwise the bundle has no
            // image key at all.
            params.putString("imageUrl", imageUrl);
        }
        mTencent.shareToQQ(activity, params, qqShareListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor's share call passes it; all three callbacks ignore the result.
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }
    };
}
