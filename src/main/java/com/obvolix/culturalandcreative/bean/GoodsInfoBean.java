/*
 * Holds the detail of one goods item as plain fields with null-safe getters, plus nested types for
 * its spec options and per-SKU records. Spec data arrives as an AttrDetail, which holds a tree of
 * Attr nodes and a flat list of AttrStrBean. getAttr and getAttr_str derive their lists from that
 * AttrDetail on their first call and keep the result. Because of that caching, setAttrDetail must
 * run before either getter is first used. Most getters turn null into 0, 0D or an empty string,
 * while getType turns null into 1.
 */
package com.obvolix.culturalandcreative.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 商品详情信息
 * </pre>
 */
public class GoodsInfoBean {

    /**
     * Built lazily by getAttr from attrDetail unless it is set directly; once non-null it is never
     * rebuilt.
     */
    private List<List<AttrBeanX>> attr;
    private AttrDetail attrDetail;// 属性详情
    /**
     * Filled lazily by getAttr_str with the same AttrStrBean objects that attrDetail holds, not
     * copies of them.
     */
    private List<AttrStrBean> attr_str;
    private Integer catePidId;
    private Integer clubId;
    private String desc;
    private String goodsSn;
    private List<GoodsValueBean> goodsValueList; // 规格属性
    private Integer hasNum;
    private Integer id;
    private List<String> imgDataList;
    private String intro;
    private Integer isDiscount;
    private Integer isHot;
    private Integer isSelf;
    /**
     * Primitive, so a missing value reads as 0 rather than null.
     */
    private int isShipping;    // 是否支持物流
    private String name;
    private Double oldPrice;
    private Double price;
    private String shippingFee;
    /**
     * Primitive, so a missing rating reads as 0.0.
     */
    private float star;
    private Integer stock;
    private Integer template;
    private Integer type;
    private Integer userNum;
    private String videoUrl;
    private String weight;

    /**
     * Returns an outer list holding exactly one inner list whenever attrDetail is present, and an
     * empty outer list otherwise. The result is cached, including the empty case, so calling
     * setAttrDetail afterwards leaves it unchanged unless attr is first reset to null through
     * setAttr.
     */
    public List<List<AttrBeanX>> getAttr() {
        if (attr == null) {
            attr = new ArrayList<>();
            if (attrDetail != null) {
                List<AttrBeanX> orderBy1 = new ArrayList<>();

                // The root node itself is not converted; only its direct children become entries.
                // If the root is null, the outer list still gets one empty inner list.
                AttrDetail.Attr orderBy1Attr = attrDetail.getAttr();
                if (orderBy1Attr != null) {
                    List<AttrDetail.Attr> orderBy1AttrNextLevelAttr = orderBy1Attr.getAttrList();

                    // getAttrList creates and stores an empty list instead of returning null, so a
                    // node without children just skips these loops.
                    for (AttrDetail.Attr level1 : orderBy1AttrNextLevelAttr) {
                        // The first-level node becomes the dimension and its direct children
                        // become its options. For example, a node with id "1" and name "内存" whose
                        // children are ("18","32") and ("19","64") yields AttrBean ("1","内存") with
                        // values [("18","32"),("19","64")].
                        AttrBeanX attrBeanX = level1.attrToAttrBeanX();

                        // 排序2
                        List<AttrDetail.Attr> orderBy2Attr = level1.getAttrList();

                        for (AttrDetail.Attr attr2 : orderBy2Attr) {
                            attr2.attrToAttrBeanX();

                            // 排序3
                            List<AttrDetail.Attr> orderBy3Attr = attr2.getAttrList();
                            for (AttrDetail.Attr orderBy3 : orderBy3Attr) {
                                orderBy3.attrToAttrBeanX();
                            }

                        }
                        orderBy1.add(attrBeanX);
                    }
                }

                // Added even when no children were found, so the inner list may be empty.
                attr.add(orderBy1);

            }
        }
        return attr;
    }

    public AttrDetail getAttrDetail() {
        return attrDetail;
    }

