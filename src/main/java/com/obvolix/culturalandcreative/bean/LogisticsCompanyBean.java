/*
 * Holds a list of courier records, each with courierShorthand, courierName and an int id, and
 * derives for each record a one-character section key from the string that
 * Cn2Spell.getPinYinFirstLetter returns for its name, using "#" when no letter key can be formed.
 */
package com.obvolix.culturalandcreative.bean;

import android.text.TextUtils;

import com.obvolix.view.letterfiltering.Cn2Spell;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogisticsCompanyBean {
    /**
     * data : [{"courierShorthand":"...","courierName":"...","id":1}]
     */

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * courierShorthand : 快递公司简称
         * courierName : 快递公司名称
         * id : 1
         */

        private String courierShorthand;
        private String courierName;
        private int id;

        public String getCourierShorthand() {
            return courierShorthand;
        }

        public void setCourierShorthand(String courierShorthand) {
            this.courierShorthand = courierShorthand;
        }

        public String getCourierName() {
            return courierName;
        }

        public void setCourierName(String courierName) {
            this.courierName = courierName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * An empty or null courierName returns "#" before Cn2Spell is called. Otherwise the result
         * is upper-cased only if it is exactly one ASCII letter, because matches() tests the whole
         * string: "k" gives "K", while "ks", "7" or "" give "#".
         */
        public String getSection() {
            if (TextUtils.isEmpty(courierName)) {
                return "#";
            }
            String firstLetter = Cn2Spell.getPinYinFirstLetter(courierName);
            final Pattern p = Pattern.compile("[a-zA-Z]");
            Matcher m = p.matcher(firstLetter);
            if (m.matches()) {
                return firstLetter.toUpperCase();
            } else {
                return "#";
            }
        }
    }
}
