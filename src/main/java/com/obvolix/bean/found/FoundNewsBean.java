/*
 * Holds one feed post, news item, activity or advert as shown in lists and detail pages, persisted
 * through LitePal and Serializable so it can be passed along as an object. Most state is plain
 * fields behind hand-written getters and setters, and several public boolean flags are readable
 * both directly and through their accessors. The int constants give the codes that the state,
 * type, displayType and kind fields are compared against. getVideoUrl is the only method with
 * logic: it picks a playable address by falling back from the single cover URL to the first entry
 * of the cover list.
 */
package com.obvolix.bean.found;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.litepal.crud.LitePalSupport;

/**
 * Accessors are hand-written here, while only the nested CoverUrlList uses Lombok's generated
 * accessors.
 */
public class FoundNewsBean extends LitePalSupport implements Serializable {


    /**
     * 已发布
     */
    public static final int STATE_PASS = 6; // 审核通过

    /**
     * 已拒绝
     */
    public static final int STATE_REFUSE = 4;

    /**
     * 审核中
     */
    public static final int STATE_VERIFY = 2;

    /**
     * 已下架
     */
    public static final int STATE_DOWN = 5; // 已下架


    /**
     * 已发布
     */
    public static final String STATE_PASS_VALUES = "已发布";

    /**
     * 已拒绝
     */
    public static final String STATE_REFUSE_VALUES = "已拒绝";

    /**
     * 审核中
     */
    public static final String STATE_VERIFY_VALUES = "审核中";

    /**
     * 已下架
     */
    public static final String STATE_DOWN_VALUES = "已下架";

    /**
     * Int check codes; the per-item selection itself is kept in the boolean isCheck field, not in
     * an int.
     */
    public static final int CHECK_YES = 1;
    public static final int CHECK_NO = 0;


    /**
     * Option codes share values with TYPE_FOUND and TYPE_ACTIVITY but are separate constants, so
     * comparing against the wrong group still matches on the number.
     */
    public static final int OPTION_TYPE_FOUND = 1;
    public static final int OPTION_TYPE_ACTIVITY = 2;
    public static final int OPTION_TYPE_COURSE = 3;

    /**
     * 1：文字 2：视频
     */
    public static final int OPTION_KIND_TEXT_PIC = 1;
    /**
     * The video kind code here is 2, while KIND_VIDEO below is 3, so option kinds and post kinds
     * are not interchangeable.
     */
    public static final int OPTION_KIND_VIDEO = 2;


    /**
     * 页类型：1、文章专用（占满全屏）2、中小图(左图右字)3、大图（右字左图）4、三图（三张标签图）5、视频(同样多选框选择)6、大图（右视频左标题）
     */
    public static final int PAGE_TYPE_TEXT = 1;
    public static final int PAGE_TYPE_CENTER_PIC = 2;
    public static final int PAGE_TYPE_RIGHT_PIC = 3;
    public static final int PAGE_TYPE_THREE_PICS = 4;
    public static final int PAGE_TYPE_CENTER_VIDEO = 5;
    public static final int PAGE_TYPE_RIGHT_VIDEO = 6;
    /**
     * Value 7 extends the range past the six types listed above; displayType can hold 1 to 7.
     */
    public static final int PAGE_TYPE_CENTER_VIDEO_BLUR = 7; // 中视频+模糊背景


    /**
     * 详情中：类型：1：文章 2活动 3广告
     */
    public static final int TYPE_FOUND = 1;
    /**
     * TYPE_ACTIVITY and TYPE_ARTICLE are both 2, and TYPE_ADV and TYPE_DUAN are both 3, so a
     * switch cannot list both names of a pair as separate cases.
     */
    public static final int TYPE_ACTIVITY = 2;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_ADV = 3;
    public static final int TYPE_DUAN = 3;


    /**
     * 类型：是否置顶：1：置顶 0：热门
     */
    public static final int TYPE_TOP = 1;

    /**
     * 种类 0：普通帖子，1：新闻，2：图片，3：视频
     */
    public static final int KIND_TEXT = 1;
    /**
     * No constant exists for kind 0, which is also the default of an unset kind field.
     */
    public static final int KIND_PIC = 2;
    public static final int KIND_VIDEO = 3;


    /**
     * 前台
     */
    private long id;        // 新闻id
    /**
     * Stored as int while id is long, so the two ids are not directly interchangeable without a
     * cast.
     */
    private int fieldId;        // 新闻发布人的账号id
    private int memberId;   // 会员id
    private int type;       // 类型：1单独文章 2详情页面 3外链
    private String router;   // 路由地址
    private String headUrl; // 作者头像
    private String author;  // 作者
    private long forward;   // 转发数
    private int classIf;    // 是否显示 0隐藏~1显示
    private int displayType;// 页类型，见 PAGE_TYPE_*

    private String createName; // 头条创建者
    private String source;      // 新闻来源
    private String title;       // 新闻标题
    private String content;     // 内容
    private String abstracts;   // 摘要

    private long click;         // 点击数
    private long collection;    // 收藏数
    private long praise;        // 点赞数
    private int collectionState; // -1表示移除收藏，1表示收藏
    private int praiseState;     // -1表示取消点赞，1表示点赞

    private int kind;       // 种类，见 KIND_*

    private String updateTime;      // 后台更新时间
    private int userAccount;        // 后台 账号id

    /**
     * 视频信息
     */
    private String videoCover;  // 视频封面

