/*
 * Holds one order's shipment record: order and logistics numbers, carrier name and phone, a state
 * code and a list of tracking entries. Lombok's @Data generates the accessors, equals and
 * hashCode, and equals consults canEqual so it holds only against instances of this class.
 */
package com.obvolix.culturalandcreative.bean;

import java.util.List;

import lombok.Data;

@Data
public class OrderExpressBean {
    private String orderNo;
    private long id;
    private long userId;
    private int type;
    private long orderId;
    private String logisticsNo;
    private String logisticsName;
    private String logisticsTel;
    private int state;
    private List<ExpressTrack> trackList;

    public boolean canEqual(Object o) {
        return o instanceof OrderExpressBean;
    }

    @Data
    public static class ExpressTrack {
        public static final int TYPE_DEFAULT = 0; // 0 纯文字展示
        public static final int TYPE_ORDER = 1; //1 用户下单
        public static final int TYPE_WAIT = 2;//2 商家发货
        public static final int TYPE_GET = 3; //3 用户收货

        private String title;
        private String content;
        private String date;
        /**
         * An entry made with the no-argument constructor keeps TYPE_DEFAULT until setType is
         * called.
         */
        private int type = TYPE_DEFAULT;

        public ExpressTrack() {
        }

        /**
         * Stores type as given, without checking it against the four constants.
         */
        public ExpressTrack(String title, String content, String date, int type) {
            this.title = title;
            this.content = content;
            this.date = date;
            this.type = type;
        }

        public boolean canEqual(Object o) {
            return o instanceof ExpressTrack;
        }
    }
}
