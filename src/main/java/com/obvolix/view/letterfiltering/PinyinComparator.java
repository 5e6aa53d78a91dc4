/*
 * Orders logistics companies by their section letter, placing the '#' section after all others.
 * Within one section, entries are ordered by the lowercase full pinyin of the courier name from
 * Cn2Spell.
 */
package com.obvolix.view.letterfiltering;

import com.obvolix.culturalandcreative.bean.LogisticsCompanyBean;

import java.util.Comparator;

/**
 * 按首字母 A-Z 排序物流公司，"#" 分组排在最后；同一字母内按名称全拼排序。
 */
public class PinyinComparator implements Comparator<LogisticsCompanyBean.DataBean> {

    @Override
    public int compare(LogisticsCompanyBean.DataBean o1, LogisticsCompanyBean.DataBean o2) {
        String section1 = o1.getSection();
        String section2 = o2.getSection();
        boolean other1 = "#".equals(section1);
        boolean other2 = "#".equals(section2);
        // When exactly one side is '#', that side sorts later; when both or neither are, the
        // section strings are compared next.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int result = section1.compareTo(section2);
        if (result != 0) {
            return result;
        }
        String pinyin1 = Cn2Spell.getPinYin(o1.getCourierName()).toLowerCase();
        String pinyin2 = Cn2Spell.getPinYin(o2.getCourierName()).toLowerCase();
        return pinyin1.compareTo(pinyin2);
    }
}