    private String coverUrl;        // 封面
    /**
     * Starts as an empty list, not null, so getVideoUrl can take its list branch on a fresh bean
     * without a setter call.
     */
    private List<CoverUrl> coverUrlList = new ArrayList<>(); // 封面列表
    /**
     * Also starts empty; its elements are the nested CoverUrlList type, unlike coverUrlList above.
     */
    private List<CoverUrlList> webCoverUrlList = new ArrayList<>(); // 封面列表

    private String submitTime;      // 提交时间
    private String returnTime;      // 退回时间
    private String checkTime;       // 审核时间
    private String collectionTime;  // 收藏时间

    /**
     * A fresh bean has state 0, which matches none of the STATE_* codes (2, 4, 5, 6).
     */
    private int state;              // 审核状态，见 STATE_*
    private int createType;         // 是否后台普通帖子，0 普通 1 后台
    private String releaseTime;     // 发布时间

    private String createTime;      // 创建时间
    private String data_id;         // 标识id
    private int data_kind;          // 类型
    private String user_id;

    /**
     * 自定义 是否选中
     */
    public boolean isCheck;

    /**
     * These public flags default to false and are shared between direct field access and the
     * isX/setX accessors, since both touch the same field.
     */
    public boolean isSingle; // 是否是单张图片
    public boolean isHide; // 是否隐藏
    public boolean isPlay; // 是否用于播放


    public boolean isAdv; // 是否是广告（文章 ->广告）

    /**
     * 广告隐藏底部线条
     */
    public boolean isHideBottomLine;

    public String getAbstracts() {
        return abstracts;
    }

    public String getAuthor() {
        return author;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public int getClassIf() {
        return classIf;
    }

    public long getClick() {
        return click;
    }

    public long getCollection() {
        return collection;
    }

    public int getCollectionState() {
        return collectionState;
    }

    public String getCollectionTime() {
        return collectionTime;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Returns the live list, so adding to it changes the bean and what getVideoUrl picks.
     */
    public List<CoverUrl> getCoverUrlList() {
        return coverUrlList;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateType() {
        return createType;
    }

    public String getData_id() {
        return data_id;
    }

    public int getData_kind() {
        return data_kind;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getFieldId() {
        return fieldId;
    }

    public long getForward() {
        return forward;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public long getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public int getMemberId() {
        return memberId;
    }

    public long getPraise() {
        return praise;
    }

    public int getPraiseState() {
        return praiseState;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public String getRouter() {
        return router;
    }

    public String getSource() {
        return source;
    }

    public int getState() {
        return state;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserAccount() {
        return userAccount;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideoCover() {
        return videoCover;
    }

    /**
     * Prefers coverUrl; if that is null or empty (TextUtils.isEmpty), falls back to the route of
     * the first coverUrlList entry, and otherwise returns an empty string, so it never returns
     * null from the fallback path. Example: coverUrl "" and a list of two entries gives the first
     * entry's route; coverUrl "" and an empty or null list gives "". A non-empty coverUrl wins
     * even when the list has entries.
     */
    public String getVideoUrl() {
        String videoUrl = coverUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            List<CoverUrl> coverUrlList1 = getCoverUrlList();
            // The null check is needed because setCoverUrlList can replace the initial empty list
            // with null.
            if (coverUrlList1 != null && coverUrlList1.size() > 0) {
                videoUrl = coverUrlList1.get(0).getRoute();
            } else {
                videoUrl = "";
            }
        }
        return videoUrl;
    }

    /**
     * Returns the stored reference, not a copy; changes through it affect this bean.
     */
    public List<CoverUrlList> getWebCoverUrlList() {
        return webCoverUrlList;
    }

    public boolean isAdv() {
        return isAdv;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isHide() {
        return isHide;
    }

    public boolean isHideBottomLine() {
        return isHideBottomLine;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    /**
     * Setter names drop the "is" prefix (setAdv, setCheck, setHide, setPlay, setSingle,
     * setHideBottomLine), which is how JavaBean naming pairs them with the isX getters.
     */
    public void setAdv(boolean adv) {
        isAdv = adv;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setClassIf(int classIf) {
        this.classIf = classIf;
    }

    public void setClick(long click) {
        this.click = click;
    }

    public void setCollection(long collection) {
        this.collection = collection;
    }

    public void setCollectionState(int collectionState) {
        this.collectionState = collectionState;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Stores the given reference as is, including null; getVideoUrl then treats null like an empty
     * list.
     */
    public void setCoverUrlList(List<CoverUrl> coverUrlList) {
        this.coverUrlList = coverUrlList;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setData_kind(int data_kind) {
        this.data_kind = data_kind;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public void setForward(long forward) {
        this.forward = forward;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public void setHideBottomLine(boolean hideBottomLine) {
        isHideBottomLine = hideBottomLine;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setPraise(long praise) {
        this.praise = praise;
    }

    public void setPraiseState(int praiseState) {
        this.praiseState = praiseState;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserAccount(int userAccount) {
        this.userAccount = userAccount;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    /**
     * Stores the given reference as is; unlike coverUrlList, no method here guards against this
     * list being null.
     */
    public void setWebCoverUrlList(List<CoverUrlList> webCoverUrlList) {
        this.webCoverUrlList = webCoverUrlList;
    }

    @Data
    public static class CoverUrlList implements Serializable {
        private int id;
        private String route;
    }
}
