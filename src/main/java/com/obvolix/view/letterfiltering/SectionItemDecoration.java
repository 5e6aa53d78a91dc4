/*
 * Draws letter headers for a RecyclerView list of logistics companies, using each item's section
 * from mData looked up by adapter position. getItemOffsets reserves mSectionHeight above each item
 * that starts a section, and onDraw paints a header into that gap. onDrawOver paints a sticky
 * header for the first visible child at the top of the list and pushes it up as the next section
 * arrives. setData must be called whenever the adapter's list changes, or positions map to the
 * wrong sections.
 */
package com.obvolix.view.letterfiltering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.culturalandcreative.bean.LogisticsCompanyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流公司列表的字母分组标题：每组第一条上方留出标题栏并画出字母，列表顶部悬停当前分组的标题，
 * 下一组标题顶上来时把它推上去。数据顺序须与适配器一致。
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    private List<LogisticsCompanyBean.DataBean> mData;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    /**
     * Header height, 28dp rounded to pixels, which is also the top offset given to each section's
     * first item.
     */
    private final int mSectionHeight;
    private final int mTextPaddingLeft;

    public SectionItemDecoration(Context context, List<LogisticsCompanyBean.DataBean> data) {
        // A null list becomes an empty one, so sectionAt can call size() without a null check.
        mData = data == null ? new ArrayList<>() : data;
        float density = context.getResources().getDisplayMetrics().density;
        mSectionHeight = (int) (28 * density + 0.5f);
        mTextPaddingLeft = (int) (16 * density + 0.5f);
        mBgPaint.setColor(Color.parseColor("#F5F5F5"));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public void setData(List<LogisticsCompanyBean.DataBean> data) {
        mData = data == null ? new ArrayList<>() : data;
    }

    private String sectionAt(int position) {
        // Out-of-range positions, including NO_POSITION (-1) for views being removed, yield null,
        // so no header is placed for them.
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position).getSection();
    }

    private boolean isFirstInSection(int position) {
        String section = sectionAt(position);
        if (section == null) {
            return false;
        }
        // Position 0 always starts a section. A later item starts one when its section differs
        // from the previous item's.
        return position == 0 || !section.equals(sectionAt(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isFirstInSection(position)) {
            outRect.set(0, mSectionHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isFirstInSection(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The header sits just above the child's top margin and follows translationY, so
                // it moves with item animations.
                int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                drawSection(c, left, right, bottom - mSectionHeight, sectionAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String section = sectionAt(position);
        if (section == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // 下一组的第一条顶到悬停标题时，标题随之上移
        String nextSection = sectionAt(position + 1);
        // The sticky header can be pushed only when the first visible item is the last one of its
        // section.
        if (nextSection != null && !nextSection.equals(section)) {
            int bottom = first.getBottom();
            // For example, with a 28px header, top padding 0 and the first child's bottom at 20,
            // top becomes -8, so the header slides 8px up.
            if (bottom < top + mSectionHeight) {
                top = bottom - mSectionHeight;
            }
        }
        c.save();
        // Clipping to the padded area hides the part of the header that has been pushed above the
        // top padding.
        c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());
        drawSection(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, section);
        c.restore();
    }

    private void drawSection(Canvas c, int left, int right, int top, String section) {
        c.drawRect(left, top, right, top + mSectionHeight, mBgPaint);
        mTextPaint.getTextBounds(section, 0, section.length(), mTextBounds);
        // Centres the text vertically by placing the baseline half the text-bounds height below
        // the header's middle.
        float baseline = top + mSectionHeight / 2f + mTextBounds.height() / 2f;
        c.drawText(section, left + mTextPaddingLeft, baseline, mTextPaint);
    }
}
