/*
 * Holds one order, or one goods line within an order, as a serializable data object whose fields
 * map to JSON keys by name, plus a nested invoice record. The same class serves both levels: an
 * order keeps its items in goodsList as further instances, and convert copies one
 * OrderDetailsBean.GoodsBean into such an item. Most members are plain getter and setter pairs
 * over snake_case fields. The exceptions are isOfficial, which reads is_self, and the two Integer
 * getters, which turn null into 0. equals and hashCode go through the getters in one shared field
 * order and recurse into invoice and each goodsList item, so a new field must be added to both.
 */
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
     * Compared first in equals and hashed first in hashCode. convert never sets it, so on a
     * goods-line item built by convert it stays null unless set elsewhere.
     */
    private String orderId;
    /**
     * Text identifier that convert fills from the goods record's getId. On an item built that way
     * it holds the record's id, while orderId is left as it was.
     */
    private String id;
    /**
     * Compared with == in equals and copied by convert from the goods record. A bean whose status
     * was never set reads 0, the same value as STATUS_ALL.
     */
    private int status;
    /**
     * One of several order-number-like text fields (order_no, order_sn, serial_no, order_car_sn).
     * Each has its own accessors and is compared separately in equals, and convert sets none of
     * them.
     */
    private String order_no;
    /**
     * A double fee kept apart from the String shipping_fee, which is the only fee convert fills.
     * equals compares this one with Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
     * matching the doubleToLongBits hash.
     */
    private double shopping_fee;
    /**
     * Starts as an empty list, so getGoods_image is not null on a freshly constructed bean.
     * setGoods_image and convert replace the reference instead of adding to it, and a setter given
     * null makes the getter return null.
     */
    private List<String> goods_image = new ArrayList<>();
    /**
     * Time values here (send_time, pay_time, receipt_time, create_time) are strings and are never
     * parsed in this class. equals compares them as text, so two spellings of the same moment are
     * unequal.
     */
    private String send_time;
    private String order_sn;

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this bean's
     * equals result and hashCode.
     */
    public List<OrderDetialsBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Stores the given reference as is. Null is accepted and equals and hashCode cope with it, but
     * getGoodsList then returns null.
     */
    public void setGoodsList(List<OrderDetialsBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Child items of this same class. equals, hashCode and toString each recurse through every
     * element, so their cost grows with the total number of nested items.
     */
    private List<OrderDetialsBean> goodsList = new ArrayList<>();

    private String cannel;
    /**
     * Boxed so it can be null. convert sets it only when the goods record's type is 3; otherwise
     * it keeps what it held, which is null on a new bean.
     */
    private Long cate_id;
    private int is_virtual;

    /**
     * Returns the nested invoice, which stays null until set. equals treats two nulls as equal,
     * and hashCode uses 43 for a null invoice.
     */
    public InvoiceBean getInvoice() {
        return invoice;
    }

    public void setInvoice(InvoiceBean invoice) {
        this.invoice = invoice;
    }

    private InvoiceBean invoice;

    /**
     * Invoice record nested in an order. Its equals and hashCode cover all nine of its fields, so
     * the outer bean's equality depends on them. It implements Serializable, so an outer bean
     * holding one can still go through Java serialization.
     */
    public static class InvoiceBean implements Serializable {

        /**
         * Each X-suffixed field carries a JSON key equal to its name without the X. Renaming the
         * Java field leaves the JSON format unchanged, while editing the annotation value changes
         * which key is read.
         */
        @SerializedName("id")
        private int idX;
        /**
         * The annotated key equals the field name, so the annotation only pins the key so that any
         * Gson field naming policy does not rename it.
         */
        @SerializedName("type")
        private int type;
        /**
         * Unannotated fields use their own names as JSON keys under Gson's default naming.
         */
        private int invoice_type;
        private int i_status;
        private int invoice_detail;
        private String img_url;
        /**
         * Filled from JSON key order_no. It is the invoice's own copy, and nothing in this class
         * keeps it equal to the outer order_no.
         */
        @SerializedName("order_no")
        private String order_noX;
        /**
         * Invoice status from JSON key status. It is independent of both the outer bean's status
         * and this record's i_status.
         */
        @SerializedName("status")
        private int statusX;
        @SerializedName("create_time")
        private String create_timeX;

        /**
         * Builds the text through the getters in declaration order. A subclass that overrides a
         * getter changes what is printed.
         */
        @Override
        public String toString() {
            return "OrderDetialsBean.InvoiceBean(idX=" + this.getIdX() + ", type=" + this.getType() + ", invoice_type=" + this.getInvoice_type() + ", i_status=" + this.getI_status() + ", invoice_detail=" + this.getInvoice_detail() + ", img_url=" + this.getImg_url() + ", order_noX=" + this.getOrder_noX() + ", statusX=" + this.getStatusX() + ", create_timeX=" + this.getCreate_timeX() + ")";
        }

        /**
         * Paired with equals, which asks the other object's canEqual. A subclass that narrows
         * canEqual makes a parent-versus-subclass comparison false from both sides, so equals
         * stays symmetric.
         */
        public boolean canEqual(Object other) {
            return other instanceof InvoiceBean;
        }

        @Override
        public boolean equals(Object o) {
            // Identity shortcut, which also settles the case of comparing a bean with itself
            // before any field is read.
            if (o == this) {
                return true;
            }
            // instanceof rejects null and unrelated types before the cast below can throw.
            if (!(o instanceof InvoiceBean)) {
                return false;
            }
            InvoiceBean other = (InvoiceBean) o;
            // Calls canEqual on the other object, not on this one. Reversing the call would let a
            // parent accept a subclass that refuses the parent.
            if (!other.canEqual(this)) {
                return false;
            }
            // Primitive ints are compared with !=. The object fields further down use a null-safe
            // check in which two nulls count as equal.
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
            Object thisImgUrl = this.getImg_url();
            Object otherImgUrl = other.getImg_url();
            // If this value is null, the objects are unequal unless the other value is null too;
            // otherwise String.equals decides. Example: null against null passes, while null
            // against "a" returns false.
            if (thisImgUrl == null ? otherImgUrl != null : !thisImgUrl.equals(otherImgUrl)) {
                return false;
            }
            Object thisOrderNoX = this.getOrder_noX();
            Object otherOrderNoX = other.getOrder_noX();
            if (thisOrderNoX == null ? otherOrderNoX != null : !thisOrderNoX.equals(otherOrderNoX)) {
                return false;
            }
            if (this.getStatusX() != other.getStatusX()) {
                return false;
            }
            Object thisCreateTimeX = this.getCreate_timeX();
            Object otherCreateTimeX = other.getCreate_timeX();
            if (thisCreateTimeX == null ? otherCreateTimeX != null : !thisCreateTimeX.equals(otherCreateTimeX)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Multiply-and-add hash with 59 as the multiplier, folding fields in the same order
            // equals checks them. Equal invoices give equal hashes because both methods read the
            // same getters.
            int PRIME = 59;
            int result = 1;
            // Worked example: starting from 1, idX 2 gives 1*59+2 = 61, then type 3 gives 61*59+3
            // = 3602. Later steps overflow int and wrap around silently, which Java allows and
            // which still yields a usable hash.
            result = result * PRIME + this.getIdX();
            result = result * PRIME + this.getType();
            result = result * PRIME + this.getInvoice_type();
            result = result * PRIME + this.getI_status();
            result = result * PRIME + this.getInvoice_detail();
            Object imgUrl = this.getImg_url();
            // A null string adds the fixed 43 instead of calling hashCode, so null fields hash
            // without a NullPointerException.
            result = result * PRIME + (imgUrl == null ? 43 : imgUrl.hashCode());
            Object orderNoX = this.getOrder_noX();
            result = result * PRIME + (orderNoX == null ? 43 : orderNoX.hashCode());
            result = result * PRIME + this.getStatusX();
            Object createTimeX = this.getCreate_timeX();
            result = result * PRIME + (createTimeX == null ? 43 : createTimeX.hashCode());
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

    /**
     * Text id filled by convert. equals compares it as text, so "7" and "07" are different clubs
     * to this class.
     */
    private String club_id;
    private String goods_level;
    private int goods_id;
    private String logo;
    private String name;
    private String phone;
    private int user_id;
    /**
     * Address kept as a single text value beside the numeric address_id. Both are compared in
     * equals and neither is derived from the other.
     */
    private String address_info;
    private int address_id;
    private String serial_no; //序列号
    /**
     * convert writes the goods price both here and into final_price, so right after convert the
     * two hold the same text.
     */
    private String money; //金额
    private int points; //消耗福分
    /**
     * Amounts in this bean are strings and are never parsed or summed here. equals compares them
     * as text, so "1.0" and "1.00" make two beans unequal.
     */
    private String pay_money; //消费金额
    private String dis_money; //优惠金额
    private int pay_type;
    private String shipping_fee; //运费
    private String pay_time;
    /**
     * Int flag that convert overwrites only for goods records of type 1. For other types it keeps
     * its previous value, which is 0 on a new bean.
     */
    private int is_refund;
    /**
     * Copied by convert on every call, unlike is_refund, which is copied only for type 1.
     */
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
    /**
     * Float ratings. equals uses Float.compare and hashCode uses floatToIntBits, so the two agree
     * on NaN and on 0.0 versus -0.0.
     */
    private float goodsEvaluateStar;
    private float clubEvaluateStar;
    private String order_car_money;
    private String order_car_sn;
    /**
     * Kept as text. isOfficial treats only exactly "1" as true, so "true", " 1" or null all read
     * as false.
     */
    private String is_self;
    private String intro;
    /**
     * Separate from type below. convert copies into and branches on type only, never on
     * goods_type.
     */
    private int goods_type;
    private int type;
    private int is_foreign;
    private int evaluate_status;
    private int order_check;
    /**
     * Held as text. convert builds it by appending "" to whatever the goods record's getGoodsAttId
     * returns.
     */
    private String goods_attr_id;
    /**
     * Boxed so it can stay null. The getter maps null to 0, and equals and hashCode go through the
     * getter, so a bean holding null and one holding 0 compare equal and hash alike. Integer 0
     * hashes to 0, which means the 43 branch is never reached for this field.
     */
    private Integer needReturnReceipt;
    private String receiptCause;
    /**
     * Follows the same null-to-0 rule as needReturnReceipt, through getPayable.
     */
    private Integer payable;

    /**
     * 物流信息
     */
    private String logistics_no;
    /**
     * The logistics number, name, status and count are copied by convert as a group. Each goods
     * line therefore carries its own logistics values.
     */
    private String logistics_name;
    private String logistics_status;
    private int logistics_status_count;
    /**
     * Long with no unit given in this class. hashCode folds it as (int)(create >>> 32 ^ create);
     * for create = 1L<<32 that is 1 ^ (1L<<32), which becomes 1 after the cast.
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


    /**
     * Starts empty, like goods_image. convert never sets it, and equals compares it as a list, so
     * the order of entries matters.
     */
    private List<String> logisticsArrays = new ArrayList<>();
    /**
     * Boolean fields with an is prefix, whose accessors drop it (setMergeLogistics and
     * isMergeLogistics). hashCode folds each flag as 79 when true and 97 when false.
     */
    private boolean isMergeLogistics;
    private boolean isOptionLogistics;

    /**
     * Total count stored on its own, apart from num and from goodsList's size. No code in this
     * class keeps these in step.
     */
    private int goodsAllNum;

    /**
     * The literal comes first, so a null is_self returns false instead of throwing.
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
     * Overwrites this bean's goods-line fields from one goods record and returns this, so new
     * OrderDetialsBean().convert(g) yields a filled item in one expression. Fields it skips, such
     * as orderId, order_no and the pay fields, keep their current values, so a reused bean keeps
     * values from before the call.
     */
    public OrderDetialsBean convert(OrderDetailsBean.GoodsBean goodsBean) {

        // The two branches below read goodsBean.getType() directly rather than this bean's type,
        // so moving this call does not change their outcome.
        setType(goodsBean.getType());
        setId(goodsBean.getId());
        setGoods_id(goodsBean.getGoodsId());
        setGoods_name(goodsBean.getGoodsName());
        setFinal_price(goodsBean.getGoodsPrice());
        // The setter stores the reference it receives, so this bean and the goods record hold the
        // same list object after this call, provided getGoodsImages returns its own field.
        setGoods_image(goodsBean.getGoodsImages());
        setClub_id(goodsBean.getClubId()); //店铺ID
        setShipping_fee(goodsBean.getShippingFee());

        setNum(goodsBean.getGoodsNum());
        // Appending "" turns the value into text. If the value is a null reference, the stored
        // text is the four letters null rather than a null field.
        setGoods_attr_id(goodsBean.getGoodsAttId() + "");
        setGoods_attr_name(goodsBean.getGoodsAttrName());
        setStatus(goodsBean.getStatus());


        // is_refund is copied only when type is 1; for every other type it keeps its earlier
        // value.
        if (goodsBean.getType() == 1) {
            setIs_refund(goodsBean.getIfRefund());
        }
        // cate_id is copied only when type is 3, so for other types it stays null on a new bean.
        if (goodsBean.getType() == 3) {
            setCate_id(goodsBean.getCateId());
        }

        setRefund_status(goodsBean.getRefundStatus());
        setGoods_level(goodsBean.getGoodsLevel());
        setDesc(goodsBean.getDesc());
        // money receives the same goods price already written to final_price.
        setMoney(goodsBean.getGoodsPrice());
        setLogistics_no(goodsBean.getLogisticsNo());
        setLogistics_name(goodsBean.getLogisticsName());
        setLogistics_status(goodsBean.getLogisticsStatus());
        setLogistics_status_count(goodsBean.getLogisticsStatusCount());
        return this;
    }

    /**
     * Prints a chosen subset in its own order. orderId, order_sn, refund_status, cate_id and the
     * logistics flags are left out, so equal text does not mean equals would return true. invoice
     * and each goodsList item are printed through their own toString, recursively.
     */
    @Override
    public String toString() {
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
     * Symmetry hook used by equals below, working the same way as InvoiceBean.canEqual.
     */
    public boolean canEqual(Object other) {
        return other instanceof OrderDetialsBean;
    }

    @Override
    public boolean equals(Object o) {
        // Compares each instance field declared in the class and returns false at the first
        // mismatch. The checks run in the same order hashCode folds the fields, which makes it
        // easy to keep the two in step when editing.
        if (o == this) {
            return true;
        }
        if (!(o instanceof OrderDetialsBean)) {
            return false;
        }
        OrderDetialsBean other = (OrderDetialsBean) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Every comparison reads through a getter rather than the field. A getter that rewrites
        // its value, such as getPayable, therefore changes what counts as equal.
        Object thisOrderId = this.getOrderId();
        Object otherOrderId = other.getOrderId();
        if (thisOrderId == null ? otherOrderId != null : !thisOrderId.equals(otherOrderId)) {
            return false;
        }
        if (this.getAddress_id() != other.getAddress_id()) {
            return false;
        }
        Object thisClubId = this.getClub_id();
        Object otherClubId = other.getClub_id();
        if (thisClubId == null ? otherClubId != null : !thisClubId.equals(otherClubId)) {
            return false;
        }
        Object thisCateId = this.getCate_id();
        Object otherCateId = other.getCate_id();
        if (thisCateId == null ? otherCateId != null : !thisCateId.equals(otherCateId)) {
            return false;
        }
        if (this.getIs_virtual() != other.getIs_virtual()) {
            return false;
        }
        Object thisGoodsLevel = this.getGoods_level();
        Object otherGoodsLevel = other.getGoods_level();
        if (thisGoodsLevel == null ? otherGoodsLevel != null : !thisGoodsLevel.equals(otherGoodsLevel)) {
            return false;
        }
        Object thisId = this.getId();
        Object otherId = other.getId();
        if (thisId == null ? otherId != null : !thisId.equals(otherId)) {
            return false;
        }
        if (this.getUser_id() != other.getUser_id()) {
            return false;
        }
        Object thisAddressInfo = this.getAddress_info();
        Object otherAddressInfo = other.getAddress_info();
        if (thisAddressInfo == null ? otherAddressInfo != null : !thisAddressInfo.equals(otherAddressInfo)) {
            return false;
        }
        Object thisOrderNo = this.getOrder_no();
        Object otherOrderNo = other.getOrder_no();
        if (thisOrderNo == null ? otherOrderNo != null : !thisOrderNo.equals(otherOrderNo)) {
            return false;
        }
        Object thisSerialNo = this.getSerial_no();
        Object otherSerialNo = other.getSerial_no();
        if (thisSerialNo == null ? otherSerialNo != null : !thisSerialNo.equals(otherSerialNo)) {
            return false;
        }
        Object thisMoney = this.getMoney();
        Object otherMoney = other.getMoney();
        if (thisMoney == null ? otherMoney != null : !thisMoney.equals(otherMoney)) {
            return false;
        }
        Object thisPayMoney = this.getPay_money();
        Object otherPayMoney = other.getPay_money();
        if (thisPayMoney == null ? otherPayMoney != null : !thisPayMoney.equals(otherPayMoney)) {
            return false;
        }
        Object thisDisMoney = this.getDis_money();
        Object otherDisMoney = other.getDis_money();
        if (thisDisMoney == null ? otherDisMoney != null : !thisDisMoney.equals(otherDisMoney)) {
            return false;
        }
        if (this.getPay_type() != other.getPay_type()) {
            return false;
        }
        Object thisPayTime = this.getPay_time();
        Object otherPayTime = other.getPay_time();
        if (thisPayTime == null ? otherPayTime != null : !thisPayTime.equals(otherPayTime)) {
            return false;
        }
        if (this.getIs_refund() != other.getIs_refund()) {
            return false;
        }
        Object thisRefundStatus = this.getRefund_status();
        Object otherRefundStatus = other.getRefund_status();
        if (thisRefundStatus == null ? otherRefundStatus != null : !thisRefundStatus.equals(otherRefundStatus)) {
            return false;
        }
        Object thisPrice = this.getPrice();
        Object otherPrice = other.getPrice();
        if (thisPrice == null ? otherPrice != null : !thisPrice.equals(otherPrice)) {
            return false;
        }
        Object thisOrderSn = this.getOrder_sn();
        Object otherOrderSn = other.getOrder_sn();
        if (thisOrderSn == null ? otherOrderSn != null : !thisOrderSn.equals(otherOrderSn)) {
            return false;
        }
        if (this.getNum() != other.getNum()) {
            return false;
        }
        Object thisLogisticsNo = this.getLogistics_no();
        Object otherLogisticsNo = other.getLogistics_no();
        if (thisLogisticsNo == null ? otherLogisticsNo != null : !thisLogisticsNo.equals(otherLogisticsNo)) {
            return false;
        }
        Object thisLogisticsName = this.getLogistics_name();
        Object otherLogisticsName = other.getLogistics_name();
        if (thisLogisticsName == null ? otherLogisticsName != null : !thisLogisticsName.equals(otherLogisticsName)) {
            return false;
        }
        Object thisLogisticsStatus = this.getLogistics_status();
        Object otherLogisticsStatus = other.getLogistics_status();
        if (thisLogisticsStatus == null ? otherLogisticsStatus != null : !thisLogisticsStatus.equals(otherLogisticsStatus)) {
            return false;
        }
        if (this.getLogistics_status_count() != other.getLogistics_status_count()) {
            return false;
        }
        Object thisShippingFee = this.getShipping_fee();
        Object otherShippingFee = other.getShipping_fee();
        if (thisShippingFee == null ? otherShippingFee != null : !thisShippingFee.equals(otherShippingFee)) {
            return false;
        }
        if (this.getType() != other.getType()) {
            return false;
        }
        Object thisCreateTime = this.getCreate_time();
        Object otherCreateTime = other.getCreate_time();
        if (thisCreateTime == null ? otherCreateTime != null : !thisCreateTime.equals(otherCreateTime)) {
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
        Object thisName = this.getName();
        Object otherName = other.getName();
        if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
            return false;
        }
        if (this.getStatus() != other.getStatus()) {
            return false;
        }
        Object thisPhone = this.getPhone();
        Object otherPhone = other.getPhone();
        if (thisPhone == null ? otherPhone != null : !thisPhone.equals(otherPhone)) {
            return false;
        }
        Object thisClubName = this.getClub_name();
        Object otherClubName = other.getClub_name();
        if (thisClubName == null ? otherClubName != null : !thisClubName.equals(otherClubName)) {
            return false;
        }
        Object thisLogo = this.getLogo();
        Object otherLogo = other.getLogo();
        if (thisLogo == null ? otherLogo != null : !thisLogo.equals(otherLogo)) {
            return false;
        }
        Object thisGoodsName = this.getGoods_name();
        Object otherGoodsName = other.getGoods_name();
        if (thisGoodsName == null ? otherGoodsName != null : !thisGoodsName.equals(otherGoodsName)) {
            return false;
        }
        if (this.getGoods_id() != other.getGoods_id()) {
            return false;
        }
        Object thisGoodsAttrName = this.getGoods_attr_name();
        Object otherGoodsAttrName = other.getGoods_attr_name();
        if (thisGoodsAttrName == null ? otherGoodsAttrName != null : !thisGoodsAttrName.equals(otherGoodsAttrName)) {
            return false;
        }
        // List equality goes element by element in order, so the same images in a different order
        // make the beans unequal.
        Object thisGoodsImage = this.getGoods_image();
        Object otherGoodsImage = other.getGoods_image();
        if (thisGoodsImage == null ? otherGoodsImage != null : !thisGoodsImage.equals(otherGoodsImage)) {
            return false;
        }
        Object thisFinalPrice = this.getFinal_price();
        Object otherFinalPrice = other.getFinal_price();
        if (thisFinalPrice == null ? otherFinalPrice != null : !thisFinalPrice.equals(otherFinalPrice)) {
            return false;
        }
        Object thisGoodsAttrId = this.getGoods_attr_id();
        Object otherGoodsAttrId = other.getGoods_attr_id();
        if (thisGoodsAttrId == null ? otherGoodsAttrId != null : !thisGoodsAttrId.equals(otherGoodsAttrId)) {
            return false;
        }
        if (this.getGoods_type() != other.getGoods_type()) {
            return false;
        }
        // Delegates to InvoiceBean.equals, which compares the nested record field by field; two
        // null invoices count as equal.
        Object thisInvoice = this.getInvoice();
        Object otherInvoice = other.getInvoice();
        if (thisInvoice == null ? otherInvoice != null : !thisInvoice.equals(otherInvoice)) {
            return false;
        }
        Object thisCannel = this.getCannel();
        Object otherCannel = other.getCannel();
        if (thisCannel == null ? otherCannel != null : !thisCannel.equals(otherCannel)) {
            return false;
        }
        Object thisSendTime = this.getSend_time();
        Object otherSendTime = other.getSend_time();
        if (thisSendTime == null ? otherSendTime != null : !thisSendTime.equals(otherSendTime)) {
            return false;
        }
        Object thisReceiptTime = this.getReceipt_time();
        Object otherReceiptTime = other.getReceipt_time();
        if (thisReceiptTime == null ? otherReceiptTime != null : !thisReceiptTime.equals(otherReceiptTime)) {
            return false;
        }
        Object thisOrderCarMoney = this.getOrder_car_money();
        Object otherOrderCarMoney = other.getOrder_car_money();
        if (thisOrderCarMoney == null ? otherOrderCarMoney != null : !thisOrderCarMoney.equals(otherOrderCarMoney)) {
            return false;
        }
        Object thisOrderCarSn = this.getOrder_car_sn();
        Object otherOrderCarSn = other.getOrder_car_sn();
        if (thisOrderCarSn == null ? otherOrderCarSn != null : !thisOrderCarSn.equals(otherOrderCarSn)) {
            return false;
        }
        Object thisIntro = this.getIntro();
        Object otherIntro = other.getIntro();
        if (thisIntro == null ? otherIntro != null : !thisIntro.equals(otherIntro)) {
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
        // Double.compare is used instead of ==, so the result agrees with the doubleToLongBits
        // hash used for this field.
        if (Double.compare(this.getShopping_fee(), other.getShopping_fee()) != 0) {
            return false;
        }
        Object thisLogisticsArrays = this.getLogisticsArrays();
        Object otherLogisticsArrays = other.getLogisticsArrays();
        if (thisLogisticsArrays == null ? otherLogisticsArrays != null : !thisLogisticsArrays.equals(otherLogisticsArrays)) {
            return false;
        }
        // Recurses into each child bean's equals, so an order with many items compares all of them
        // before returning true.
        Object thisGoodsList = this.getGoodsList();
        Object otherGoodsList = other.getGoodsList();
        if (thisGoodsList == null ? otherGoodsList != null : !thisGoodsList.equals(otherGoodsList)) {
            return false;
        }
        if (this.getGoodsAllNum() != other.getGoodsAllNum()) {
            return false;
        }
        if (Float.compare(this.getClubEvaluateStar(), other.getClubEvaluateStar()) != 0) {
            return false;
        }
        if (Float.compare(this.getGoodsEvaluateStar(), other.getGoodsEvaluateStar()) != 0) {
            return false;
        }
        Object thisDesc = this.getDesc();
        Object otherDesc = other.getDesc();
        if (thisDesc == null ? otherDesc != null : !thisDesc.equals(otherDesc)) {
            return false;
        }
        if (this.getOrder_check() != other.getOrder_check()) {
            return false;
        }
        Object thisIsSelf = this.getIs_self();
        Object otherIsSelf = other.getIs_self();
        if (thisIsSelf == null ? otherIsSelf != null : !thisIsSelf.equals(otherIsSelf)) {
            return false;
        }
        if (this.getIs_foreign() != other.getIs_foreign()) {
            return false;
        }
        // The getter never returns null, so this check sees 0 wherever the stored field is null.
        Object thisNeedReturnReceipt = this.getNeedReturnReceipt();
        Object otherNeedReturnReceipt = other.getNeedReturnReceipt();
        if (thisNeedReturnReceipt == null ? otherNeedReturnReceipt != null : !thisNeedReturnReceipt.equals(otherNeedReturnReceipt)) {
            return false;
        }
        Object thisPayable = this.getPayable();
        Object otherPayable = other.getPayable();
        if (thisPayable == null ? otherPayable != null : !thisPayable.equals(otherPayable)) {
            return false;
        }
        Object thisReceiptCause = this.getReceiptCause();
        Object otherReceiptCause = other.getReceiptCause();
        if (thisReceiptCause == null ? otherReceiptCause != null : !thisReceiptCause.equals(otherReceiptCause)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses 59 as the multiplier and 43 for null references, folding fields in the order equals
        // checks them. Because it reads the same getters, a null and a 0 in needReturnReceipt or
        // payable hash alike, matching equals.
        int PRIME = 59;
        int result = 1;
        Object orderId = this.getOrderId();
        result = result * PRIME + (orderId == null ? 43 : orderId.hashCode());
        result = result * PRIME + this.getAddress_id();
        Object clubId = this.getClub_id();
        result = result * PRIME + (clubId == null ? 43 : clubId.hashCode());
        Object cateId = this.getCate_id();
        result = result * PRIME + (cateId == null ? 43 : cateId.hashCode());
        result = result * PRIME + this.getIs_virtual();
        Object goodsLevel = this.getGoods_level();
        result = result * PRIME + (goodsLevel == null ? 43 : goodsLevel.hashCode());
        Object id = this.getId();
        result = result * PRIME + (id == null ? 43 : id.hashCode());
        result = result * PRIME + this.getUser_id();
        Object addressInfo = this.getAddress_info();
        result = result * PRIME + (addressInfo == null ? 43 : addressInfo.hashCode());
        Object orderNo = this.getOrder_no();
        result = result * PRIME + (orderNo == null ? 43 : orderNo.hashCode());
        Object serialNo = this.getSerial_no();
        result = result * PRIME + (serialNo == null ? 43 : serialNo.hashCode());
        Object money = this.getMoney();
        result = result * PRIME + (money == null ? 43 : money.hashCode());
        Object payMoney = this.getPay_money();
        result = result * PRIME + (payMoney == null ? 43 : payMoney.hashCode());
        Object disMoney = this.getDis_money();
        result = result * PRIME + (disMoney == null ? 43 : disMoney.hashCode());
        result = result * PRIME + this.getPay_type();
        Object payTime = this.getPay_time();
        result = result * PRIME + (payTime == null ? 43 : payTime.hashCode());
        result = result * PRIME + this.getIs_refund();
        Object refundStatus = this.getRefund_status();
        result = result * PRIME + (refundStatus == null ? 43 : refundStatus.hashCode());
        Object price = this.getPrice();
        result = result * PRIME + (price == null ? 43 : price.hashCode());
        Object orderSn = this.getOrder_sn();
        result = result * PRIME + (orderSn == null ? 43 : orderSn.hashCode());
        result = result * PRIME + this.getNum();
        Object logisticsNo = this.getLogistics_no();
        result = result * PRIME + (logisticsNo == null ? 43 : logisticsNo.hashCode());
        Object logisticsName = this.getLogistics_name();
        result = result * PRIME + (logisticsName == null ? 43 : logisticsName.hashCode());
        Object logisticsStatus = this.getLogistics_status();
        result = result * PRIME + (logisticsStatus == null ? 43 : logisticsStatus.hashCode());
        result = result * PRIME + this.getLogistics_status_count();
        Object shippingFee = this.getShipping_fee();
        result = result * PRIME + (shippingFee == null ? 43 : shippingFee.hashCode());
        result = result * PRIME + this.getType();
        Object createTime = this.getCreate_time();
        result = result * PRIME + (createTime == null ? 43 : createTime.hashCode());
        long create = this.getCreate();
        // The unsigned shift binds tighter than XOR, so the high 32 bits are mixed into the low 32
        // before the cast. This is the same value Long.hashCode gives.
        result = result * PRIME + (int) (create >>> 32 ^ create);
        long time = this.getTime();
        result = result * PRIME + (int) (time >>> 32 ^ time);
        result = result * PRIME + this.getEvaluate_status();
        Object name = this.getName();
        result = result * PRIME + (name == null ? 43 : name.hashCode());
        result = result * PRIME + this.getStatus();
        Object phone = this.getPhone();
        result = result * PRIME + (phone == null ? 43 : phone.hashCode());
        Object clubName = this.getClub_name();
        result = result * PRIME + (clubName == null ? 43 : clubName.hashCode());
        Object logo = this.getLogo();
        result = result * PRIME + (logo == null ? 43 : logo.hashCode());
        Object goodsName = this.getGoods_name();
        result = result * PRIME + (goodsName == null ? 43 : goodsName.hashCode());
        result = result * PRIME + this.getGoods_id();
        Object goodsAttrName = this.getGoods_attr_name();
        result = result * PRIME + (goodsAttrName == null ? 43 : goodsAttrName.hashCode());
        Object goodsImage = this.getGoods_image();
        result = result * PRIME + (goodsImage == null ? 43 : goodsImage.hashCode());
        Object finalPrice = this.getFinal_price();
        result = result * PRIME + (finalPrice == null ? 43 : finalPrice.hashCode());
        Object goodsAttrId = this.getGoods_attr_id();
        result = result * PRIME + (goodsAttrId == null ? 43 : goodsAttrId.hashCode());
        result = result * PRIME + this.getGoods_type();
        Object invoice = this.getInvoice();
        result = result * PRIME + (invoice == null ? 43 : invoice.hashCode());
        Object cannel = this.getCannel();
        result = result * PRIME + (cannel == null ? 43 : cannel.hashCode());
        Object sendTime = this.getSend_time();
        result = result * PRIME + (sendTime == null ? 43 : sendTime.hashCode());
        Object receiptTime = this.getReceipt_time();
        result = result * PRIME + (receiptTime == null ? 43 : receiptTime.hashCode());
        Object orderCarMoney = this.getOrder_car_money();
        result = result * PRIME + (orderCarMoney == null ? 43 : orderCarMoney.hashCode());
        Object orderCarSn = this.getOrder_car_sn();
        result = result * PRIME + (orderCarSn == null ? 43 : orderCarSn.hashCode());
        Object intro = this.getIntro();
        result = result * PRIME + (intro == null ? 43 : intro.hashCode());
        result = result * PRIME + this.getPoints();
        // A flipped flag changes this term from 79 to 97, so it always changes the running result
        // before the next multiplication.
        result = result * PRIME + (this.isMergeLogistics() ? 79 : 97);
        result = result * PRIME + (this.isOptionLogistics() ? 79 : 97);
        // doubleToLongBits takes the raw bits of the double, and the high and low halves are then
        // combined as for create.
        long shoppingFee = Double.doubleToLongBits(this.getShopping_fee());
        result = result * PRIME + (int) (shoppingFee >>> 32 ^ shoppingFee);
        Object logisticsArrays = this.getLogisticsArrays();
        result = result * PRIME + (logisticsArrays == null ? 43 : logisticsArrays.hashCode());
        Object goodsList = this.getGoodsList();
        // Includes each child's hash. Changing an item inside goodsList after the bean is put in a
        // HashSet or used as a HashMap key leaves it filed under the old hash.
        result = result * PRIME + (goodsList == null ? 43 : goodsList.hashCode());
        result = result * PRIME + this.getGoodsAllNum();
        // floatToIntBits uses the raw bits, matching the Float.compare check in equals for both
        // ratings.
        result = result * PRIME + Float.floatToIntBits(this.getClubEvaluateStar());
        result = result * PRIME + Float.floatToIntBits(this.getGoodsEvaluateStar());
        Object desc = this.getDesc();
        result = result * PRIME + (desc == null ? 43 : desc.hashCode());
        result = result * PRIME + this.getOrder_check();
        Object isSelf = this.getIs_self();
        result = result * PRIME + (isSelf == null ? 43 : isSelf.hashCode());
        result = result * PRIME + this.getIs_foreign();
        Object needReturnReceipt = this.getNeedReturnReceipt();
        result = result * PRIME + (needReturnReceipt == null ? 43 : needReturnReceipt.hashCode());
        Object payable = this.getPayable();
        result = result * PRIME + (payable == null ? 43 : payable.hashCode());
        Object receiptCause = this.getReceiptCause();
        result = result * PRIME + (receiptCause == null ? 43 : receiptCause.hashCode());
        return result;
    }

    public void setOptionLogistics(boolean optionLogistics) {
        isOptionLogistics = optionLogistics;
    }

    public boolean isOptionLogistics() {
        return isOptionLogistics;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in equals and hashCode.
     */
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
     * Maps a null field to 0 on read while the field itself stays null. The setter can store null
     * again, and every read still yields 0.
     */
    public Integer getNeedReturnReceipt() {
        return needReturnReceipt == null ? 0 : needReturnReceipt;
    }

    public void setNeedReturnReceipt(Integer needReturnReceipt) {
        this.needReturnReceipt = needReturnReceipt;
    }

    /**
     * Null-to-0 on read, as in getNeedReturnReceipt, so callers can unbox the result without a
     * null check.
     */
    public Integer getPayable() {
        return payable == null ? 0 : payable;
    }

    public void setPayable(Integer payable) {
        this.payable = payable;
    }
}
