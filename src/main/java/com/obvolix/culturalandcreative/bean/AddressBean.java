/*
 * Models a region tree parsed from data. Each top-level region has a name, an id and two flags,
 * and its childern lists nest city entries and then district entries, each level wrapped as a list
 * of lists. Lombok generates the accessors, and @Data on the outer class also adds equals,
 * hashCode and toString. ComparatorPY orders top-level entries by the first pinyin letter of the
 * first character of their name.
 */
package com.obvolix.culturalandcreative.bean;

import java.util.Comparator;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import net.sourceforge.pinyin4j.PinyinHelper;

@Data
public class AddressBean {
    /**
     * cname : 台湾
     * id : 2
     * childern : [[{"cname":"台北","id":26,"childern":[[{"cname":"二重埔","id":192,"status":false}]],"status":false}]]
     * status : false
     * status2 : false
     */

    private String cname;
    private int id;
    /**
     * Each level is a list of lists, matching the doubly bracketed arrays in the sample above.
     */
    private List<List<ChildernBeanXX>> childern;
    private boolean status;
    private boolean status2;

    @Getter
    @Setter
    public static class ChildernBeanXX {
        /**
         * cname : 台北
         * id : 26
         * childern : [[{"cname":"二重埔","id":192,"status":false}]]
         * status : false
         */

        private String cname;
        private int id;
        private List<List<ChildernBeanX>> childern;
        private boolean status;

        @Getter
        @Setter
        public static class ChildernBeanX {
            /**
             * cname : 二重埔
             * id : 192
             * status : false
             */

            private String cname;
            private int id;
            private boolean status;
            /**
             * The type allows a fourth level, though the sample data stops at ChildernBeanX.
             */
            private List<List<ChildernBean>> childern;

            @Getter
            @Setter
            public static class ChildernBean {
                /**
                 * cname : 二重埔
                 * id : 192
                 * status : false
                 */

                private String cname;
                private int id;
                private boolean status;

            }

        }
    }

    /**
     * Only one letter is compared, so names whose first characters share an initial compare as
     * equal. Example: 台 gives readings beginning with "tai", so its key is "t".
     */
    static public class ComparatorPY implements Comparator<AddressBean> {
        @Override
        public int compare(AddressBean city1, AddressBean city2) {
            //根据首字母拼音ABCDEFG...来排序
            String[] py1 = PinyinHelper.toHanyuPinyinStringArray(city1.getCname().charAt(0));//取第一个汉字
            String[] py2 = PinyinHelper.toHanyuPinyinStringArray(city2.getCname().charAt(0));
            String str1 = String.valueOf(py1[0].charAt(0));
            String str2 = String.valueOf(py2[0].charAt(0));
            return str1.compareToIgnoreCase(str2);
        }
    }
}
