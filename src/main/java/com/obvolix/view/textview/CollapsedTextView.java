/*
 * Keeps the caller's full text in mOriginalText and, during measurement, replaces what the
 * TextView shows with a collapsed or expanded variant built for the available width. External
 * setText calls reset to collapsed and mark the text dirty; onMeasure rebuilds only when dirty or
 * when the width changed, counting lines with trial StaticLayouts. The toggle is a ClickableSpan
 * that flips mExpanded and requests layout, which sends control back through onMeasure.
 */
package com.obvolix.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可折叠文字：超过 3 行时折叠成 3 行，末尾显示"…展开"；点"展开"显示全文并在末尾显示"收起"。
 */
public class CollapsedTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;
    private static final String ELLIPSIS = "\u2026";
    private static final String EXPAND_TEXT = "展开";
    private static final String COLLAPSE_TEXT = "收起";
    private static final int TIP_COLOR = Color.parseColor("#C1A374");

    // 这几个字段不设初值：父类构造方法里就会调用 setText，字段初值会在那之后把它覆盖掉
    private CharSequence mOriginalText;
    private boolean mExpanded;
    private boolean mInternalSet;
    private boolean mDirty;
    private int mLastWidth = -1;

    public CollapsedTextView(Context context) {
        this(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stays null if the superclass never set any text, so an empty original is filled in here.
        if (mOriginalText == null) {
            mOriginalText = "";
        }
        mDirty = true;
        // The movement method routes taps to the toggle span; the transparent highlight hides the
        // flash on tap.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // mInternalSet is true only while applyText shows its own variant, so that variant never
        // replaces the original or resets the expanded state.
        if (!mInternalSet) {
            mOriginalText = text == null ? "" : text;
            mExpanded = false;
            mDirty = true;
            requestLayout();
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Trial layouts need a definite width: an UNSPECIFIED or non-positive width skips
        // rebuilding and leaves whatever text is set. Rebuilding before super.onMeasure makes the
        // measured height match the variant.
        int available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && available > 0
                && (mDirty || available != mLastWidth)) {
            mLastWidth = available;
            mDirty = false;
            applyText(available);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyText(int width) {
        CharSequence display;
        if (TextUtils.isEmpty(mOriginalText)
                || buildLayout(mOriginalText, width).getLineCount() <= COLLAPSED_LINES) {
            display = mOriginalText;
        } else if (mExpanded) {
            SpannableStringBuilder builder = new SpannableStringBuilder(mOriginalText);
            builder.append(" ");
            appendToggle(builder, COLLAPSE_TEXT);
            display = builder;
        } else {
            display = buildCollapsed(width);
        }
        mInternalSet = true;
        super.setText(display, BufferType.SPANNABLE);
        mInternalSet = false;
    }

    /**
     * 前 N 行的文字，逐字去掉末尾直到加上"…展开"后仍不超过 N 行
     */
    private CharSequence buildCollapsed(int width) {
        Layout layout = buildLayout(mOriginalText, width);
        // Starts at the end of the third line and shrinks until head, ellipsis and toggle lay out
        // in three lines; trailing line breaks are removed so the ellipsis stays on the last kept
        // line. If nothing fits, only the ellipsis and toggle remain.
        int end = layout.getLineEnd(COLLAPSED_LINES - 1);
        while (end > 0) {
            CharSequence head = trimTrailingLineBreak(mOriginalText.subSequence(0, end));
            SpannableStringBuilder builder = new SpannableStringBuilder(head);
            builder.append(ELLIPSIS);
            appendToggle(builder, EXPAND_TEXT);
            if (buildLayout(builder, width).getLineCount() <= COLLAPSED_LINES) {
                return builder;
            }
            end--;
            // Example: if chars 8 and 9 form a surrogate pair, end goes from 10 to 9 and then to
            // 8, so the cut never splits the pair.
            if (end > 0 && Character.isSurrogatePair(mOriginalText.charAt(end - 1), mOriginalText.charAt(end))) {
                end--;
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(ELLIPSIS);
        appendToggle(builder, EXPAND_TEXT);
        return builder;
    }

    private static CharSequence trimTrailingLineBreak(CharSequence text) {
        int end = text.length();
        while (end > 0 && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
            end--;
        }
        return text.subSequence(0, end);
    }

    private void appendToggle(SpannableStringBuilder builder, String tip) {
        int start = builder.length();
        builder.append(tip);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mExpanded = !mExpanded;
                mDirty = true;
                requestLayout();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(TIP_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @SuppressWarnings("deprecation")
    private Layout buildLayout(CharSequence text, int width) {
        // Uses the view's own paint, line spacing and font padding so the trial line counts match
        // what the TextView will show.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
