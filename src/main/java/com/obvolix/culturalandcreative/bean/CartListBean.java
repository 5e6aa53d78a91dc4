/*
 * Serializable cart model: a list of per-club groups, each holding group flags, a total, freight
 * and its own list of goods lines. Lombok @Data generates most accessors. Goods lines store prices
 * as doubles but read and write them as strings, treating an empty or null string as zero. The
 * goods id falls back to the line id when goodsId is not positive. Goods equality and hashing are
 * hand-written over each field and use the string form of prices.
 */
package com.obvolix.culturalandcreative.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CartListBean implements Serializable {


    /**
     * Club groups in list order; this class does no null or empty handling of the list.
     */
    private List<ListBean> data;

    @Data
    public static class ListBean implements Serializable {
        /**
         * Values for type, matching its trailing comment: 1 goods, 2 course, 3 activity.
         */
        public static final int CLUB_TYPE_STORE = 1;
        public static final int CLUB_TYPE_COURSE = 2;
        public static final int CLUB_TYPE_ACTIVITY = 3;
        private Integer clubId;
        private String clubName;
        /**
         * Boxed, so it may be null; isOfficial checks for null before comparing.
         */
        private Integer isSelf;
        private int type;//活动类型，1-商品，2-课程 3-活动

        /**
         * Read through the hand-written isStatus, which Lombok then does not generate again.
         */
        private boolean status;
        // 总额
        private double money;
        // 运费
        private double freight;

        /**
         * 已经加购 是否有库存
         */
        private boolean stockInfo;

        private boolean delete;



        /**
         * One goods line inside a club group; it is also Serializable so the whole cart tree can
         * be serialized.
         */
        @Data
        public static class GoodsBean implements Serializable {
            private int id;
            private int catePidId;
            private String videoUrl;
            private int clubId;
            /**
             * haveStock tests only whether this value is above zero.
             */
            private int stock;
            // 限购
            private int userNum;
            // 购买数量
            private int hasNum;
            private String weight;
            private int isDiscount;
            private String goodsName;
            /**
             * Held as a double, but getPrice and setPrice use String, so Lombok does not generate
             * its own accessors under those names.
             */
            private double price;
            private double oldPrice;
            private String desc;
            private List<String> imgDataList;
            private int goodsType;//0-实物商品 1-虚拟商品
            private int isSelf;//是否是自营商品，1-自营 0-品牌方商品
            private int num;
            /**
             * Read through getGoodsId, which substitutes id when this is zero or negative.
             */
            private int goodsId;

            private String shippingFee;
            private int goodsAttrId;
            private String goodsAttrStrName;
            private String attrPName;
            private String attrPValue;
            private String attrValue;
            private String goodsAttrPid;
            //是否选中
            private boolean status;
            //运费
            private double freight;
            //划掉标志
            private boolean isShow;

            private boolean stockInfo;

            private boolean isDelete;

            /**
             * A null or empty string becomes 0.0; any other text that is not a number throws
             * NumberFormatException. For example, "12.5" stores 12.5.
             */
            public void setOldPrice(String oldPrice) {
                this.oldPrice = Double.parseDouble(TextUtils.isEmpty(oldPrice) ? "0.0" : oldPrice);
            }

            /**
             * String.valueOf always gives a decimal form, so a stored 12 is returned as "12.0".
             */
            public String getOldPrice() {
                return String.valueOf(oldPrice);
            }

            public String getPrice() {

                return String.valueOf(price);
            }

            /**
             * Same parsing rule as setOldPrice: empty or null means 0.0.
             */
            public void setPrice(String price) {
                this.price = Double.parseDouble(TextUtils.isEmpty(price) ? "0.0" : price);
            }

            /**
             * 是否有打折
             */

            public boolean isDiscount() {
                // Only the value 1 counts as discounted; 0, 2 or any other value do not.
                return isDiscount == 1;
            }

            /**
             * 是否有库存
             */
            public boolean haveStock() {
                // Zero or negative stock counts as out of stock.
                return stock > 0;
            }

            public int getGoodsId() {
                // For example, goodsId 0 with id 42 returns 42, and goodsId 7 returns 7 whatever
                // id holds.
                return goodsId <= 0 ? id : goodsId;
            }

            /**
             * Takes an Integer, so passing null throws NullPointerException when it is unboxed
             * into the int field.
             */
            public void setGoodsId(Integer goodsId) {
                this.goodsId = goodsId;
            }

            public boolean isStatus() {
                return status;
            }

            public boolean isDelete() {
                return isDelete;
            }

            public boolean isStockInfo() {
                return stockInfo;
            }

            public boolean isShow() {
                return isShow;
            }

            /**
             * equals calls this on the other object, so a subclass that overrides it can refuse
             * equality in both directions.
             */
            public boolean canEqual(Object o) {
                return o instanceof GoodsBean;
            }

            // Prices are compared and hashed in their string form, as returned by the getters.
            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (!(o instanceof GoodsBean)) {
                    return false;
                }
                GoodsBean other = (GoodsBean) o;
                // Checked from the other side, so a subclass instance is not equal to a plain
                // GoodsBean unless its canEqual allows it.
                if (!other.canEqual(this)) {
                    return false;
                }
                if (getId() != other.getId()) {
                    return false;
                }
                if (getCatePidId() != other.getCatePidId()) {
                    return false;
                }
                if (!equalObjects(getVideoUrl(), other.getVideoUrl())) {
                    return false;
                }
                if (getClubId() != other.getClubId()) {
                    return false;
                }
                if (getStock() != other.getStock()) {
                    return false;
                }
                if (getUserNum() != other.getUserNum()) {
                    return false;
                }
                if (getHasNum() != other.getHasNum()) {
                    return false;
                }
                if (!equalObjects(getWeight(), other.getWeight())) {
                    return false;
                }
                if (getIsDiscount() != other.getIsDiscount()) {
                    return false;
                }
                if (!equalObjects(getGoodsName(), other.getGoodsName())) {
                    return false;
                }
                // Both sides come from String.valueOf, so equal doubles give equal strings, and
                // two NaN prices also match.
                if (!equalObjects(getPrice(), other.getPrice())) {
                    return false;
                }
                if (!equalObjects(getOldPrice(), other.getOldPrice())) {
                    return false;
                }
                if (!equalObjects(getDesc(), other.getDesc())) {
                    return false;
                }
                if (!equalObjects(getImgDataList(), other.getImgDataList())) {
                    return false;
                }
                if (getGoodsType() != other.getGoodsType()) {
                    return false;
                }
                if (getIsSelf() != other.getIsSelf()) {
                    return false;
                }
                if (getNum() != other.getNum()) {
                    return false;
                }
                // Compares the effective ids. For example, line A with id 5 and goodsId 0 matches
                // line B with id 5 and goodsId 5 on this check.
                if (getGoodsId() != other.getGoodsId()) {
                    return false;
                }
                if (!equalObjects(getShippingFee(), other.getShippingFee())) {
                    return false;
                }
                if (getGoodsAttrId() != other.getGoodsAttrId()) {
                    return false;
                }
                if (!equalObjects(getGoodsAttrStrName(), other.getGoodsAttrStrName())) {
                    return false;
                }
                if (!equalObjects(getAttrPName(), other.getAttrPName())) {
                    return false;
                }
                if (!equalObjects(getAttrPValue(), other.getAttrPValue())) {
                    return false;
                }
                if (!equalObjects(getAttrValue(), other.getAttrValue())) {
                    return false;
                }
                if (!equalObjects(getGoodsAttrPid(), other.getGoodsAttrPid())) {
                    return false;
                }
                if (isStatus() != other.isStatus()) {
                    return false;
                }
                // Double.compare treats NaN as equal to NaN, which matches the doubleToLongBits
                // hashing of freight below.
                if (Double.compare(getFreight(), other.getFreight()) != 0) {
                    return false;
                }
                if (isShow() != other.isShow()) {
                    return false;
                }
                if (isStockInfo() != other.isStockInfo()) {
                    return false;
                }
                return isDelete() == other.isDelete();
            }

            /**
             * Null-safe: two nulls are equal, and null never equals a non-null value.
             */
            private static boolean equalObjects(Object first, Object second) {
                return first == null ? second == null : first.equals(second);
            }

            private static int hashOf(Object value) {
                // Null values hash to the fixed constant 43.
                return value == null ? 43 : value.hashCode();
            }

            @Override
            public int hashCode() {
                // Each field is mixed in with the multiplier 59, in the same order as equals.
                // Booleans add 79 for true and 97 for false, so objects that are equal always get
                // equal hashes.
                int result = 1;
                result = result * 59 + getId();
                result = result * 59 + getCatePidId();
                result = result * 59 + hashOf(getVideoUrl());
                result = result * 59 + getClubId();
                result = result * 59 + getStock();
                result = result * 59 + getUserNum();
                result = result * 59 + getHasNum();
                result = result * 59 + hashOf(getWeight());
                result = result * 59 + getIsDiscount();
                result = result * 59 + hashOf(getGoodsName());
                result = result * 59 + hashOf(getPrice());
                result = result * 59 + hashOf(getOldPrice());
                result = result * 59 + hashOf(getDesc());
                result = result * 59 + hashOf(getImgDataList());
                result = result * 59 + getGoodsType();
                result = result * 59 + getIsSelf();
                result = result * 59 + getNum();
                result = result * 59 + getGoodsId();
                result = result * 59 + hashOf(getShippingFee());
                result = result * 59 + getGoodsAttrId();
                result = result * 59 + hashOf(getGoodsAttrStrName());
                result = result * 59 + hashOf(getAttrPName());
                result = result * 59 + hashOf(getAttrPValue());
                result = result * 59 + hashOf(getAttrValue());
                result = result * 59 + hashOf(getGoodsAttrPid());
                result = result * 59 + (isStatus() ? 79 : 97);
                // Folds the 64-bit pattern into an int by XOR of its high and low halves, the same
                // method Double.hashCode uses.
                long freightBits = Double.doubleToLongBits(getFreight());
                result = result * 59 + (int) (freightBits ^ (freightBits >>> 32));
                result = result * 59 + (isShow() ? 79 : 97);
                result = result * 59 + (isStockInfo() ? 79 : 97);
                result = result * 59 + (isDelete() ? 79 : 97);
                return result;
            }
        }

        /**
         * 是否是自营商品，1-自营 0-品牌方商品
         */
        public boolean isOfficial() {
            // A null isSelf counts as not self-operated; only the value 1 returns true.
            return isSelf != null && 1 == isSelf;
        }

        public boolean isStatus() {
            return status;
        }

        public boolean isDelete() {
            return delete;
        }

        public boolean isStockInfo() {
            return stockInfo;
        }

        private List<GoodsBean> goodsList;
    }

}
