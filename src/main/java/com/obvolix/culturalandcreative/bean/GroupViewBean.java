/*
 * Holds the grouped SKU records for one goods item: each Attrs entry pairs a string key with the
 * list of SKU records under it. Lombok @Data generates getters, setters, equals, hashCode and
 * toString at all three levels.
 */
package com.obvolix.culturalandcreative.bean;

import java.util.List;

import lombok.Data;

/**
 * <pre>
 *     desc   : 商品分组详情
 * </pre>
 */
@Data
public class GroupViewBean {

    private List<Attrs> attrs;

    @Data
    public static class Attrs {
        /**
         * key : 4
         * value : [{"id":14,"goods_id":1,"pid":4,"name":"e6","value":"64GB","price":"179.00","current_price":"949.00","stock":70,"has_number":30,"weight":"","image":"","video":""},{"id":15,"goods_id":1,"pid":4,"name":"e6","value":"128GB","price":"179.00","current_price":"949.00","stock":70,"has_number":30,"weight":"","image":"","video":""}]
         */

        private String key;
        /**
         * Null when absent; the generated getter does not replace it with an empty list.
         */
        private java.util.List<values> value;

        @Data
        public static class values {
            /**
             * id : 14
             * goods_id : 1
             * pid : 4
             * name : e6
             * value : 64GB
             * price : 179.00
             * current_price : 949.00
             * stock : 70
             * has_number : 30
             * weight :
             * image :
             * video :
             */

            private int id;
            /**
             * The int fields are primitives, so absent values read as 0. price and current_price
             * stay as text and are not parsed into numbers.
             */
            private int goods_id;
            private int pid;
            private String name;
            private String value;
            private String price;
            private String current_price;
            private int stock;
            private int has_number;
            private String weight;
            private String image;
            private String video;
        }
    }
}
