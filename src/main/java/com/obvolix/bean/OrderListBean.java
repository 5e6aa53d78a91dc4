/*
 * Models a paged result holding a total count, a page value and a list of order rows, each a
 * ListBean of string and int properties named in snake_case. Lombok's @Data supplies the outer
 * getters and setters for total, page and list, while the rows' accessors and both levels' equals,
 * hashCode, canEqual and toString are written out. Outer equality and hashing run through the
 * list, which calls the row versions on each element, so two results match only when total, page
 * and every row agree in order.
 */
package com.obvolix.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class OrderListBean implements Serializable {

    /**
     * A plain int that nothing here checks against the list size, so it can differ from the number
     * of rows held.
     */
    private int total;
    /**
     * The page is kept as a String while total is an int; equals compares it by text, so values
     * such as "1" and "01" differ.
     */
    private String page;
    /**
     * Null until set; a null list and an empty list are not equal under equals.
     */
    private List<ListBean> list;

    public static class ListBean implements Serializable {

        private String order_id;
        private String plate_number;
        /**
         * Distance, duration and the begin and end times are ints, so an unset value reads as 0
         * and cannot be told from a real zero.
         */
        private int driving_distance;
        private int driving_duration;
        private String car_type_name;
        private String image_path;
        private int status;
        private String created;
        /**
         * debt_flag is a String while pay_status and force_flag are ints; each must be compared
         * the way its type needs.
         */
        private String debt_flag;
        private int pay_status;
        private int force_flag;
        private String order_sn;
        private int begin_time;
        private int end_time;
        private int order_type;
        private int is_need_pay;

        /**
         * Prints all sixteen fields in declaration order; null strings print as "null".
         */
        @Override
        public String toString() {
            return "OrderListBean.ListBean(order_id=" + this.getOrder_id() + ", plate_number=" + this.getPlate_number() + ", driving_distance=" + this.getDriving_distance() + ", driving_duration=" + this.getDriving_duration() + ", car_type_name=" + this.getCar_type_name() + ", image_path=" + this.getImage_path() + ", status=" + this.getStatus() + ", created=" + this.getCreated() + ", debt_flag=" + this.getDebt_flag() + ", pay_status=" + this.getPay_status() + ", force_flag=" + this.getForce_flag() + ", order_sn=" + this.getOrder_sn() + ", begin_time=" + this.getBegin_time() + ", end_time=" + this.getEnd_time() + ", order_type=" + this.getOrder_type() + ", is_need_pay=" + this.getIs_need_pay() + ")";
        }

        public String getOrder_id() {
            return this.order_id;
        }

        public String getPlate_number() {
            return this.plate_number;
        }

        public int getDriving_distance() {
            return this.driving_distance;
        }

        public int getDriving_duration() {
            return this.driving_duration;
        }

        public String getCar_type_name() {
            return this.car_type_name;
        }

        public String getImage_path() {
            return this.image_path;
        }

        public int getStatus() {
            return this.status;
        }

        public String getCreated() {
            return this.created;
        }

        public String getDebt_flag() {
            return this.debt_flag;
        }

        public int getPay_status() {
            return this.pay_status;
        }

        public int getForce_flag() {
            return this.force_flag;
        }

        public String getOrder_sn() {
            return this.order_sn;
        }

        public int getBegin_time() {
            return this.begin_time;
        }

        public int getEnd_time() {
            return this.end_time;
        }

        public int getOrder_type() {
            return this.order_type;
        }

        public int getIs_need_pay() {
            return this.is_need_pay;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public void setDriving_distance(int driving_distance) {
            this.driving_distance = driving_distance;
        }

        public void setDriving_duration(int driving_duration) {
            this.driving_duration = driving_duration;
        }

        public void setCar_type_name(String car_type_name) {
            this.car_type_name = car_type_name;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public void setDebt_flag(String debt_flag) {
            this.debt_flag = debt_flag;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        public void setForce_flag(int force_flag) {
            this.force_flag = force_flag;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setBegin_time(int begin_time) {
            this.begin_time = begin_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public void setIs_need_pay(int is_need_pay) {
            this.is_need_pay = is_need_pay;
        }

        /**
         * False for null or any object that is not a row; equals asks the other side, so a
         * subclass overriding this can decline a match.
         */
        public boolean canEqual(Object other) {
            return other instanceof OrderListBean.ListBean;
        }

        /**
         * Checks every field in declaration order and returns false at the first difference.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof OrderListBean.ListBean)) return false;
            OrderListBean.ListBean other = (OrderListBean.ListBean) o;
            // Calling canEqual on the other object keeps the check symmetric when one side is a
            // subclass.
            if (!other.canEqual(this)) return false;
            // Strings go through a null check first: both null match, one null does not, otherwise
            // String.equals decides.
            Object thisOrderId = this.getOrder_id();
            Object otherOrderId = other.getOrder_id();
            if (thisOrderId == null ? otherOrderId != null : !thisOrderId.equals(otherOrderId)) return false;
            Object thisPlateNumber = this.getPlate_number();
            Object otherPlateNumber = other.getPlate_number();
            if (thisPlateNumber == null ? otherPlateNumber != null : !thisPlateNumber.equals(otherPlateNumber))
                return false;
            // Int fields compare directly with !=.
            if (this.getDriving_distance() != other.getDriving_distance()) return false;
            if (this.getDriving_duration() != other.getDriving_duration()) return false;
            Object thisCarTypeName = this.getCar_type_name();
            Object otherCarTypeName = other.getCar_type_name();
            if (thisCarTypeName == null ? otherCarTypeName != null : !thisCarTypeName.equals(otherCarTypeName))
                return false;
            Object thisImagePath = this.getImage_path();
            Object otherImagePath = other.getImage_path();
            if (thisImagePath == null ? otherImagePath != null : !thisImagePath.equals(otherImagePath))
                return false;
            if (this.getStatus() != other.getStatus()) return false;
            Object thisCreated = this.getCreated();
            Object otherCreated = other.getCreated();
            if (thisCreated == null ? otherCreated != null : !thisCreated.equals(otherCreated)) return false;
            Object thisDebtFlag = this.getDebt_flag();
            Object otherDebtFlag = other.getDebt_flag();
            if (thisDebtFlag == null ? otherDebtFlag != null : !thisDebtFlag.equals(otherDebtFlag))
                return false;
            if (this.getPay_status() != other.getPay_status()) return false;
            if (this.getForce_flag() != other.getForce_flag()) return false;
            Object thisOrderSn = this.getOrder_sn();
            Object otherOrderSn = other.getOrder_sn();
            if (thisOrderSn == null ? otherOrderSn != null : !thisOrderSn.equals(otherOrderSn)) return false;
            if (this.getBegin_time() != other.getBegin_time()) return false;
            if (this.getEnd_time() != other.getEnd_time()) return false;
            if (this.getOrder_type() != other.getOrder_type()) return false;
            if (this.getIs_need_pay() != other.getIs_need_pay()) return false;
            return true;
        }

        /**
         * Mixes all sixteen fields by the same rule as equals, so equal rows hash equally:
         * multiply by 59, then add the int, the string's hashCode, or 43 for null. A row with
         * every field unset gives 1*59+43 = 102, then 102*59+43 = 6061, then 6061*59+0 = 357599
         * after driving_distance, and so on. Overflow wraps silently, so negative results are
         * normal.
         */
        @Override
        public int hashCode() {
            int PRIME = 59;
            int result = 1;
            Object orderId = this.getOrder_id();
            result = result * PRIME + (orderId == null ? 43 : orderId.hashCode());
            Object plateNumber = this.getPlate_number();
            result = result * PRIME + (plateNumber == null ? 43 : plateNumber.hashCode());
            result = result * PRIME + this.getDriving_distance();
            result = result * PRIME + this.getDriving_duration();
            Object carTypeName = this.getCar_type_name();
            result = result * PRIME + (carTypeName == null ? 43 : carTypeName.hashCode());
            Object imagePath = this.getImage_path();
            result = result * PRIME + (imagePath == null ? 43 : imagePath.hashCode());
            result = result * PRIME + this.getStatus();
            Object created = this.getCreated();
            result = result * PRIME + (created == null ? 43 : created.hashCode());
            Object debtFlag = this.getDebt_flag();
            result = result * PRIME + (debtFlag == null ? 43 : debtFlag.hashCode());
            result = result * PRIME + this.getPay_status();
            result = result * PRIME + this.getForce_flag();
            Object orderSn = this.getOrder_sn();
            result = result * PRIME + (orderSn == null ? 43 : orderSn.hashCode());
            result = result * PRIME + this.getBegin_time();
            result = result * PRIME + this.getEnd_time();
            result = result * PRIME + this.getOrder_type();
            result = result * PRIME + this.getIs_need_pay();
            return result;
        }
    }

    /**
     * Prints the row list through its own toString after total and page.
     */
    @Override
    public String toString() {
        return "OrderListBean(total=" + this.getTotal() + ", page=" + this.getPage() + ", list=" + this.getList() + ")";
    }

    public boolean canEqual(Object other) {
        return other instanceof OrderListBean;
    }

    /**
     * Compares total, then page, then the list; List.equals matches rows pairwise and in order
     * using ListBean.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OrderListBean)) return false;
        OrderListBean other = (OrderListBean) o;
        if (!other.canEqual(this)) return false;
        if (this.getTotal() != other.getTotal()) return false;
        Object thisPage = this.getPage();
        Object otherPage = other.getPage();
        if (thisPage == null ? otherPage != null : !thisPage.equals(otherPage)) return false;
        Object thisList = this.getList();
        Object otherList = other.getList();
        if (thisList == null ? otherList != null : !thisList.equals(otherList)) return false;
        return true;
    }

    /**
     * For total 0 with null page and null list: 1*59+0 = 59, 59*59+43 = 3524, 3524*59+43 = 207959.
     * A non-null list adds its List.hashCode, built from each row's hashCode.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getTotal();
        Object page = this.getPage();
        result = result * PRIME + (page == null ? 43 : page.hashCode());
        Object list = this.getList();
        result = result * PRIME + (list == null ? 43 : list.hashCode());
        return result;
    }
}
