package com.obvolix.culturalandcreative.bean;

import com.google.gson.annotations.SerializedName;
import com.obvolix.bean.OrderDetailsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文创 订单详情 Bean
 */
public class OrderDetialsBean implements Serializable {
    /**
     * 退款
     */
    public static final int STATUS_REFUND = -1;
    /**
     * 待付款
     */
    public static final int STATUS_READY_PAY = 1;
    /**
     * 待发货
     */
    public static final int STATUS_READY_SEND = 2;
    /**
     * 待收货
     */
    public static final int STATUS_READY_GET = 3;
    /**
     * 已收货
     */
    public static final int STATUS_GET = 4;
    /**
     * 交易完成
     */
    public static final int STATUS_FINISH = 5;
    /**
     * 交易取消
     */
    public static final int STATUS_CANCEL = 6;
    /**
     * 付款超时
     */
    public static final int STATUS_PAY_OUT_TIME = 7;
    /**
     * 交易完成（自动，确认收货超时）
     */
    public static final int STATUS_FINISH_AUTO = 8;
    /**
     * 全部状态
     */
    public static final int STATUS_ALL = 0;
    /**
     * Gson binds these unannotated fields by their Java names under its default naming, so
     * renaming a field changes the JSON key it is read from and written to.
     */
    private String orderId;
    private String id;
    /**
     * Holds one of the STATUS_ constants. An int defaults to 0, which is STATUS_ALL, so a bean
     * whose status was never set reads as the all-status value.
     */
    private int status;
    private String order_no;
    private double shopping_fee;
    /**
     * Starts as an empty list so readers can iterate without a null check, until a setter passes
     * null. goodsList and logisticsArrays follow the same rule.
     */
    private List<String> goods_image = new ArrayList<>();
    private String send_time;
    private String order_sn;

    public List<OrderDetialsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderDetialsBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Child beans of this same class. equals, hashCode and toString recurse into each of them.
     */
    private List<OrderDetialsBean> goodsList = new ArrayList<>();

    private String cannel;
    /**
     * Boxed, so it stays null until set. Within this class only convert sets it, and only for type
     * 3.
     */
    private Long cate_id;
    private int is_virtual;

    public InvoiceBean getInvoice() {
        return invoice;
    }

    public void setInvoice(InvoiceBean invoice) {
        this.invoice = invoice;
    }

    private InvoiceBean invoice;

    /**
     * Static nested class, so an instance holds no reference to an enclosing bean. It implements
     * Serializable so that an OrderDetialsBean carrying an invoice can itself be serialized.
     */
    public static class InvoiceBean implements Serializable {

        @SerializedName("id")
        private int idX;
        @SerializedName("type")
        private int type;
        private int invoice_type;
        private int i_status;
        private int invoice_detail;
        private String img_url;
        @SerializedName("order_no")
        private String order_noX;
        @SerializedName("status")
        private int statusX;
        @SerializedName("create_time")
        private String create_timeX;

        @Override
        public String toString() {
            // Reads every field through its getter, so a subclass overriding a getter changes this
            // text as well.
            return "OrderDetialsBean.InvoiceBean(idX=" + this.getIdX() + ", type=" + this.getType() + ", invoice_type=" + this.getInvoice_type() + ", i_status=" + this.getI_status() + ", invoice_detail=" + this.getInvoice_detail() + ", img_url=" + this.getImg_url() + ", order_noX=" + this.getOrder_noX() + ", statusX=" + this.getStatusX() + ", create_timeX=" + this.getCreate_timeX() + ")";
        }

        /**
         * Same canEqual pattern as the outer class: a subclass adding fields to equals must
         * override it.
         */
        public boolean canEqual(Object other) {
            return other instanceof InvoiceBean;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof InvoiceBean)) {
                return false;
            }
            InvoiceBean other = (InvoiceBean) o;
            if (!other.canEqual((Object) this)) {
                return false;
            }
            if (this.getIdX() != other.getIdX()) {
                return false;
            }
            if (this.getType() != other.getType()) {
                return false;
            }
            if (this.getInvoice_type() != other.getInvoice_type()) {
                return false;
            }
            if (this.getI_status() != other.getI_status()) {
                return false;
            }
            if (this.getInvoice_detail() != other.getInvoice_detail()) {
                return false;
            }
            Object this$img_url = this.getImg_url();
            Object other$img_url = other.getImg_url();
            if (this$img_url == null ? other$img_url != null : !this$img_url.equals(other$img_url)) {
                return false;
            }
            Object this$order_noX = this.getOrder_noX();
            Object other$order_noX = other.getOrder_noX();
            if (this$order_noX == null ? other$order_noX != null : !this$order_noX.equals(other$order_noX)) {
                return false;
            }
            if (this.getStatusX() != other.getStatusX()) {
                return false;
            }
            Object this$create_timeX = this.getCreate_timeX();
            Object other$create_timeX = other.getCreate_timeX();
            if (this$create_timeX == null ? other$create_timeX != null : !this$create_timeX.equals(other$create_timeX)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Same hash scheme as the outer class: start at 1, multiply by 59 for each field, and
            // add 43 for a null string.
            int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getIdX();
            result = result * PRIME + this.getType();
            result = result * PRIME + this.getInvoice_type();
            result = result * PRIME + this.getI_status();
            result = result * PRIME + this.getInvoice_detail();
            Object $img_url = this.getImg_url();
            result = result * PRIME + ($img_url == null ? 43 : $img_url.hashCode());
            Object $order_noX = this.getOrder_noX();
            result = result * PRIME + ($order_noX == null ? 43 : $order_noX.hashCode());
            result = result * PRIME + this.getStatusX();
            Object $create_timeX = this.getCreate_timeX();
            result = result * PRIME + ($create_timeX == null ? 43 : $create_timeX.hashCode());
            return result;
        }

