/*
 * Screen for writing a new article or editing an existing one, with title and intro text fields, a
 * rich-text WebView editor with a formatting toolbar, and image picking. Intent extras supply an
 * optional existing article plus update and draft flags, and onCreate runs data setup, view
 * binding, listener wiring and delayed loading in that order. Each picked image becomes an
 * UploadImageBean held in two lists: one keeps every image added, and the other is rebuilt from
 * the editor HTML whenever the editor reports an image refresh. Publishing checks the input, asks
 * for confirmation, then passes the text, the pruned image list and the flags to the presenter
 * with mode 2. Leaving with changes offers a draft save (mode 1) or an exit, and the presenter's
 * view callbacks drive a shared loading and success dialog whose dismissal can finish with
 * RESULT_OK.
 */
package com.obvolix.found.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ns.yc.yccustomtextlib.web.OnTextChangeListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.found.CoverUrl;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.bean.found.request.UploadImageBean;
import com.obvolix.dialog.CommonAlertDialog;
import com.obvolix.found.presenter.FoundPushArticlePresenter;
import com.obvolix.found.view.FoundPushArticleView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.image.GlideEngine;
import com.obvolix.util.logger.Logger;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.NameLengthFilter;
import com.obvolix.view.SpaceFilter;
import com.obvolix.view.tab.FoundTitleBar;
import com.obvolix.view.webview.RichEditorWebView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FoundPushArticleActivity extends MvpUtilActivity<FoundPushArticlePresenter> implements FoundPushArticleView, View.OnClickListener {

    /**
     * Intent extra keys read by initData; the article is read as a Serializable FoundNewsBean, and
     * both booleans read false when absent.
     */
    public static final String BUNDLE_ARTICLE_OBJ = "bundle_article_obj";
    public static final String BUNDLE_IS_UPDATE_BOOLEAN = "bundle_is_update";
    public static final String BUNDLE_IS_DRAFT_BOOLEAN = "bundle_is_draft";

    /**
     * 标题
     */
    private TextView mTvTitleBarTitle;
    /**
     * 返回上一页
     */
    private LinearLayout mLlTitleBarLeft;
    /**
     * Right-hand title bar label, set to the publish text and made visible in initView.
     */
    private TextView mTvTitleBarRightText;
    /**
     * 推主文章
     */
    private LinearLayout mLlTitleBarRight;
    private FoundTitleBar mFoundTitleBar;
    /**
     * 大衣
     */
    private LinearLayout llLooseCoat;
    /**
     * 文章标题
     */
    private LinearLayout mLlEtTitle;
    /**
     * Title input, limited by an 80-length NameLengthFilter plus the space and emoji filters; its
     * text is trimmed before any use.
     */
    private EditText mEtTitle;
    /**
     * Placeholder tip shown only while the title text is empty, toggled by the TextWatcher from
     * initEditText.
     */
    private TextView mTvEtTitleTip;
    /**
     * Warning shown while the title length filter reports out of range.
     */
    private TextView mTvTitleLimit;
    /**
     * 文章简介
     */
    private LinearLayout mLlEtIntro;
    /**
     * Intro input, limited by a 120-length NameLengthFilter and the emoji filter; the space filter
     * is not applied here.
     */
    private EditText mEtIntro;
    private TextView mTvEtIntroTip;
    /**
     * Warning toggled by the intro length filter's callback.
     */
    private TextView mTvContentLimit;

    /**
     * 内容
     */
    private RichEditorWebView mEditor;

    /**
     * 图片
     */
    private ArrayList<UploadImageBean> mUploadImageList;
    /**
     * Every bean added this session, from the gallery or from the loaded article's covers;
     * handleImage matches editor image URLs against it to rebuild mUploadImageList, the working
     * list sent to the presenter.
     */
    private ArrayList<UploadImageBean> mUploadImageAllList;

    /**
     * 加载动画
     */
    private CommonAlertDialog mAlertDialog;
    /**
     * Separate dialog for the two-button confirmation prompts, so they do not share state with the
     * loading and success dialog.
     */
    private CommonAlertDialog mAlertDialogOption;

    /**
     * 标识发布还是修改,默认false为发布，true为修改
     */
    private boolean isUpdate;
    /**
     * 是否为草稿编辑
     */
    private boolean isDraft;
    /**
     * 发布的文章对象
     */
    private FoundNewsBean mFoundNewsBean;

    /**
     * 本地图片插入到编辑器中
     */
    private Disposable mDisposableInsertImg;

    /**
     * 编辑器选项
     */
    private RelativeLayout mRlOption;
    /**
     * Toolbar buttons inside mRlOption, all routed through onClick; bold, underline and list
     * switch their icons using local flags.
     */
    private ImageView mIvOptionImg;
    private ImageView mIvOptionBold;
    private ImageView mIvOptionUnderline;
    private ImageView mIvOptionKeyboard;
    private ImageView mIvOptionList;
    private ImageView mIvOptionUndo;
    private ImageView mIvOptionRedo;

    /**
     * 加粗
     */
    private boolean isBold;
    /**
     * 下划线
     */
    private boolean isUnderline;
    /**
     * 键盘隐藏
     */
    private boolean isHideKeyBoard;
    /**
     * 列表
     */
    private boolean isList;

    /**
     * initData must run before initView because initView reads mFoundNewsBean and isUpdate;
     * initListener needs the bound views, and loadData fills them last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_found_push_article);
        initData();
        initView();
        initListener();
        loadData();
    }

    /**
     * Disposes the pending image-insert stream before destroyEditor nulls mEditor, so a late
     * onNext cannot reach a destroyed editor, then empties the image lists and tears down the
     * WebView before the superclass call.
     */
    @Override
    public void onDestroy() {
        if (mDisposableInsertImg != null)
            mDisposableInsertImg.dispose();

        if (mUploadImageList != null) {
            mUploadImageList.clear();
            mUploadImageList = null;
        }
        if (mUploadImageAllList != null) {
            mUploadImageAllList.clear();
            mUploadImageAllList = null;
        }
        destroyEditor();
        super.onDestroy();
    }

    /**
     * For each picked LocalMedia this builds an UploadImageBean, appends it to both lists and
     * collects its path, then inserts all the paths into the editor in one batch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                ArrayList<String> imagePathList = new ArrayList<>();
                // onResult Callback
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    Log.i("janedoe-imgage", "文件ID::" + media.getId());
                    Log.i("janedoe-imgage", "压缩::" + media.getCompressPath());
                    Log.i("janedoe-imgage", "原图::" + media.getPath());
                    Log.i("janedoe-imgage", "裁剪::" + media.getCutPath());
                    Log.i("janedoe-imgage", "是否开启原图::" + media.isOriginal());
                    Log.i("janedoe-imgage", "原图路径::" + media.getOriginalPath());
                    Log.i("janedoe-imgage", "Android Q 特有Path::" + media.getAndroidQToPath());
                    // The path falls back to the Android Q path when getPath is empty; the same
                    // string is stored on the bean and inserted into the HTML, which lets
                    // handleImage match editor images back to beans through getImagePath.
                    String path;
                    UploadImageBean uploadImageBean = new UploadImageBean();
                    uploadImageBean.setId(media.getId());
                    uploadImageBean.setImageName(media.getFileName());
                    if (TextUtils.isEmpty(media.getPath())) {
                        path = media.getAndroidQToPath();
                    } else {
                        path = media.getPath();
                    }
                    uploadImageBean.setImagePath(path);
                    uploadImageBean.setOriginal(media.isOriginal());
                    uploadImageBean.setImageOriginalPath(media.getOriginalPath());
                    uploadImageBean.setCompress(media.isCompressed());
                    uploadImageBean.setImageCompressPath(media.getCompressPath());
                    // Adding to the working list here makes new images count toward the nine-image
                    // limit at once, before handleImage next prunes it.
                    mUploadImageList.add(uploadImageBean);
                    mUploadImageAllList.add(uploadImageBean);
                    imagePathList.add(path);
                }
                insertImg(imagePathList);
            }
        }
    }

    /**
     * With no extras mFoundNewsBean stays null, meaning a new article, and both flags stay false;
     * the image lists are created here so later code can add to them without null checks.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mFoundNewsBean = (FoundNewsBean) extras.getSerializable(BUNDLE_ARTICLE_OBJ);
                isUpdate = extras.getBoolean(BUNDLE_IS_UPDATE_BOOLEAN);
                isDraft = extras.getBoolean(BUNDLE_IS_DRAFT_BOOLEAN);
            }
        }
        mUploadImageList = new ArrayList<>();
        mUploadImageAllList = new ArrayList<>();
    }

    /**
     * Binds views, sets the heading by mode, wires the tip toggles and the editor, then installs
     * the input filters.
     */
    private void initView() {
        llLooseCoat = findViewById(R.id.c_loose_coat);
        // A new article shows this container at once; for an existing one it keeps its layout
        // visibility until initArticleData fills the fields and shows it.
        if (mFoundNewsBean == null) {
            llLooseCoat.setVisibility(View.VISIBLE);
        }
        mTvTitleBarTitle = findViewById(R.id.tv_title_bar_title);
        mLlTitleBarLeft = findViewById(R.id.ll_title_bar_left);
        mTvTitleBarRightText = findViewById(R.id.tv_title_bar_right_text);
        mLlTitleBarRight = findViewById(R.id.ll_title_bar_right);

        mLlEtTitle = findViewById(R.id.ll_found_push_article_title);
        mEtTitle = findViewById(R.id.et_found_push_article_title);
        mTvEtTitleTip = findViewById(R.id.tv_found_push_article_title_tip);

        mLlEtIntro = findViewById(R.id.ll_found_push_article_intro);
        mEtIntro = findViewById(R.id.et_found_push_article_intro);
        mTvEtIntroTip = findViewById(R.id.tv_found_push_article_intro_tip);

        mRlOption = findViewById(R.id.rl_push_article_option);
        mIvOptionImg = findViewById(R.id.iv_rc_option_img);
        mIvOptionBold = findViewById(R.id.iv_rc_option_bold);
        mIvOptionUnderline = findViewById(R.id.iv_rc_option_underline);
        mIvOptionKeyboard = findViewById(R.id.iv_rc_option_keyboard);
        mIvOptionList = findViewById(R.id.iv_rc_option_list);
        mIvOptionUndo = findViewById(R.id.iv_rc_option_undo);
        mIvOptionRedo = findViewById(R.id.iv_rc_option_redo);

        // isUpdate picks the edit or the write heading; the right button always shows the publish
        // label.
        mTvTitleBarTitle.setText(isUpdate ? getString(R.string.edit_article) : getString(R.string.write_article));
        mTvTitleBarRightText.setText(getString(R.string.found_push));
        mTvTitleBarRightText.setVisibility(View.VISIBLE);

        initEditText(mEtTitle, mLlEtTitle, mTvEtTitleTip);
        initEditText(mEtIntro, mLlEtIntro, mTvEtIntroTip);

        KeyboardUtils.hideSoftInput(this);

        initEditor();
        mTvTitleLimit = findViewById(R.id.tv_title_limit);
        mTvContentLimit = findViewById(R.id.tv_content_limit);
        // One EmojiFilter instance is shared by both fields; in the title the length filter comes
        // first in the array.
        SpaceFilter spaceFilter = new SpaceFilter();
        EmojiFilter emojiFilter = new EmojiFilter();
        // The callback shows the limit warning while the filter reports out of range and hides it
        // otherwise; 80 here is the title cap and 120 below is the intro cap, in whatever unit
        // NameLengthFilter counts.
        NameLengthFilter nameLengthFilter = new NameLengthFilter(80);
        nameLengthFilter.setOnItemClickListener(new NameLengthFilter.OnTextRestrictions() {
            @Override
            public void onTrigger(boolean isOutOfRange) {
                mTvTitleLimit.setVisibility(isOutOfRange ? View.VISIBLE : View.GONE);
            }
        });
        InputFilter[] inputFilters = {nameLengthFilter, spaceFilter, emojiFilter};
        mEtTitle.setFilters(inputFilters);
        NameLengthFilter introLengthFilter = new NameLengthFilter(120);
        introLengthFilter.setOnItemClickListener(new NameLengthFilter.OnTextRestrictions() {
            @Override
            public void onTrigger(boolean isOutOfRange) {
                mTvContentLimit.setVisibility(isOutOfRange ? View.VISIBLE : View.GONE);
            }
        });
        InputFilter[] introInputFilters = {introLengthFilter, emojiFilter};
        mEtIntro.setFilters(introInputFilters);
    }

    /**
     * Routes the title bar and toolbar clicks to onClick.
     */
    private void initListener() {
        mLlTitleBarLeft.setOnClickListener(this);
        mLlTitleBarRight.setOnClickListener(this);
        mIvOptionImg.setOnClickListener(this);
        mIvOptionBold.setOnClickListener(this);
        mIvOptionUnderline.setOnClickListener(this);
        mIvOptionKeyboard.setOnClickListener(this);
        mIvOptionList.setOnClickListener(this);
        mIvOptionUndo.setOnClickListener(this);
        mIvOptionRedo.setOnClickListener(this);
        // A View keeps only the last OnFocusChangeListener set, so these replace the ones from
        // initEditText; they repeat the editor focus clearing and add the hint colour switch, grey
        // while focused and black otherwise.
        mEtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && mEditor != null) {
                    mEditor.clearFocusEditor();
                }
                if (mEtTitle != null) {
                    mEtTitle.setHintTextColor(ColorUtils.getColor(hasFocus ? R.color.color_888888 : R.color.color_black));
                }
            }
        });
        mEtIntro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && mEditor != null) {
                    mEditor.clearFocusEditor();
                }
                if (mEtIntro != null) {
                    mEtIntro.setHintTextColor(ColorUtils.getColor(hasFocus ? R.color.color_888888 : R.color.color_black));
                }
            }
        });
    }

    /**
     * Shared setup for a text field: tapping its row opens the keyboard on the field, typing shows
     * or hides the tip, and gaining focus clears the rich editor's focus.
     */
    private void initEditText(EditText editText, LinearLayout linearLayout, TextView tipText) {
        linearLayout.setOnClickListener(v -> {
            KeyboardUtils.showSoftInput(editText);
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.d("janedoe", new Object[]{s.toString()});
                if (s != null) {
                    // The tip is visible only at length zero; typing one character hides it and
                    // deleting that character shows it again.
                    tipText.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // For both fields this listener is later replaced by the one set in initListener.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && mEditor != null) {
                    mEditor.clearFocusEditor();
                }
            }
        });
    }

    /**
     * Sets the editor to font size 18, black on white, logs its text changes, passes image refresh
     * events to handleImage and ties the toolbar's visibility to focus.
     */
    private void initEditor() {
        mEditor = findViewById(R.id.re_article_editor);
        mEditor.setEditorFontSize(18);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setEditorBackgroundColor(Color.WHITE);
        mEditor.setOnTextChangeListener(new OnTextChangeListener() {
            @Override
            public void onTextChange(String html) {
                Log.d("mEditor", "html文本：" + html);
                Log.d("mEditor-text", mEditor.getHtmlText());
            }
        });
        mEditor.setOnRichEditorImageListener(new RichEditorWebView.RichEditorImageListener() {
            @Override
            public void refreshImage() {
                handleImage();
            }
        });
        // The formatting toolbar is visible only while the editor view holds focus.
        mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mRlOption.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 处理图片列表
     */
    private void handleImage() {
        // The working list is rebuilt in HTML order: each image URL is matched against the full
        // list, using the upload URL for uploaded beans and the local path otherwise, and the
        // first match wins. URLs with no bean are dropped, and an image that appears twice adds
        // its bean twice. Example: with beans for /a.jpg, /b.jpg and uploaded URL U, HTML holding
        // /a.jpg and U leaves two beans, and /b.jpg is gone because it was deleted from the
        // editor.
        List<String> htmlImgList = mEditor.getHtmlImageUrlList();
        Iterator<String> iterator = htmlImgList.iterator();
        List<UploadImageBean> imageBeanList = new ArrayList<>();
        Logger.d("janedoe-html-img", htmlImgList.toString());
        while (iterator.hasNext()) {
            String imgPath = iterator.next();
            for (UploadImageBean bean : mUploadImageAllList) {
                if (bean.isUpload()) {
                    if (imgPath.equals(bean.getImageUploadUrl())) {
                        imageBeanList.add(bean);
                        break;
                    }
                } else {
                    if (imgPath.equals(bean.getImagePath())) {
                        imageBeanList.add(bean);
                        break;
                    }
                }
            }
        }
        // The list object is kept and refilled, so selectNum and clickImg see the pruned count at
        // the next pick.
        mUploadImageList.clear();
        mUploadImageList.addAll(imageBeanList);
        Logger.d("janedoe-html-img", mUploadImageList.toString());
    }

    /**
     * 将本地图片插入到编辑器中
     */
    private void insertImg(ArrayList<String> list) {
        // Emits each path on an io thread and inserts them into the editor on the main thread in
        // order; a null list does nothing, and an empty list completes at once and only scrolls.
        if (list == null) return;
        // Captured for scrollToBottom, which runs after both an error and completion with the
        // number of paths requested.
        final int photoSize = list.size();
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        try {
                            for (String path : list) {
                                emitter.onNext(path);
                            }
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the latest batch's subscription is kept, and that is the one
                        // onDestroy disposes.
                        mDisposableInsertImg = d;
                    }

                    @Override
                    public void onNext(@NonNull String path) {
                        mEditor.insertImage(path, "");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.d("janedoe-image", "图片插入失败:" + e.getMessage());
                        mEditor.scrollToBottom(photoSize);
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("janedoe-image", "图片插入成功");
                        mEditor.scrollToBottom(photoSize);
                    }
                });

    }

    /**
     * 处理html转义后的标签
     *
     * @param html   转成html的字符串
     * @param oldSrc 老的图片地址
     * @param newSrc 新的图片地址
     */
    @Override
    public String handleHtmlTag(String html, String oldSrc, String newSrc) {
        // Swaps one image src for another through the editor's replaceImgTag. Returns an empty
        // string once the editor is destroyed, uses the editor's current HTML when none is given,
        // and turns null srcs into empty strings before the call.
        if (mEditor == null)
            return "";
        if (TextUtils.isEmpty(html))
            html = getEditTextContentHtml();
        if (oldSrc == null) oldSrc = "";
        if (newSrc == null) newSrc = "";
        Log.d("janedoe-html", html);
        Log.d("janedoe-html", oldSrc);
        Log.d("janedoe-html", newSrc);
        Log.d("janedoe-html", mEditor.getImgTag(oldSrc, ""));
        Log.d("janedoe-html", mEditor.getImgTag(newSrc, ""));
        String content = mEditor.replaceImgTag(html, oldSrc, newSrc);
        return content;
    }

    /**
     * 获取编辑标题
     */
    private String getEditTextTitle() {
        // Both getters trim, so whitespace-only input counts as empty in pushArticle and
        // exitPushArticle.
        return mEtTitle == null ? "" : mEtTitle.getText().toString().trim();
    }

    /**
     * 获取编辑简介
     */
    private String getEditTextIntro() {
        return mEtIntro == null ? "" : mEtIntro.getText().toString().trim();
    }

    /**
     * 获取编辑内容 HTML方式
     */
    private String getEditTextContentHtml() {
        // Raw editor HTML, or an empty string after destroyEditor has nulled the editor.
        return mEditor == null ? "" : mEditor.getHtml();
    }

    /**
     * 获取编辑内容 非HTML方式
     */
    private String getEditTextContent() {
        // Strips only these exact formatting tags to get the text used for validation and
        // publishing, so any other markup, such as image tags, stays. Example:
        // "<div><b>Hi</b><br></div>" becomes "Hi". None of the patterns holds a regex
        // metacharacter, so replaceAll matches them literally.
        String content = getEditTextContentHtml();
        content = content.replaceAll("<br>", "");
        content = content.replaceAll("<b>", "");
        content = content.replaceAll("</b>", "");
        content = content.replaceAll("<u>", "");
        content = content.replaceAll("</u>", "");
        content = content.replaceAll("<ul><li>", "");
        content = content.replaceAll("</li></ul>", "");
        content = content.replaceAll("<div>", "");
        content = content.replaceAll("</div>", "");
        return content;
    }

    /**
     * 标签上方法
     */
    @Override
    public void onClick(View view) {
        // Dispatches by view id; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.ll_title_bar_left:
                //返回
                exitPushArticle();
                break;
            case R.id.ll_title_bar_right:
                //推出文章
                pushArticle();
                break;
            case R.id.iv_rc_option_img:
                //插入图片
                clickImg();
                break;
            case R.id.iv_rc_option_bold:
                //加粗
                clickBold();
                break;
            case R.id.iv_rc_option_underline:
                //下划线
                clickUnderline();
                break;
            case R.id.iv_rc_option_keyboard:
                //键盘
                clickKeyboard();
                break;
            case R.id.iv_rc_option_list:
                //列表
                clickList();
                break;
            case R.id.iv_rc_option_undo:
                //撤销
                clickUndo();
                break;
            case R.id.iv_rc_option_redo:
                //恢复撤销
                clickRedo();
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Shows loading and fills the fields after 1000 ms; if the editor has been destroyed by
        // then, it returns early and skips both hiding the loading state and the fill.
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mEditor == null)
                    return;
                hideLoading();
                initArticleData();
            }
        }, 1000);
    }

    /**
     * 填充文章内容数据
     */
    private void initArticleData() {
        // Only an existing article is loaded: title and intro go into the fields, the editor is
        // enabled and focused and gets the content, and cover images found in that content become
        // uploaded beans.
        if (mFoundNewsBean != null) {
            mEtTitle.setText(mFoundNewsBean.getTitle());
            mEtIntro.setText(mFoundNewsBean.getAbstracts());
            mEditor.setInputEnabled(true);
            mEditor.focusEditor();
            String content = mFoundNewsBean.getContent();
            String clearText;
            if (TextUtils.isEmpty(content)) {
                clearText = "";
            } else {
                clearText = content;
            }
            // Newline characters are removed from the stored content before it is inserted.
            clearText = clearText.replaceAll("\n", "");
            mEditor.insertHtml(clearText);
            // For each image src in the stored content, every cover entry with an equal route adds
            // an uploaded bean with that URL to both lists, so a src matching two covers gives two
            // beans. These beans count toward the nine-image limit and match in handleImage by
            // upload URL.
            List<CoverUrl> coverUrlList = mFoundNewsBean.getCoverUrlList();
            if (coverUrlList != null) {
                //填充封面图片集
                List<String> srcList = mEditor.getHtmlImageUrlList(mFoundNewsBean.getContent());
                for (String src : srcList) {
                    for (CoverUrl url : coverUrlList) {
                        if (src.equals(url.getRoute())) {
                            UploadImageBean uploadImageBean = new UploadImageBean();
                            uploadImageBean.setUpload(true);
                            uploadImageBean.setImageUploadUrl(src);
                            mUploadImageList.add(uploadImageBean);
                            mUploadImageAllList.add(uploadImageBean);
                        }
                    }
                }
            }
            Logger.d("janedoe-image", mUploadImageList.toString());
            // Shows the container for a loaded article; new articles already showed it in
            // initView.
            llLooseCoat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示加载动画
     */
    @Override
    public void showLoadingView(String loadingTitle) {
        // In the loading branch of showAlertDialog the state argument is ignored.
        showAlertDialog(true, -1, loadingTitle);
    }

    /**
     * 刷新加载动画title
     */
    @Override
    public void refreshLoadingTitle(String loadingTitle) {
        if (mAlertDialog != null)
            mAlertDialog.setTitle(loadingTitle);
    }

    /**
     * 显示成功的弹框
     */
    @Override
    public void showUploadSuccess(String successTitle) {
        // State 1 makes the dialog set RESULT_OK and finish the activity once it auto-dismisses.
        showAlertDialog(false, 1, successTitle);
    }

    @Override
    public void showUploadFail(String failMessage) {
        // A failure first dismisses the loading dialog, then shows the message as a long centred
        // toast.
        hideLoadingView();
        getMessageFail(failMessage);
    }

    /**
     * 获取msg数据失败
     */
    @Override
    public void getMessageFail(String errMsg) {
        toastShowCenterLong(errMsg);
    }

    /**
     * 隐藏加载动画
     */
    @Override
    public void hideLoadingView() {
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
    }

    /**
     * One dialog is created lazily and reused. Loading mode switches it to the spinner with a
     * title; otherwise it shows the title with an image, auto-dismisses, is non-cancelable, and on
     * dismiss finishes with RESULT_OK only when state is 1.
     */
    private void showAlertDialog(boolean showLoading, int state, String tv) {
        if (mAlertDialog == null)
            mAlertDialog = new CommonAlertDialog(this);
        if (showLoading) {
            mAlertDialog.showLoading()
                    .setTitle(tv);
        } else {
            mAlertDialog.setTitle(tv)
                    .setImg(-1, View.VISIBLE)
                    .setAutoDismiss(true)
                    .setCancelableState(false)
                    .setListener(new CommonAlertDialog.AlertDialogListener() {
                        @Override
                        public void onDismiss() {
                            if (state == 1) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
        }
        mAlertDialog.show();
    }

    /**
     * The title argument is shown as the dialog's content text with the header title hidden; o1
     * becomes the submit button, o2 the cancel button, and the dialog is set non-cancelable.
     */
    private void showAlertDialogOption(String title, String content, String articleContent, String o1Title, View.OnClickListener o1Click, String o2Title, View.OnClickListener o2Click) {
        if (mAlertDialogOption == null)
            mAlertDialogOption = new CommonAlertDialog(this);
        mAlertDialogOption.setTitle("", View.GONE)
                .setImg(0, View.GONE)
                .setContent(title, View.VISIBLE)
                .setBtnCancel(o2Title, o2Click)
                .setBtnSubmit(o1Title, o1Click)
                .setCancelableState(false)
                .show();
    }

    /**
     * 发布主文
     */
    private void pushArticle() {
        // Checks run in order: empty title, empty stripped content, then stripped content over
        // 4850 characters; for example 5000 characters of plain text fails the third. The intro
        // may be empty, and the confirm prompt appears only when all checks pass.
        String title = getEditTextTitle();
        String intro = getEditTextIntro();
        String content = getEditTextContent();
        if (TextUtils.isEmpty(title)) {
            toastShowCenter(getString(R.string.fill_article_title));
        } else if (TextUtils.isEmpty(content)) {
            toastShowCenter(getString(R.string.fill_article_content));
        } else if (content.length() > 4850) {
            // 内容最多4850个字符
            toastShowCenter(getString(R.string.enter_no_more_than_words));
        } else {
            shoeUploadOption(title, intro, content);
        }
    }

    /**
     * Confirm hands off to the presenter; the cancel handler does nothing itself.
     */
    private void shoeUploadOption(String title, String intro, String content) {
        showAlertDialogOption(
                getString(R.string.cloth_articles),
                title,
                content,
                getString(R.string.affirm_release),
                v -> pushtArticlePresenter(title, intro, content, v),
                getString(R.string.share_option_cancel),
                v -> {
                }
        );
    }

    /**
     * Mode 2 is the publish path, and saveDraft passes 1; the current pruned image list, isUpdate
     * and the original article go along.
     */
    private void pushtArticlePresenter(String title, String intro, String content, View v) {
        Logger.d("janedoe-upload", mUploadImageList.toString());
        mvpPresenter.pushArticle(this, 2, title, intro, content, mUploadImageList, isUpdate, mFoundNewsBean);
    }

    /**
     * 退出发文章界面
     * 文章的标题，简单或者内容有编辑，判定是否草稿箱进行编辑 ，进行相关的退出弹框
     */
    private void exitPushArticle() {
        // With both title and editor HTML empty this finishes at once. Otherwise changes are
        // checked: an edit of a non-draft article (isUpdate and not isDraft) gets an exit prompt,
        // new articles and drafts get a save-draft prompt, and unchanged content finishes without
        // asking.
        String title = getEditTextTitle();
        String intro = getEditTextIntro();
        String content = getEditTextContentHtml();
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            finish();
        } else {
            testContentUpdate();
            if (isContentUpdate) {
                if (isUpdate && !isDraft) {
                    showEditOption(title, intro, content);
                } else {
                    showSaveOption(title, intro, content);
                }
            } else {
                finish();
            }
        }
    }

    /**
     * 内容是否有编辑
     */
    private boolean isContentUpdate;

    /**
     * Sets isContentUpdate for exitPushArticle to read right after. With no loaded article the
     * result is always true; otherwise the trimmed title, trimmed intro and editor HTML are
     * compared with the stored values, and only a title difference returns early. Example: a
     * stored title "A" and a field holding "A " trim equal, so they count as unchanged.
     */
    private void testContentUpdate() {
        isContentUpdate = false;
        if (mFoundNewsBean != null) {
            String titleOld = mFoundNewsBean.getTitle();
            String titleNew = getEditTextTitle();
            if (titleNew != null && !titleNew.equals(titleOld)) {
                isContentUpdate = true;
                return;
            }
            String introOld = mFoundNewsBean.getAbstracts();
            String introNew = getEditTextIntro();
            if (introNew != null && !introNew.equals(introOld)) {
                isContentUpdate = true;
            }
            String contentOld = mFoundNewsBean.getContent();
            String contentNew = getEditTextContentHtml();
            // The raw HTML is compared; a null stored content counts as changed, since
            // equals(null) is false.
            if (!contentNew.equals(contentOld)) {
                isContentUpdate = true;
            }
        } else {
            isContentUpdate = true;
        }
    }

    /**
     * 编辑退出
     * 点击退出编辑
     */
    private void showEditOption(String title, String intro, String content) {
        // Confirm just finishes; cancel leaves the user editing.
        showAlertDialogOption(
                getString(R.string.if_exit_editor),
                title,
                content,
                getString(R.string.exit_editor),
                v -> exitEditor(v),
                getString(R.string.action_cancel),
                v -> {
                });
    }

    /**
     * 创建退出
     * 保存草稿
     */
    private void showSaveOption(String title, String intro, String content) {
        // Save calls the presenter with mode 1; the other button finishes without saving.
        showAlertDialogOption(
                getString(R.string.if_save_drafts),
                title,
                content,
                getString(R.string.save_drafts),
                v -> saveDraft(title, intro, content, v),
                getString(R.string.not_save),
                v -> discardAndExit(v));
    }

    /**
     * 编辑退出
     * 点击退出编辑
     */
    private void exitEditor(View view) {
        finish();
    }

    /**
     * 创建退出
     * 保存草稿
     */
    private void saveDraft(String title, String intro, String content, View view) {
        // The content here is the editor HTML passed from exitPushArticle, not the stripped text
        // that publishing sends. This method does not finish the activity; closing is left to the
        // view callbacks such as showUploadSuccess.
        mvpPresenter.pushArticle(this, 1, title, intro, content, mUploadImageList, isUpdate, mFoundNewsBean);
    }

    /**
     * 创建退出
     * 不保存草稿
     */
    private void discardAndExit(View view) {
        finish();
    }

    private int selectNum() {
        // Remaining picks out of nine; with three beans in the working list the picker allows six,
        // and clickImg already stops the picker at nine or more.
        return 9 - mUploadImageList.size();
    }

    /**
     * 点击相册
     */
    public void openGallery() {
        // Opens an image-only picker with compression on and the remaining count as the limit;
        // results come back in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(FoundPushArticleActivity.this)
                // 全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                // 最大图片选择数量
                .maxSelectNum(selectNum())
                .compress(true)// 是否压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public FoundPushArticlePresenter createPresenter() {
        // Creates the presenter with this activity as its view.
        return new FoundPushArticlePresenter(this);
    }

    /**
     * 点击插入图片
     */
    private void clickImg() {
        // The count is from the pruned working list, so images removed from the editor free their
        // slots once handleImage has run.
        if (mUploadImageList.size() >= 9) {
            //每篇文章最多上传九张图片
            toastShowCenter(getString(R.string.add_up_to_images));
            return;
        }
        openGallery();
    }

    /**
     * 清除编辑器，防止泄露
     */
    private void destroyEditor() {
        //清空编辑器WebView，以及对该类解耦
        if (mEditor != null) {
            // Detaches the WebView, turns off JavaScript, destroys it and nulls the field; the
            // null checks on mEditor in loadData, handleHtmlTag and getEditTextContentHtml rely on
            // this.
            ViewParent parent = mEditor.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mEditor);
            }
            mEditor.getSettings().setJavaScriptEnabled(false);
            mEditor.removeAllViews();
            mEditor.destroy();
            mEditor = null;
        }
    }

    /**
     * 点击加粗
     */
    private void clickBold() {
        // The icon state lives only in this flag, flipped on each tap apart from any state the
        // editor itself keeps.
        isBold = !isBold;
        mIvOptionBold.setImageResource(isBold ? R.mipmap.ic_rc_bold_select : R.mipmap.ic_rc_bold);
        mEditor.setBold();
    }

    /**
     * 点击下划线
     */
    private void clickUnderline() {
        isUnderline = !isUnderline;
        mIvOptionUnderline.setImageResource(isUnderline ? R.mipmap.ic_rc_line_select : R.mipmap.ic_rc_line);
        mEditor.setUnderline();
    }

    /**
     * 点击键盘
     */
    private void clickKeyboard() {
        // Alternates between hiding (clearing editor focus and hiding the keyboard) and showing;
        // the first tap hides, since the flag starts false.
        isHideKeyBoard = !isHideKeyBoard;
        if (isHideKeyBoard) {
            mEditor.clearFocusEditor();
            KeyboardUtils.hideSoftInput(mEditor);
        } else {
            mEditor.focusEditor();
            KeyboardUtils.showSoftInput(mEditor);
        }
    }

    /**
     * 点击列表
     */
    private void clickList() {
        isList = !isList;
        mIvOptionList.setImageResource(isList ? R.mipmap.ic_rc_list_select : R.mipmap.ic_rc_list);
        mEditor.setBullets();
    }

    /**
     * 点击撤销
     */
    private void clickUndo() {
        mEditor.undo();
    }

    /**
     * 点击恢复撤销
     */
    private void clickRedo() {
        mEditor.redo();
    }

    /**
     * Every finish path, including those driven by dialogs, hides the soft keyboard first.
     */
    @Override
    public void finish() {
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same change check and prompts as the title bar back button.
        exitPushArticle();
    }
}
