/*
 * Orders certificate entries so the highest numeric levelId comes first and, among equal levels,
 * the latest createTime comes first. After sorting, the first element holds the top level.
 */
package com.obvolix.view.letterfiltering;

import android.text.TextUtils;

import com.obvolix.effort.examination.bean.CertificateQueryBean;

import java.util.Comparator;

/**
 * 证书排序：位阶（levelId）高的在前；位阶相同时发证时间（createTime）新的在前。
 * 排序后第一条即当前最高位阶。
 */
public class CertificateComparator implements Comparator<CertificateQueryBean.ListBean> {

    @Override
    public int compare(CertificateQueryBean.ListBean o1, CertificateQueryBean.ListBean o2) {
        long level1 = parseLong(o1.getLevelId());
        long level2 = parseLong(o2.getLevelId());
        if (level1 != level2) {
            // parseLong maps an empty or non-numeric level to Long.MIN_VALUE, so such entries sort
            // after every valid level.
            return level1 > level2 ? -1 : 1;
        }
        // "yyyy-MM-dd HH:mm:ss" 形式的时间按字符串比较即按时间先后
        String time1 = o1.getCreateTime() == null ? "" : o1.getCreateTime();
        String time2 = o2.getCreateTime() == null ? "" : o2.getCreateTime();
        // The arguments are swapped to give descending order. A null time becomes the empty string
        // and therefore sorts last among equal levels.
        return time2.compareTo(time1);
    }

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return Long.MIN_VALUE;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }
}