    /**
     * Copies the element references from attrDetail's attrStr into a new list on the first call
     * and caches it. With no attrDetail at that moment, it caches an empty list.
     */
    public List<AttrStrBean> getAttr_str() {
        if (attr_str == null) {
            attr_str = new ArrayList<>();
            if (attrDetail != null) {
                List<AttrStrBean> allAttr = attrDetail.getAttrStr();
                // getAttrStr never returns null, so addAll always receives a list.
                attr_str.addAll(allAttr);
            }
        }
        return attr_str;
    }

    /**
     * Like the other boxed getters here, this maps null to 0, so a missing id or count cannot be
     * told apart from a real zero.
     */
    public int getCatePidId() {
        return catePidId == null ? 0 : catePidId;
    }

    public int getClubId() {
        return clubId == null ? 0 : clubId;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public String getGoodsSn() {
        return goodsSn == null ? "" : goodsSn;
    }

    /**
     * Unlike the other list getters, this may return null.
     */
    public List<GoodsValueBean> getGoodsValueList() {
        return goodsValueList;
    }

    public int getHasNum() {
        return this.hasNum == null ? 0 : this.hasNum;
    }

    public int getId() {
        return id == null ? 0 : id;
    }

    /**
     * The empty list is stored in the field, so items added to the returned list persist.
     */
    public List<String> getImgDataList() {
        if (imgDataList == null)
            imgDataList = new ArrayList<>();
        return imgDataList;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public int getIsDiscount() {
        return isDiscount == null ? 0 : isDiscount;
    }

    public int getIsHot() {
        return isHot == null ? 0 : isHot;
    }

    public int getIsSelf() {
        return isSelf == null ? 0 : isSelf;
    }

    public int getIsShipping() {
        return isShipping;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public double getOldPrice() {
        return oldPrice == null ? 0D : oldPrice;
    }

    public double getPrice() {
        return price == null ? 0D : price;
    }

    public String getShippingFee() {
        return shippingFee == null ? "" : shippingFee;
    }

    public float getStar() {
        return star;
    }

    public int getStock() {
        return stock == null ? 0 : stock;
    }

    /**
     * Returns the boxed value unchanged, so callers must handle null.
     */
    public Integer getTemplate() {
        return template;
    }

    /**
     * Null defaults to 1 here, not 0.
     */
    public int getType() {
        return type == null ? 1 : type;
    }

    public int getUserNum() {
        return userNum == null ? 0 : userNum;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public String getWeight() {
        return weight == null ? "" : weight;
    }

    /**
     * Tests the raw field: null gives false, 1 gives true, and 0 or any other value gives false.
     * For null this agrees with getIsSelf, which returns 0.
     */
    public boolean isOfficial() {
        // 是否为自营商品（1：是，0：不是）
        return isSelf != null && 1 == isSelf;
    }

    /**
     * Replaces the cached spec list; passing null makes the next getAttr rebuild it from
     * attrDetail.
     */
    public void setAttr(List<List<AttrBeanX>> attr) {
        this.attr = attr;
    }

    /**
     * Does not clear attr or attr_str if they were already built, so those keep the old data.
     */
    public void setAttrDetail(AttrDetail attrDetail) {
        this.attrDetail = attrDetail;
    }

    /**
     * Passing null makes the next getAttr_str rebuild the list from attrDetail.
     */
    public void setAttr_str(List<AttrStrBean> attr_str) {
        this.attr_str = attr_str;
    }

    public void setCatePidId(Integer catePidId) {
        this.catePidId = catePidId;
    }

    public void setClubId(Integer clubId) {
        this.clubId = clubId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setGoodsValueList(List<GoodsValueBean> goodsValueList) {
        this.goodsValueList = goodsValueList;
    }

    public void setHasNum(Integer hasNum) {
        this.hasNum = hasNum;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImgDataList(List<String> imgDataList) {
        this.imgDataList = imgDataList;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsDiscount(Integer isDiscount) {
        this.isDiscount = isDiscount;
    }

    public void setIsHot(Integer isHot) {
        this.isHot = isHot;
    }

    public void setIsSelf(Integer isSelf) {
        this.isSelf = isSelf;
    }

    public void setIsShipping(int isShipping) {
        this.isShipping = isShipping;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOldPrice(Double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void setTemplate(Integer template) {
        this.template = template;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserNum(Integer userNum) {
        this.userNum = userNum;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * <pre>
     *     desc   : 商品参数
     * </pre>
     */
    public static class GoodsValueBean {
        /**
         * key : {"3":"尺寸","2":"颜色","1":"品牌"}
         * val : {"3":"小码","2":"黄色","1":"优衣库"}
         */

        private String key;
        /**
         * key and val are both kept as unparsed strings.
         */
        private String val;

        public String getKey() {
            return key;
        }

        public String getVal() {
            return val;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }

    /**
     * <pre>
     *     desc   : 每个sku对应的商品信息
     * </pre>
     */
    public static class AttrStrBean {

        /**
         * Every getter maps null to 0, 0D or an empty string, so an absent price or stock reads as
         * zero.
         */
        private Integer attrId;
        private String attrIdStr;
        private Integer attrPid;
        private String attrValueIdStr;
        private Integer goodsId;
        private Integer hasNumber;
        private Integer id;
        private String image;
        private String name;
        private Double oldPrice;
        private Integer pid;
        private Double price;
        private Integer stock;
        private String value;
        private String video;
        private String weight;

        public int getAttrId() {
            return attrId == null ? 0 : attrId;
        }

        public String getAttrIdStr() {
            return attrIdStr == null ? "" : attrIdStr;
        }

        public int getAttrPid() {
            return attrPid == null ? 0 : attrPid;
        }

        public String getAttrValueIdStr() {
            return attrValueIdStr == null ? "" : attrValueIdStr;
        }

        public int getGoodsId() {
            return goodsId == null ? 0 : goodsId;
        }

        public int getHasNumber() {
            return hasNumber == null ? 0 : hasNumber;
        }

        public int getId() {
            return id == null ? 0 : id;
        }

        public String getImage() {
            return image == null ? "" : image;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public double getOldPrice() {
            return oldPrice == null ? 0D : oldPrice;
        }

        public int getPid() {
            return pid == null ? 0 : pid;
        }

        public double getPrice() {
            return price == null ? 0D : price;
        }

        public int getStock() {
            return stock == null ? 0 : stock;
        }

        public String getValue() {
            return value == null ? "" : value;
        }

        public String getVideo() {
            return video == null ? "" : video;
        }

        public String getWeight() {
            return weight == null ? "" : weight;
        }

        public void setAttrId(Integer attrId) {
            this.attrId = attrId;
        }

        public void setAttrIdStr(String attrIdStr) {
            this.attrIdStr = attrIdStr;
        }

        public void setAttrPid(Integer attrPid) {
            this.attrPid = attrPid;
        }

        public void setAttrValueIdStr(String attrValueIdStr) {
            this.attrValueIdStr = attrValueIdStr;
        }

        public void setGoodsId(Integer goodsId) {
            this.goodsId = goodsId;
        }

        public void setHasNumber(Integer hasNumber) {
            this.hasNumber = hasNumber;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOldPrice(Double oldPrice) {
            this.oldPrice = oldPrice;
        }

        public void setPid(Integer pid) {
            this.pid = pid;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public void setStock(Integer stock) {
            this.stock = stock;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }

    /**
     * One spec dimension with its selectable options, produced by AttrDetail.Attr.attrToAttrBeanX.
     */
    public static class AttrBeanX {

        private AttrBean attr;
        private List<ValueBean> value;

        public AttrBean getAttr() {
            return attr;
        }

        public List<ValueBean> getValue() {
            // When value is null, this returns a fresh empty list on every call that is not
            // stored, so items added to it are lost.
            return value == null ? new ArrayList<>() : value;
        }

        public void setAttr(AttrBean attr) {
            this.attr = attr;
        }

        public void setValue(List<ValueBean> value) {
            this.value = value;
        }

        /**
         * Option ids are strings, taken directly from the Attr child nodes.
         */
        public static class ValueBean {

            private String id;
            private String name;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class AttrBean {

            /**
             * Both fields may be null when copied from an Attr node; the getters below hide that
             * by returning an empty string.
             */
            private String id;
            private String name;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Pairs the root of the spec tree with the flat per-SKU list; GoodsInfoBean reads both through
     * getAttr and getAttrStr.
     */
    public static class AttrDetail {
        /**
         * attr : {"attr_list":[{"attr_list":[{"attr_list":[],"id":"18","name":"32"},{"attr_list":[],"id":"19","name":"64"}],"id":"1","name":"内存"},{"attr_list":[],"id":"3","name":"颜色"},{"attr_list":[{"attr_list":[],"id":"22","name":"伊欧尼厘罗"}],"id":"2","name":"布局"}],"id":"0","name":""}
         * attr_str : [{"id":1,"goods_id":2,"attr_pid":1,"attr_id":2,"attr_id_str":"1_2","attr_value_id_str":"18_22","pid":1,"value":"32GB","price":"1560.00","old_price":"1960.00","stock":"58","weight":"","image":"","video":"","name":"","has_number":0},{"id":2,"goods_id":2,"attr_pid":1,"attr_id":2,"attr_id_str":"1_2","attr_value_id_str":"19_22","pid":2,"value":"64GB","price":"1580.00","old_price":"1960.00","stock":"59","weight":"","image":"","video":"","name":"","has_number":0}]
         */

        private Attr attr;
        private List<AttrStrBean> attrStr;

        public Attr getAttr() {
            return attr;
        }

        /**
         * Creates and stores an empty list, so later additions through the returned list are kept.
         */
        public List<AttrStrBean> getAttrStr() {
            if (attrStr == null)
                attrStr = new ArrayList<>();
            return attrStr;
        }

        public void setAttr(Attr attr) {
            this.attr = attr;
        }

        public void setAttrStr(List<AttrStrBean> attrStr) {
            this.attrStr = attrStr;
        }

        /**
         * Recursive node: each Attr has an id, a name and a child list of the same type, used in
         * getAttr at three depths.
         */
        public static class Attr {
            /**
             * attr_list : [{"attr_list":[{"attr_list":[],"id":"18","name":"32"},{"attr_list":[],"id":"19","name":"64"}],"id":"1","name":"内存"},{"attr_list":[],"id":"3","name":"颜色"},{"attr_list":[{"attr_list":[],"id":"22","name":"伊欧尼厘罗"}],"id":"2","name":"布局"}]
             * id : 0
             * name :
             */

            private List<Attr> attrList;
            private String id;
            private String name;

            /**
             * Copies this node's id and name into an AttrBean and turns each direct child into a
             * ValueBean. Grandchildren are not included.
             */
            public AttrBeanX attrToAttrBeanX() {
                AttrBeanX attrBeanX = new AttrBeanX();
                AttrBeanX.AttrBean attr = new AttrBeanX.AttrBean();
                attr.setId(this.id);
                attr.setName(this.name);

                List<AttrBeanX.ValueBean> valueList = new ArrayList<>();
                // With no children the value list stays empty rather than null.
                if (this.getAttrList() != null && this.getAttrList().size() > 0)
                    for (AttrDetail.Attr attrItem3 : this.getAttrList()) {
                        AttrBeanX.ValueBean valueBean = new AttrBeanX.ValueBean();
                        valueBean.setId(attrItem3.id);
                        valueBean.setName(attrItem3.name);
                        valueList.add(valueBean);
                    }

                attrBeanX.setAttr(attr);
                attrBeanX.setValue(valueList);

                return attrBeanX;
            }

            public List<Attr> getAttrList() {
                if (attrList == null)
                    attrList = new ArrayList<>();
                return attrList;
            }

            /**
             * Returns the raw field, which may be null, unlike the AttrBean getters.
             */
            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setAttrList(List<Attr> attrList) {
                this.attrList = attrList;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

}