        public int getIdX() {
            return this.idX;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public int getType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getInvoice_type() {
            return this.invoice_type;
        }

        public void setInvoice_type(int invoice_type) {
            this.invoice_type = invoice_type;
        }

        public int getI_status() {
            return this.i_status;
        }

        public void setI_status(int i_status) {
            this.i_status = i_status;
        }

        public int getInvoice_detail() {
            return this.invoice_detail;
        }

        public void setInvoice_detail(int invoice_detail) {
            this.invoice_detail = invoice_detail;
        }

        public String getImg_url() {
            return this.img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getOrder_noX() {
            return this.order_noX;
        }

        public void setOrder_noX(String order_noX) {
            this.order_noX = order_noX;
        }

        public int getStatusX() {
            return this.statusX;
        }

        public void setStatusX(int statusX) {
            this.statusX = statusX;
        }

        public String getCreate_timeX() {
            return this.create_timeX;
        }

        public void setCreate_timeX(String create_timeX) {
            this.create_timeX = create_timeX;
        }
    }

    private String club_id;
    private String goods_level;
    private int goods_id;
    private String logo;
    private String name;
    private String phone;
    private int user_id;
    private String address_info;
    private int address_id;
    private String serial_no; //序列号
    /**
     * Money values are kept as text, and equals compares the text, so "1.0" and "1.00" make two
     * beans unequal. pay_money, dis_money, price, final_price and shipping_fee behave the same
     * way.
     */
    private String money; //金额
    private int points; //消耗福分
    private String pay_money; //消费金额
    private String dis_money; //优惠金额
    private int pay_type;
    private String shipping_fee; //运费
    private String pay_time;
    private int is_refund;
    private String refund_status;
    private String price;
    private String create_time;
    private String club_name; //店铺名称
    private String goods_name; //商品名称
    private String goods_attr_name; //商品规格名称
    private String final_price;
    private int num; //商品数量
    private String receipt_time;
    private String desc; //订单备注
    private float goodsEvaluateStar;
    private float clubEvaluateStar;
    private String order_car_money;
    private String order_car_sn;
    private String is_self;
    private String intro;
    private int goods_type;
    private int type;
    private int is_foreign;
    private int evaluate_status;
    private int order_check;
    private String goods_attr_id;
    private Integer needReturnReceipt;
    private String receiptCause;
    private Integer payable;

    /**
     * 物流信息
     */
    private String logistics_no;
    private String logistics_name;
    private String logistics_status;
    private int logistics_status_count;
    /**
     * create and time are raw longs. equals compares them exactly, and hashCode folds each into 32
     * bits.
     */
    private long create;
    public long getCreate() {
        return create;
    }

    public void setCreate(long create) {
        this.create = create;
    }
    private long time;
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }


    private List<String> logisticsArrays = new ArrayList<>();
    private boolean isMergeLogistics;
    private boolean isOptionLogistics;

    private int goodsAllNum;

    /**
     * Null-safe, because the constant is the receiver: a null is_self gives false. Only the exact
     * text "1" counts, so "01" or " 1" give false.
     */
    public boolean isOfficial() {
        return "1".equals(is_self);
    }

    public String getOrder_car_sn() {
        return order_car_sn;
    }

    public void setOrder_car_sn(String order_car_sn) {
        this.order_car_sn = order_car_sn;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }


    public int getOrder_check() {
        return order_check;
    }

    public void setOrder_check(int order_check) {
        this.order_check = order_check;
    }

    public int getEvaluate_status() {
        return evaluate_status;
    }

