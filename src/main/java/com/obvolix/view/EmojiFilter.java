/*
 * Removes emoji and related symbol code points from text being entered, keeps the rest in order,
 * and returns null when nothing was removed.
 */
package com.obvolix.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 禁止输入emoji表情：输入中的表情字符被去掉，其余字符原样保留。
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean removed = false;
        int i = start;
        while (i < end) {
            // Stepping by charCount keeps a surrogate pair together, so a pictograph above the
            // basic plane is tested as a single code point.
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                removed = true;
            } else {
                kept.appendCodePoint(codePoint);
            }
            i += count;
        }
        // null keeps the input unchanged
        return removed ? kept.toString() : null;
    }

    /**
     * Supplementary-plane pictographs, the symbol and dingbat blocks, and the joiners and
     * selectors that glue emoji sequences together.
     */
    static boolean isEmoji(int codePoint) {
        // The ranges are broad: whole arrow, technical and symbol blocks are included, so plain
        // arrows and symbols in them are dropped along with emoji. codePointAt returns an unpaired
        // surrogate as its own value, which falls into the last range and is removed.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // 麻将、扑克、表情、交通、补充符号
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头与几何符号（⭐⬆ 等）
                || (codePoint >= 0x2190 && codePoint <= 0x21FF) // 箭头
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // 技术符号（⌚⏰ 等）
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F) // 旗帜标签
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)   // 变体选择符
                || codePoint == 0x200D                            // 零宽连接符
                || codePoint == 0x20E3                            // 键帽组合符
                || codePoint == 0x00A9 || codePoint == 0x00AE     // © ®
                || codePoint == 0x2122 || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x3297 || codePoint == 0x3299
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF);  // 孤立的代理项
    }
}
