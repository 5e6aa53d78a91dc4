/*
 * Models a listing of order or cart items: MyOrderBean wraps a list of GoodsBean entries, and each
 * GoodsBean carries snake_case fields such as pay_money, refund_status, logistics_no and star,
 * plus further GoodsBean lists, so entries can nest. Both classes implement Serializable, which
 * works only if the lists and elements stored at run time are serializable too. Every List getter
 * turns null into a new empty ArrayList, and every String getter except getDesc, getClub_id and
 * getId turns null into "", so most reads need no null check.
 */
package com.obvolix.culturalandcreative.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表，购物车
 */

public class MyOrderBean implements Serializable {

    /**
     * list : []
     */

    private List<GoodsBean> list;

    /**
     * When list is null this returns a new empty ArrayList without storing it, so adding to the
     * result leaves list null; use setList to attach items.
     */
    public List<GoodsBean> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<GoodsBean> list) {
        this.list = list;
    }

    /**
     * One item of the listing; goodsBeans and imagesData hold further GoodsBean objects, so one
     * item can group others of the same type.
     */
    public static class GoodsBean implements Serializable {


        /**
         * goods_id : 120
         * is_check : 0
         * order_car_money : 6.000
         * type : 0
         * is_refund : 1
         * order_car_sn : carc201603142000501467
         * id : 678
         * goods_type : 1
         * goods_attr_id : 2
         * num : 6
         * goods_attr_name : 颜色:白色;尺码:45;
         * pay_money : 0.01
         * order_no : 20170613151830350430
         */

        private String goods_name;
        private String desc;
        /**
         * Primitive fields such as goods_id, num, status and star start at 0 when never set, so a
         * missing value and an explicit 0 cannot be told apart.
         */
        private int goods_id;
        private String is_check;
        private String pay_money;
        private int num;
        private String club_name;
        private int status;
        private String logistics_no;
        private List<String> goods_image;
        private int is_refund;
        /**
         * Child items of the same type; getGoodsBeans never returns null, so a loop over children
         * needs no null check, and an empty result means either no children or a null field.
         */
        private List<GoodsBean> goodsBeans;
        private String refund_status;
        private String id;
        private int goods_type;
        private String order_car_money;
        private int num_type;
        private String cannel;
        private int order_check;
        private int goodsAllNum;
        private String order_no;
        private int is_virtual;
        private int is_invoice;
        private long cate_id;
        private String order_sn;
        private int is_foreign;
        private String img_data;
        private int goods_attr_id;
        private String club_id;
        private String type;
        private String goods_status;
        private String intro; //编号=名称&&编号=名称
        private String remark;
        private List<String> images;
        private String content;
        private float star;
        private int evaluate_status;
        private String goods_attr_name;
        /**
         * Holds GoodsBean objects, not image strings like images and goods_image, and its getter
         * also returns a fresh empty list when null.
         */
        private List<GoodsBean> imagesData;
        private String order_car_sn;

        /**
         * Without this constructor the seven-argument one below would leave the class with no
         * no-argument constructor, so code that builds an empty GoodsBean relies on it.
         */
        public GoodsBean() {

        }

        /**
         * Sets only seven fields; all others stay null or 0, so afterwards getOrder_no() returns
         * "", getNum() returns 0 and getId() returns null.
         */
        public GoodsBean(String goods_name, String intro, String order_car_sn, String pay_money, int status, List<String> goods_image, int is_invoice) {
            this.goods_name = goods_name;
            this.intro = intro;
            this.order_car_sn = order_car_sn;
            this.pay_money = pay_money;
            this.status = status;
            this.goods_image = goods_image;
            this.is_invoice = is_invoice;
        }

        /**
         * Like most String getters here, maps null to "" so the caller can call equals or isEmpty
         * on the result directly.
         */
        public String getCannel() {
            return cannel == null ? "" : cannel;
        }

        public void setCannel(String cannel) {
            this.cannel = cannel;
        }

        public long getCate_id() {
            return cate_id;
        }

        public void setCate_id(long cate_id) {
            this.cate_id = cate_id;
        }

        public int getEvaluate_status() {
            return evaluate_status;
        }

        public void setEvaluate_status(int evaluate_status) {
            this.evaluate_status = evaluate_status;
        }

        public List<GoodsBean> getGoodsBeans() {
            return goodsBeans == null ? new ArrayList<>() : goodsBeans;
        }

        public void setGoodsBeans(List<GoodsBean> goodsBeans) {
            this.goodsBeans = goodsBeans;
        }

        public List<GoodsBean> getImagesData() {
            return imagesData == null ? new ArrayList<>() : imagesData;
        }

        public void setImagesData(List<GoodsBean> imagesData) {
            this.imagesData = imagesData;
        }

        public int getGoodsAllNum() {
            return goodsAllNum;
        }

        public void setGoodsAllNum(int goodsAllNum) {
            this.goodsAllNum = goodsAllNum;
        }

        public String getGoods_status() {
            return goods_status == null ? "" : goods_status;
        }

        public void setGoods_status(String goods_status) {
            this.goods_status = goods_status;
        }

        /**
         * Returned as stored, so it may be null, unlike the neighbouring getters that map null to
         * "".
         */
        public String getClub_id() {
            return club_id;
        }

        public void setClub_id(String club_id) {
            this.club_id = club_id;
        }

        public int getIs_invoice() {
            return is_invoice;
        }

        public void setIs_invoice(int is_invoice) {
            this.is_invoice = is_invoice;
        }

        public int getNum_type() {
            return num_type;
        }

        public void setNum_type(int num_type) {
            this.num_type = num_type;
        }

        /**
         * An unset status comes back as "", which equals none of the REFUND_STATUS_ codes "1"
         * through "7" at the end of the class.
         */
        public String getRefund_status() {
            return refund_status == null ? "" : refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }


        public String getOrder_car_sn() {
            return order_car_sn == null ? "" : order_car_sn;
        }

        public void setOrder_car_sn(String order_car_sn) {
            this.order_car_sn = order_car_sn;
        }

        public String getOrder_car_money() {
            return order_car_money == null ? "" : order_car_money;
        }

        public void setOrder_car_money(String order_car_money) {
            this.order_car_money = order_car_money;
        }

        public String getClub_name() {
            return club_name == null ? "" : club_name;
        }

        public void setClub_name(String club_name) {
            this.club_name = club_name;
        }

        /**
         * images and goods_image are separate String lists; the empty list this getter returns for
         * a null field is not written back.
         */
        public List<String> getImages() {
            return images == null ? new ArrayList<>() : images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }


        public List<String> getGoods_image() {
            return goods_image == null ? new ArrayList<>() : goods_image;
        }

        public void setGoods_image(List<String> goods_image) {
            this.goods_image = goods_image;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns 0.0f both when star was never set and when it was set to zero.
         */
        public float getStar() {
            return star;
        }

        public void setStar(float star) {
            this.star = star;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getIs_virtual() {
            return is_virtual;
        }

        public void setIs_virtual(int is_virtual) {
            this.is_virtual = is_virtual;
        }

        public int getOrder_check() {
            return order_check;
        }

        public void setOrder_check(int order_check) {
            this.order_check = order_check;
        }

        /**
         * is_check is text (sample "0") while order_check is an int, so compare this one with
         * equals, as in "0".equals(getIs_check()); an unset value gives "" and so never equals
         * "0".
         */
        public String getIs_check() {
            return is_check == null ? "" : is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }

        public int getIs_foreign() {
            return is_foreign;
        }

        public void setIs_foreign(int is_foreign) {
            this.is_foreign = is_foreign;
        }

        public String getGoods_name() {
            return goods_name == null ? "" : goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_attr_id(int goods_attr_id) {
            this.goods_attr_id = goods_attr_id;
        }

        public String getGoods_attr_name() {
            return goods_attr_name == null ? "" : goods_attr_name;
        }

        public void setGoods_attr_name(String goods_attr_name) {
            this.goods_attr_name = goods_attr_name;
        }

        /**
         * Returns desc unchanged, so it can be null; guard before calling methods on it.
         */
        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Money values stay strings (samples "0.01" for pay_money, "6.000" for order_car_money),
         * so arithmetic needs parsing first, and the "" returned for null makes new BigDecimal("")
         * or Double.parseDouble("") throw NumberFormatException.
         */
        public String getPay_money() {
            return pay_money == null ? "" : pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        /**
         * Returns intro raw in its code-and-name form; when intro is null the caller gets "", and
         * splitting "" on "&&" yields one empty element, not zero.
         */
        public String getIntro() {
            return intro == null ? "" : intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        /**
         * status is an int set directly or by the seven-argument constructor, distinct from the
         * String goods_status and refund_status fields.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getGoods_attr_id() {
            return goods_attr_id;
        }

        public String getImg_data() {
            return img_data == null ? "" : img_data;
        }

        public void setImg_data(String img_data) {
            this.img_data = img_data;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public int getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(int is_refund) {
            this.is_refund = is_refund;
        }

        public String getLogistics_no() {
            return logistics_no == null ? "" : logistics_no;
        }

        public void setLogistics_no(String logistics_no) {
            this.logistics_no = logistics_no;
        }

        /**
         * order_sn and order_no are separate fields with separate getters; both return "" when
         * null, so an empty string here means only that order_sn itself is unset.
         */
        public String getOrder_sn() {
            return order_sn == null ? "" : order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        /**
         * id is a String here, while goods_id and goods_attr_id are ints, and it comes back null
         * rather than "" when unset.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_no() {
            return order_no == null ? "" : order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }


        /**
         * These codes are Strings of the same type as refund_status, so test with equals, for
         * example REFUND_STATUS_FINISH.equals(getRefund_status()), which also copes with the ""
         * returned for a null status.
         */
        public static final String REFUND_STATUS_WAIT_HANDLE = "1";//等待处理
        public static final String REFUND_STATUS_HANDLE = "2";//已处理
        public static final String REFUND_STATUS_REFUSE = "3";//拒绝处理
        public static final String REFUND_STATUS_CANCEL = "4";//用户取消
        public static final String REFUND_STATUS_SEND_GOODS = "5";//用户发货
        public static final String REFUND_STATUS_FINISH = "6";//完成
        public static final String REFUND_STATUS_BUSINESS_GET_GOODS = "7";//商家收货
    }

}
