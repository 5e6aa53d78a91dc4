/*
 * Serializable data holders nest one ListBean under a data field, and ListBean in turn carries
 * lists of ButtonBean and AddressBean entries, an ApplicationsBean, and flat identity and activity
 * strings. Lombok @Data supplies the getters, setters, equals, hashCode and toString, so none of
 * these types holds logic of its own.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FillInformationBean implements Serializable {

    private ListBean data;

    @Data
    public static class ListBean implements Serializable {

        private List<ButtonBean>      button;
        private List<AddressBean>     address;
        private ApplicationsBean      applications;
        private String                activityCode;
        private String                continueApplyType;
        private String                intervalName;
        /**
         * This is a primitive int, so it reads 0 when never set, unlike the String fields, which
         * stay null.
         */
        private int                   levelFloor;
        private String                levelIds;
        private String                memberId;
        private String                sysUserId;
        private String                typeId;
        private String                mechanismCode;
        private String                mechanismName;
        private String                idCard;
        private String                realname;
        private String                activityTypeId;
        private String                birthTime;
        private String                idCardType;
        private int                   idcardGender;

    }

    @Data
    public static class ButtonBean implements Serializable {

        private boolean color;
        private int     key;
        private String  name;
        private String  status;

    }

    @Data
    public static class AddressBean implements Serializable {

        private String activityCode;
        private String addressDetails;
        private String addressName;
        private String applyState;
        private String createTime;
        private String id;
        private String peopleMax;
        private String sysUserId;
        private String valid;

        /**
         * Needed because declaring the two-argument constructor removes Java's implicit
         * no-argument one.
         */
        public AddressBean() {
        }

        /**
         * Sets only addressDetails and id; every other field stays null.
         */
        public AddressBean(String addressDetails, String id) {
            this.addressDetails = addressDetails;
            this.id = id;
        }
    }
}