    public void setEvaluate_status(int evaluate_status) {
        this.evaluate_status = evaluate_status;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIs_self() {
        return is_self;
    }

    public void setIs_self(String is_self) {
        this.is_self = is_self;
    }

    public int getIs_foreign() {
        return is_foreign;
    }

    public void setIs_foreign(int is_foreign) {
        this.is_foreign = is_foreign;
    }

    public String getCannel() {
        return cannel;
    }

    public void setCannel(String cannel) {
        this.cannel = cannel;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getClub_id() {
        return club_id;
    }

    public void setClub_id(String club_id) {
        this.club_id = club_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public String getAddress_info() {
        return address_info;
    }

    public void setAddress_info(String address_info) {
        this.address_info = address_info;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getDis_money() {
        return dis_money;
    }

    public void setDis_money(String dis_money) {
        this.dis_money = dis_money;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_level() {
        return goods_level;
    }

    public void setGoods_level(String goods_level) {
        this.goods_level = goods_level;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getReceipt_time() {
        return receipt_time;
    }

    public void setReceipt_time(String receipt_time) {
        this.receipt_time = receipt_time;
    }

    public String getOrder_car_money() {
        return order_car_money;
    }

    public void setOrder_car_money(String order_car_money) {
        this.order_car_money = order_car_money;
    }

    public float getGoodsEvaluateStar() {
        return goodsEvaluateStar;
    }

    public void setGoodsEvaluateStar(float goodsEvaluateStar) {
        this.goodsEvaluateStar = goodsEvaluateStar;
    }

    public float getClubEvaluateStar() {
        return clubEvaluateStar;
    }

    public void setClubEvaluateStar(float clubEvaluateStar) {
        this.clubEvaluateStar = clubEvaluateStar;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_attr_name() {
        return goods_attr_name;
    }

    public void setGoods_attr_name(String goods_attr_name) {
        this.goods_attr_name = goods_attr_name;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGoods_attr_id() {
        return goods_attr_id;
    }

    public void setGoods_attr_id(String goods_attr_id) {
        this.goods_attr_id = goods_attr_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(int is_virtual) {
        this.is_virtual = is_virtual;
    }

    public List<String> getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(List<String> goods_image) {
        this.goods_image = goods_image;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public double getShopping_fee() {
        return shopping_fee;
    }

    public void setShopping_fee(double shopping_fee) {
        this.shopping_fee = shopping_fee;
    }

    public Long getCate_id() {
        return cate_id;
    }

    public void setCate_id(Long cate_id) {
        this.cate_id = cate_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    public String getLogistics_status() {
        return logistics_status;
    }

    public void setLogistics_status(String logistics_status) {
        this.logistics_status = logistics_status;
    }

    public int getLogistics_status_count() {
        return logistics_status_count;
    }

    public void setLogistics_status_count(int logistics_status_count) {
        this.logistics_status_count = logistics_status_count;
    }

    /**
     * Copies one goods line onto this bean and returns this, not a new object. Calling it on a
     * bean already in use overwrites the fields it sets, and fields it does not set keep their
     * previous values.
     */
    public OrderDetialsBean convert(OrderDetailsBean.GoodsBean goodsBean) {

        setType(goodsBean.getType());
        setId(goodsBean.getId());
        setGoods_id(goodsBean.getGoodsId());
        setGoods_name(goodsBean.getGoodsName());
        // final_price and money both take getGoodsPrice, so after convert the two hold the same
        // text.
        setFinal_price(goodsBean.getGoodsPrice());
        // setGoods_image stores the reference it is given, not a copy. A null here replaces the
        // default empty list, so readers can no longer skip the null check.
        setGoods_image(goodsBean.getGoodsImages());
        setClub_id(goodsBean.getClubId()); //店铺ID
        // Only the String shipping_fee is filled here. The double shopping_fee is a separate field
        // that convert leaves untouched.
        setShipping_fee(goodsBean.getShippingFee());

        setNum(goodsBean.getGoodsNum());
        // Concatenating with "" always yields a String, so goods_attr_id is never null after
        // convert.
        setGoods_attr_id(goodsBean.getGoodsAttId() + "");
        setGoods_attr_name(goodsBean.getGoodsAttrName());
        setStatus(goodsBean.getStatus());


        // is_refund is copied only for type 1, and cate_id only for type 3. For other types both
        // keep whatever the bean held before, which on a fresh bean is 0 and null.
        if (goodsBean.getType() == 1) {
            setIs_refund(goodsBean.getIfRefund());
        }
        if (goodsBean.getType() == 3) {
            setCate_id(goodsBean.getCateId());
        }

        setRefund_status(goodsBean.getRefundStatus());
        setGoods_level(goodsBean.getGoodsLevel());
        setDesc(goodsBean.getDesc());
        setMoney(goodsBean.getGoodsPrice());
        setLogistics_no(goodsBean.getLogisticsNo());
        setLogistics_name(goodsBean.getLogisticsName());
        setLogistics_status(goodsBean.getLogisticsStatus());
        setLogistics_status_count(goodsBean.getLogisticsStatusCount());
        return this;
    }

    @Override
    public String toString() {
        // Prints only part of the fields that equals compares, so two beans with the same toString
        // text can still be unequal. The output includes name, phone and address_info.
        return "OrderDetialsBean{" +
                "address_id=" + address_id +
                ", club_id=" + club_id +
                ", id='" + id + '\'' +
                ", user_id=" + user_id +
                ", address_info='" + address_info + '\'' +
                ", order_no='" + order_no + '\'' +
                ", serial_no='" + serial_no + '\'' +
                ", money='" + money + '\'' +
                ", pay_money='" + pay_money + '\'' +
                ", dis_money='" + dis_money + '\'' +
                ", pay_type=" + pay_type +
                ", pay_time='" + pay_time + '\'' +
                ", is_refund=" + is_refund +
                ", price='" + price + '\'' +
                ", num=" + num +
                ", logistics_no='" + logistics_no + '\'' +
                ", logistics_name='" + logistics_name + '\'' +
                ", logistics_status='" + logistics_status + '\'' +
                ", logistics_status_count=" + logistics_status_count +
                ", shipping_fee='" + shipping_fee + '\'' +
                ", type=" + type +
                ", create_time='" + create_time + '\'' +
                ", create=" + create +
                ", time=" + time +
                ", evaluate_status=" + evaluate_status +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", phone='" + phone + '\'' +
                ", club_name='" + club_name + '\'' +
                ", logo='" + logo + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_id=" + goods_id +
                ", goods_attr_name='" + goods_attr_name + '\'' +
                ", goods_image=" + goods_image +
                ", final_price='" + final_price + '\'' +
                ", goods_attr_id='" + goods_attr_id + '\'' +
                ", invoice=" + invoice +
                ", cannel='" + cannel + '\'' +
                ", send_time='" + send_time + '\'' +
                ", receipt_time='" + receipt_time + '\'' +
                ", order_car_money='" + order_car_money + '\'' +
                ", order_car_sn='" + order_car_sn + '\'' +
                ", points=" + points +
                ", goodsList=" + goodsList +
                '}';
    }

    /**
     * A subclass that adds state to equals and hashCode must override this to accept only its own
     * class. Otherwise a plain bean and a subclass bean could compare equal one way but not the
     * other.
     */
    public boolean canEqual(Object other) {
        return other instanceof OrderDetialsBean;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // A null argument is never an instance of anything, so equals(null) returns false here.
        if (!(o instanceof OrderDetialsBean)) {
            return false;
        }
        OrderDetialsBean other = (OrderDetialsBean) o;
        // Asks the other object whether it accepts this one. A subclass that adds fields to equals
        // overrides canEqual to accept only its own type, which keeps a.equals(b) and b.equals(a)
        // in agreement.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        Object this$orderId = this.getOrderId();
        Object other$orderId = other.getOrderId();
        if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) {
            return false;
        }
        if (this.getAddress_id() != other.getAddress_id()) {
            return false;
        }
        Object this$club_id = this.getClub_id();
        Object other$club_id = other.getClub_id();
        if (this$club_id == null ? other$club_id != null : !this$club_id.equals(other$club_id)) {
            return false;
        }
        Object this$cate_id = this.getCate_id();
        Object other$cate_id = other.getCate_id();
        if (this$cate_id == null ? other$cate_id != null : !this$cate_id.equals(other$cate_id)) {
            return false;
        }
        if (this.getIs_virtual() != other.getIs_virtual()) {
            return false;
        }
        Object this$goods_level = this.getGoods_level();
        Object other$goods_level = other.getGoods_level();
        if (this$goods_level == null ? other$goods_level != null : !this$goods_level.equals(other$goods_level)) {
            return false;
        }
        Object this$id = this.getId();
        Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        if (this.getUser_id() != other.getUser_id()) {
            return false;
        }
        Object this$address_info = this.getAddress_info();
        Object other$address_info = other.getAddress_info();
        if (this$address_info == null ? other$address_info != null : !this$address_info.equals(other$address_info)) {
            return false;
        }
        Object this$order_no = this.getOrder_no();
        Object other$order_no = other.getOrder_no();
        if (this$order_no == null ? other$order_no != null : !this$order_no.equals(other$order_no)) {
            return false;
        }
        Object this$serial_no = this.getSerial_no();
        Object other$serial_no = other.getSerial_no();
        if (this$serial_no == null ? other$serial_no != null : !this$serial_no.equals(other$serial_no)) {
            return false;
        }
        Object this$money = this.getMoney();
        Object other$money = other.getMoney();
        if (this$money == null ? other$money != null : !this$money.equals(other$money)) {
            return false;
        }
        Object this$pay_money = this.getPay_money();
        Object other$pay_money = other.getPay_money();
        if (this$pay_money == null ? other$pay_money != null : !this$pay_money.equals(other$pay_money)) {
            return false;
        }
        Object this$dis_money = this.getDis_money();
        Object other$dis_money = other.getDis_money();
        if (this$dis_money == null ? other$dis_money != null : !this$dis_money.equals(other$dis_money)) {
            return false;
        }
        if (this.getPay_type() != other.getPay_type()) {
            return false;
        }
        Object this$pay_time = this.getPay_time();
        Object other$pay_time = other.getPay_time();
        if (this$pay_time == null ? other$pay_time != null : !this$pay_time.equals(other$pay_time)) {
            return false;
        }
        if (this.getIs_refund() != other.getIs_refund()) {
            return false;
        }
        Object this$refund_status = this.getRefund_status();
        Object other$refund_status = other.getRefund_status();
        if (this$refund_status == null ? other$refund_status != null : !this$refund_status.equals(other$refund_status)) {
            return false;
        }
        Object this$price = this.getPrice();
        Object other$price = other.getPrice();
        if (this$price == null ? other$price != null : !this$price.equals(other$price)) {
            return false;
        }
        Object this$order_sn = this.getOrder_sn();
        Object other$order_sn = other.getOrder_sn();
        if (this$order_sn == null ? other$order_sn != null : !this$order_sn.equals(other$order_sn)) {
            return false;
        }
        if (this.getNum() != other.getNum()) {
            return false;
        }
        Object this$logistics_no = this.getLogistics_no();
        Object other$logistics_no = other.getLogistics_no();
        if (this$logistics_no == null ? other$logistics_no != null : !this$logistics_no.equals(other$logistics_no)) {
            return false;
        }
        Object this$logistics_name = this.getLogistics_name();
        Object other$logistics_name = other.getLogistics_name();
        if (this$logistics_name == null ? other$logistics_name != null : !this$logistics_name.equals(other$logistics_name)) {
            return false;
        }
        Object this$logistics_status = this.getLogistics_status();
        Object other$logistics_status = other.getLogistics_status();
        if (this$logistics_status == null ? other$logistics_status != null : !this$logistics_status.equals(other$logistics_status)) {
            return false;
        }
        if (this.getLogistics_status_count() != other.getLogistics_status_count()) {
            return false;
        }
        Object this$shipping_fee = this.getShipping_fee();
        Object other$shipping_fee = other.getShipping_fee();
        if (this$shipping_fee == null ? other$shipping_fee != null : !this$shipping_fee.equals(other$shipping_fee)) {
            return false;
        }
        if (this.getType() != other.getType()) {
            return false;
        }
        Object this$create_time = this.getCreate_time();
        Object other$create_time = other.getCreate_time();
        if (this$create_time == null ? other$create_time != null : !this$create_time.equals(other$create_time)) {
            return false;
        }
        if (this.getCreate() != other.getCreate()) {
            return false;
        }
        if (this.getTime() != other.getTime()) {
            return false;
        }
        if (this.getEvaluate_status() != other.getEvaluate_status()) {
            return false;
        }
        Object this$name = this.getName();
        Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
            return false;
        }
        if (this.getStatus() != other.getStatus()) {
            return false;
        }
        Object this$phone = this.getPhone();
        Object other$phone = other.getPhone();
        if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) {
            return false;
        }
        Object this$club_name = this.getClub_name();
        Object other$club_name = other.getClub_name();
        if (this$club_name == null ? other$club_name != null : !this$club_name.equals(other$club_name)) {
            return false;
        }
        Object this$logo = this.getLogo();
        Object other$logo = other.getLogo();
        if (this$logo == null ? other$logo != null : !this$logo.equals(other$logo)) {
            return false;
        }
        Object this$goods_name = this.getGoods_name();
        Object other$goods_name = other.getGoods_name();
        if (this$goods_name == null ? other$goods_name != null : !this$goods_name.equals(other$goods_name)) {
            return false;
        }
        if (this.getGoods_id() != other.getGoods_id()) {
            return false;
        }
        Object this$goods_attr_name = this.getGoods_attr_name();
        Object other$goods_attr_name = other.getGoods_attr_name();
        if (this$goods_attr_name == null ? other$goods_attr_name != null : !this$goods_attr_name.equals(other$goods_attr_name)) {
            return false;
        }
        Object this$goods_image = this.getGoods_image();
        Object other$goods_image = other.getGoods_image();
        if (this$goods_image == null ? other$goods_image != null : !this$goods_image.equals(other$goods_image)) {
            return false;
        }
        Object this$final_price = this.getFinal_price();
        Object other$final_price = other.getFinal_price();
        if (this$final_price == null ? other$final_price != null : !this$final_price.equals(other$final_price)) {
            return false;
        }
        Object this$goods_attr_id = this.getGoods_attr_id();
        Object other$goods_attr_id = other.getGoods_attr_id();
        if (this$goods_attr_id == null ? other$goods_attr_id != null : !this$goods_attr_id.equals(other$goods_attr_id)) {
            return false;
        }
        if (this.getGoods_type() != other.getGoods_type()) {
            return false;
        }
        Object this$invoice = this.getInvoice();
        Object other$invoice = other.getInvoice();
        if (this$invoice == null ? other$invoice != null : !this$invoice.equals(other$invoice)) {
            return false;
        }
        Object this$cannel = this.getCannel();
        Object other$cannel = other.getCannel();
        if (this$cannel == null ? other$cannel != null : !this$cannel.equals(other$cannel)) {
            return false;
        }
        Object this$send_time = this.getSend_time();
        Object other$send_time = other.getSend_time();
        if (this$send_time == null ? other$send_time != null : !this$send_time.equals(other$send_time)) {
            return false;
        }
        Object this$receipt_time = this.getReceipt_time();
        Object other$receipt_time = other.getReceipt_time();
        if (this$receipt_time == null ? other$receipt_time != null : !this$receipt_time.equals(other$receipt_time)) {
            return false;
        }
        Object this$order_car_money = this.getOrder_car_money();
        Object other$order_car_money = other.getOrder_car_money();
        if (this$order_car_money == null ? other$order_car_money != null : !this$order_car_money.equals(other$order_car_money)) {
            return false;
        }
        Object this$order_car_sn = this.getOrder_car_sn();
        Object other$order_car_sn = other.getOrder_car_sn();
        if (this$order_car_sn == null ? other$order_car_sn != null : !this$order_car_sn.equals(other$order_car_sn)) {
            return false;
        }
        Object this$intro = this.getIntro();
        Object other$intro = other.getIntro();
        if (this$intro == null ? other$intro != null : !this$intro.equals(other$intro)) {
            return false;
        }
        if (this.getPoints() != other.getPoints()) {
            return false;
        }
        if (this.isMergeLogistics() != other.isMergeLogistics()) {
            return false;
        }
        if (this.isOptionLogistics() != other.isOptionLogistics()) {
            return false;
        }
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0.
        // This matches doubleToLongBits in hashCode; with == a NaN bean would not equal itself.
        if (Double.compare(this.getShopping_fee(), other.getShopping_fee()) != 0) {
            return false;
        }
        Object this$logisticsArrays = this.getLogisticsArrays();
        Object other$logisticsArrays = other.getLogisticsArrays();
        if (this$logisticsArrays == null ? other$logisticsArrays != null : !this$logisticsArrays.equals(other$logisticsArrays)) {
            return false;
        }
        // List.equals calls equals on every child bean, so comparing walks the whole goodsList
        // tree. A list that holds this bean, directly or through a child, recurses without end;
        // hashCode and toString walk the same list.
        Object this$goodsList = this.getGoodsList();
        Object other$goodsList = other.getGoodsList();
        if (this$goodsList == null ? other$goodsList != null : !this$goodsList.equals(other$goodsList)) {
            return false;
        }
        if (this.getGoodsAllNum() != other.getGoodsAllNum()) {
            return false;
        }
        // Float.compare pairs with floatToIntBits in hashCode: NaN equals NaN, and 0.0f differs
        // from -0.0f.
        if (Float.compare(this.getClubEvaluateStar(), other.getClubEvaluateStar()) != 0) {
            return false;
        }
        if (Float.compare(this.getGoodsEvaluateStar(), other.getGoodsEvaluateStar()) != 0) {
            return false;
        }
        Object this$desc = this.getDesc();
        Object other$desc = other.getDesc();
        if (this$desc == null ? other$desc != null : !this$desc.equals(other$desc)) {
            return false;
        }
        if (this.getOrder_check() != other.getOrder_check()) {
            return false;
        }
        Object this$is_self = this.getIs_self();
        Object other$is_self = other.getIs_self();
        if (this$is_self == null ? other$is_self != null : !this$is_self.equals(other$is_self)) {
            return false;
        }
        if (this.getIs_foreign() != other.getIs_foreign()) {
            return false;
        }
        // Compares through the getters, so for needReturnReceipt and payable a null field and a
        // stored 0 count as equal. The raw fields are never compared directly.
        Object this$needReturnReceipt = this.getNeedReturnReceipt();
        Object other$needReturnReceipt = other.getNeedReturnReceipt();
        if (this$needReturnReceipt == null ? other$needReturnReceipt != null : !this$needReturnReceipt.equals(other$needReturnReceipt)) {
            return false;
        }
        Object this$payable = this.getPayable();
        Object other$payable = other.getPayable();
        if (this$payable == null ? other$payable != null : !this$payable.equals(other$payable)) {
            return false;
        }
        Object this$receiptCause = this.getReceiptCause();
        Object other$receiptCause = other.getReceiptCause();
        if (this$receiptCause == null ? other$receiptCause != null : !this$receiptCause.equals(other$receiptCause)) {
            return false;
        }
        return true;
    }

    /**
     * Every field is mutable and feeds the hash. Changing any of them while the bean sits in a
     * HashSet or is a HashMap key leaves it unreachable there. Each field compared in equals is
     * hashed here from the same getter, and the two lists must stay in step.
     */
    @Override
    public int hashCode() {
        // Builds the hash as result = result * 59 + fieldHash, starting from 1, so field order
        // matters. For example, two ints 2 then 3 give (1 * 59 + 2) * 59 + 3 = 3602. A null
        // reference adds 43, and int overflow just wraps.
        int PRIME = 59;
        int result = 1;
        Object $orderId = this.getOrderId();
        result = result * PRIME + ($orderId == null ? 43 : $orderId.hashCode());
        result = result * PRIME + this.getAddress_id();
        Object $club_id = this.getClub_id();
        result = result * PRIME + ($club_id == null ? 43 : $club_id.hashCode());
        Object $cate_id = this.getCate_id();
        result = result * PRIME + ($cate_id == null ? 43 : $cate_id.hashCode());
        result = result * PRIME + this.getIs_virtual();
        Object $goods_level = this.getGoods_level();
        result = result * PRIME + ($goods_level == null ? 43 : $goods_level.hashCode());
        Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        result = result * PRIME + this.getUser_id();
        Object $address_info = this.getAddress_info();
        result = result * PRIME + ($address_info == null ? 43 : $address_info.hashCode());
        Object $order_no = this.getOrder_no();
        result = result * PRIME + ($order_no == null ? 43 : $order_no.hashCode());
        Object $serial_no = this.getSerial_no();
        result = result * PRIME + ($serial_no == null ? 43 : $serial_no.hashCode());
        Object $money = this.getMoney();
        result = result * PRIME + ($money == null ? 43 : $money.hashCode());
        Object $pay_money = this.getPay_money();
        result = result * PRIME + ($pay_money == null ? 43 : $pay_money.hashCode());
        Object $dis_money = this.getDis_money();
        result = result * PRIME + ($dis_money == null ? 43 : $dis_money.hashCode());
        result = result * PRIME + this.getPay_type();
        Object $pay_time = this.getPay_time();
        result = result * PRIME + ($pay_time == null ? 43 : $pay_time.hashCode());
        result = result * PRIME + this.getIs_refund();
        Object $refund_status = this.getRefund_status();
        result = result * PRIME + ($refund_status == null ? 43 : $refund_status.hashCode());
        Object $price = this.getPrice();
        result = result * PRIME + ($price == null ? 43 : $price.hashCode());
        Object $order_sn = this.getOrder_sn();
        result = result * PRIME + ($order_sn == null ? 43 : $order_sn.hashCode());
        result = result * PRIME + this.getNum();
        Object $logistics_no = this.getLogistics_no();
        result = result * PRIME + ($logistics_no == null ? 43 : $logistics_no.hashCode());
        Object $logistics_name = this.getLogistics_name();
        result = result * PRIME + ($logistics_name == null ? 43 : $logistics_name.hashCode());
        Object $logistics_status = this.getLogistics_status();
        result = result * PRIME + ($logistics_status == null ? 43 : $logistics_status.hashCode());
        result = result * PRIME + this.getLogistics_status_count();
        Object $shipping_fee = this.getShipping_fee();
        result = result * PRIME + ($shipping_fee == null ? 43 : $shipping_fee.hashCode());
        result = result * PRIME + this.getType();
        Object $create_time = this.getCreate_time();
        result = result * PRIME + ($create_time == null ? 43 : $create_time.hashCode());
        long $create = this.getCreate();
        // Folds the long into an int by xoring its high 32 bits onto its low 32. For example,
        // 0x100000002 gives 1 ^ 2 = 3.
        result = result * PRIME + (int) ($create >>> 32 ^ $create);
        long $time = this.getTime();
        result = result * PRIME + (int) ($time >>> 32 ^ $time);
        result = result * PRIME + this.getEvaluate_status();
        Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        result = result * PRIME + this.getStatus();
        Object $phone = this.getPhone();
        result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
        Object $club_name = this.getClub_name();
        result = result * PRIME + ($club_name == null ? 43 : $club_name.hashCode());
        Object $logo = this.getLogo();
        result = result * PRIME + ($logo == null ? 43 : $logo.hashCode());
        Object $goods_name = this.getGoods_name();
        result = result * PRIME + ($goods_name == null ? 43 : $goods_name.hashCode());
        result = result * PRIME + this.getGoods_id();
        Object $goods_attr_name = this.getGoods_attr_name();
        result = result * PRIME + ($goods_attr_name == null ? 43 : $goods_attr_name.hashCode());
        Object $goods_image = this.getGoods_image();
        result = result * PRIME + ($goods_image == null ? 43 : $goods_image.hashCode());
        Object $final_price = this.getFinal_price();
        result = result * PRIME + ($final_price == null ? 43 : $final_price.hashCode());
        Object $goods_attr_id = this.getGoods_attr_id();
        result = result * PRIME + ($goods_attr_id == null ? 43 : $goods_attr_id.hashCode());
        result = result * PRIME + this.getGoods_type();
        Object $invoice = this.getInvoice();
        result = result * PRIME + ($invoice == null ? 43 : $invoice.hashCode());
        Object $cannel = this.getCannel();
        result = result * PRIME + ($cannel == null ? 43 : $cannel.hashCode());
        Object $send_time = this.getSend_time();
        result = result * PRIME + ($send_time == null ? 43 : $send_time.hashCode());
        Object $receipt_time = this.getReceipt_time();
        result = result * PRIME + ($receipt_time == null ? 43 : $receipt_time.hashCode());
        Object $order_car_money = this.getOrder_car_money();
        result = result * PRIME + ($order_car_money == null ? 43 : $order_car_money.hashCode());
        Object $order_car_sn = this.getOrder_car_sn();
        result = result * PRIME + ($order_car_sn == null ? 43 : $order_car_sn.hashCode());
        Object $intro = this.getIntro();
        result = result * PRIME + ($intro == null ? 43 : $intro.hashCode());
        result = result * PRIME + this.getPoints();
        // A boolean adds 79 for true and 97 for false, so flipping either logistics flag changes
        // the hash.
        result = result * PRIME + (this.isMergeLogistics() ? 79 : 97);
        result = result * PRIME + (this.isOptionLogistics() ? 79 : 97);
        // Hashes the raw bits of the double, the same bits Double.compare looks at in equals, so
        // beans that compare equal always hash alike.
        long $shopping_fee = Double.doubleToLongBits(this.getShopping_fee());
        result = result * PRIME + (int) ($shopping_fee >>> 32 ^ $shopping_fee);
        Object $logisticsArrays = this.getLogisticsArrays();
        result = result * PRIME + ($logisticsArrays == null ? 43 : $logisticsArrays.hashCode());
        Object $goodsList = this.getGoodsList();
        result = result * PRIME + ($goodsList == null ? 43 : $goodsList.hashCode());
        result = result * PRIME + this.getGoodsAllNum();
        result = result * PRIME + Float.floatToIntBits(this.getClubEvaluateStar());
        result = result * PRIME + Float.floatToIntBits(this.getGoodsEvaluateStar());
        Object $desc = this.getDesc();
        result = result * PRIME + ($desc == null ? 43 : $desc.hashCode());
        result = result * PRIME + this.getOrder_check();
        Object $is_self = this.getIs_self();
        result = result * PRIME + ($is_self == null ? 43 : $is_self.hashCode());
        result = result * PRIME + this.getIs_foreign();
        Object $needReturnReceipt = this.getNeedReturnReceipt();
        result = result * PRIME + ($needReturnReceipt == null ? 43 : $needReturnReceipt.hashCode());
        Object $payable = this.getPayable();
        result = result * PRIME + ($payable == null ? 43 : $payable.hashCode());
        Object $receiptCause = this.getReceiptCause();
        result = result * PRIME + ($receiptCause == null ? 43 : $receiptCause.hashCode());
        return result;
    }

    public void setOptionLogistics(boolean optionLogistics) {
        isOptionLogistics = optionLogistics;
    }

    public boolean isOptionLogistics() {
        return isOptionLogistics;
    }

    public List<String> getLogisticsArrays() {
        return logisticsArrays;
    }

    public void setLogisticsArrays(List<String> logisticsArrays) {
        this.logisticsArrays = logisticsArrays;
    }

    public void setMergeLogistics(boolean mergeLogistics) {
        isMergeLogistics = mergeLogistics;
    }

    public boolean isMergeLogistics() {
        return isMergeLogistics;
    }

    public int getGoodsAllNum() {
        return goodsAllNum;
    }

    public void setGoodsAllNum(int goodsAllNum) {
        this.goodsAllNum = goodsAllNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReceiptCause() {
        return receiptCause;
    }

    public void setReceiptCause(String receiptCause) {
        this.receiptCause = receiptCause;
    }

    /**
     * A null field reads back as 0. Because equals and hashCode go through this getter, a bean
     * whose field is null and one holding 0 compare equal and hash alike. Callers can also unbox
     * the result without a null check.
     */
    public Integer getNeedReturnReceipt() {
        return needReturnReceipt == null ? 0 : needReturnReceipt;
    }

    public void setNeedReturnReceipt(Integer needReturnReceipt) {
        this.needReturnReceipt = needReturnReceipt;
    }

    /**
     * Same rule as getNeedReturnReceipt: null reads as 0 here and in equals and hashCode, so null
     * and 0 are one value to everything that goes through the getter.
     */
    public Integer getPayable() {
        return payable == null ? 0 : payable;
    }

    public void setPayable(Integer payable) {
        this.payable = payable;
    }
}
