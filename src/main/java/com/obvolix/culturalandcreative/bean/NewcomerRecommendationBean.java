package com.obvolix.culturalandcreative.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class NewcomerRecommendationBean implements Serializable {

    private List<ListBean> list;

    /**
     * Lombok's generated equals calls the other object's canEqual, so two objects compare equal
     * only if each accepts the other's type.
     */
    public boolean canEqual(Object o) {
        return o instanceof NewcomerRecommendationBean;
    }

    @Data
    public static class ListBean implements Serializable {
        /**
         * 1	int	商品id
         * 2	string	商品名称
         * 3	string	商品简短描述
         * 4	string	商品图片（多个，用;分割）
         * 5	string	商品默认图片
         * 6	float	商品价格
         * 7	float	旧价格
         * 8	string	星级
         * 9	string	用户数
         * 10	string	包邮
         * 11	string	运费
         * 12	int	是否有折扣
         * 13	string	是否官方商品 1：是 0否
         */

        private int id;
        private String name;
        private String desc;
        /**
         * Several images in one string, separated by ';'. img_url holds the single default image.
         */
        private String img_data;
        private String img_url;
        private double price;
        private double old_price;
        private String star;
        private String user_num;
        private String is_shipping;
        private String shipping_fee;
        private int is_discount;
        private String is_self;

        public boolean canEqual(Object o) {
            return o instanceof ListBean;
        }

        /**
         * 是否是官方
         *
         * @return 是官方为true，不是官方为false
         */
        public boolean isOfficial() {
            // Only the exact string "1" means official. Null, "0" or any other value gives false.
            return "1".equals(is_self) ? true : false;
        }
    }

}
