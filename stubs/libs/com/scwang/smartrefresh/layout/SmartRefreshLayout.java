// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served):
// the 1.x layout as a thin shell around the served 2.x kernel (com.scwang.smart.refresh.layout
// .SmartRefreshLayout), which does all dragging, header/footer and nested-scroll work. It is a shell
// rather than a subclass because 1.x getState() returns the 1.x RefreshState, which a 2.x subclass
// cannot declare. Children and srl* attributes from the layout go to the kernel.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the 1.x library, whose SmartRefreshLayout extends ViewGroup and keeps the header, content
 * and footer as its own children, this shell's only child is the kernel, so getChildCount and
 * getChildAt on it see that single view, and the inflated children are found only under the
 * kernel.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** The served 2.x layout doing the work; the only direct child of this shell. */
    private final Kernel mKernel;

    // 1.x wrappers for 2.x headers/footers that are not 1.x types, handed to multi-purpose listeners.
    private com.scwang.smart.refresh.layout.api.RefreshHeader mWrappedHeader;
    private RefreshHeader mHeaderAdapter;
    private com.scwang.smart.refresh.layout.api.RefreshFooter mWrappedFooter;
    private RefreshFooter mFooterAdapter;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The kernel reads the srl* attributes of this tag; the plain view attributes (id,
        // background, padding, visibility ...) stay with this shell, so the kernel's are reset.
        mKernel = new Kernel(context, attrs);
        mKernel.setId(View.NO_ID);
        mKernel.setTag(null);
        mKernel.setBackground(null);
        mKernel.setPadding(0, 0, 0, 0);
        mKernel.setVisibility(View.VISIBLE);
        mKernel.setAlpha(1f);
        mKernel.setTranslationX(0f);
        mKernel.setTranslationY(0f);
        mKernel.setElevation(0f);
        mKernel.setFitsSystemWindows(false);
        mKernel.setMinimumHeight(0);
        mKernel.setMinimumWidth(0);
        super.addView(mKernel, -1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //<editor-fold desc="children go to the kernel">
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mKernel == null || child == mKernel) {
            super.addView(child, index, params);
            return;
        }
        if (params instanceof KernelChildParams) {
            params = ((KernelChildParams) params).kernelParams;
        }
        if (!(params instanceof com.scwang.smart.refresh.layout.SmartRefreshLayout.LayoutParams)) {
            com.scwang.smart.refresh.layout.SmartRefreshLayout.LayoutParams lp =
                    new com.scwang.smart.refresh.layout.SmartRefreshLayout.LayoutParams(
                            params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width,
                            params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.height);
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams mp = (MarginLayoutParams) params;
                lp.setMargins(mp.leftMargin, mp.topMargin, mp.rightMargin, mp.bottomMargin);
            }
            params = lp;
        }
        mKernel.addView(child, index, params);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Layout children are measured by the kernel: read their params (layout_srl*) its way.
        return new KernelChildParams(getContext(), attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflater added the header/content/footer to the kernel: let it sort them out now.
        mKernel.finishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // As 1.x did: with no header/footer in the layout and no default creator, use the classic
        // ones. The default footer alone does not switch load-more on.
        if (!isInEditMode()) {
            if (mKernel.getRefreshHeader() == null && !mKernel.hasHeaderCreator()) {
                mKernel.setRefreshHeader(new ClassicsHeader(getContext()));
            }
            if (mKernel.getRefreshFooter() == null && !mKernel.hasFooterCreator()) {
                mKernel.setDefaultFooter(new ClassicsFooter(getContext()));
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="1.x API">
    @Override
    public RefreshLayout setDragRate(float rate) {
        mKernel.setDragRate(rate);
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        mKernel.setReboundDuration(duration);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mKernel.setEnableRefresh(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mKernel.setEnableLoadMore(enabled);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        mKernel.setOnRefreshListener(listener == null ? null
                : (com.scwang.smart.refresh.layout.listener.OnRefreshListener) layout -> listener.onRefresh(this));
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(final OnLoadMoreListener listener) {
        mKernel.setOnLoadMoreListener(listener == null ? null
                : (com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) layout -> listener.onLoadMore(this));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(final OnRefreshLoadMoreListener listener) {
        if (listener == null) {
            mKernel.setOnRefreshLoadMoreListener(null);
            return this;
        }
        mKernel.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(@Nullable final OnMultiPurposeListener listener) {
        mKernel.setOnMultiListener(listener == null ? null : new MultiListenerAdapter(listener));
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mKernel.finishRefresh();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        mKernel.finishRefresh(delayed);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) {
        mKernel.finishRefresh(delayed, success, noMoreData);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mKernel.finishLoadMore();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        mKernel.finishLoadMore(delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        mKernel.finishLoadMore(delayed, success, noMoreData);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return mKernel.autoRefresh();
    }

    @Override
    public boolean autoRefresh(int delayed) {
        return mKernel.autoRefresh(delayed);
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return RefreshState.from(mKernel.getState());
    }

    /** The header in use (as the kernel holds it), or null. */
    @Nullable
    public com.scwang.smart.refresh.layout.api.RefreshHeader getRefreshHeader() {
        // This returns the 2.x header type, unlike 1.x, whose getRefreshHeader gives the 1.x
        // RefreshHeader, so a caller written against 1.x must cast or wrap the result.
        return mKernel.getRefreshHeader();
    }

    /** The footer in use (as the kernel holds it), or null. */
    @Nullable
    public com.scwang.smart.refresh.layout.api.RefreshFooter getRefreshFooter() {
        return mKernel.getRefreshFooter();
    }
    //</editor-fold>

    //<editor-fold desc="2.x to 1.x">
    private RefreshHeader toHeader(com.scwang.smart.refresh.layout.api.RefreshHeader header) {
        if (header == null || header instanceof RefreshHeader) {
            return (RefreshHeader) header;
        }
        // A 2.x header that is not a 1.x type reaches multi-purpose listeners as a HeaderAdapter,
        // a different object from the header that getRefreshHeader returns, whereas 1.x hands
        // listeners the header itself; the adapter is cached, so repeated callbacks for one header
        // get the same wrapper.
        if (header != mWrappedHeader) {
            mWrappedHeader = header;
            mHeaderAdapter = new HeaderAdapter(header);
        }
        return mHeaderAdapter;
    }

    private RefreshFooter toFooter(com.scwang.smart.refresh.layout.api.RefreshFooter footer) {
        if (footer == null || footer instanceof RefreshFooter) {
            return (RefreshFooter) footer;
        }
        if (footer != mWrappedFooter) {
            mWrappedFooter = footer;
            mFooterAdapter = new FooterAdapter(footer);
        }
        return mFooterAdapter;
    }

    /** Passes the kernel's multi-listener callbacks on with the 1.x types. */
    private final class MultiListenerAdapter implements OnMultiListener {
        private final OnMultiPurposeListener listener;

        MultiListenerAdapter(OnMultiPurposeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            listener.onHeaderMoving(toHeader(header), isDragging, percent, offset, headerHeight, maxDragHeight);
        }

        @Override
        public void onHeaderReleased(com.scwang.smart.refresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) {
            listener.onHeaderReleased(toHeader(header), headerHeight, maxDragHeight);
        }

        @Override
        public void onHeaderStartAnimator(com.scwang.smart.refresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) {
            listener.onHeaderStartAnimator(toHeader(header), headerHeight, maxDragHeight);
        }

        @Override
        public void onHeaderFinish(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean success) {
            listener.onHeaderFinish(toHeader(header), success);
        }

        @Override
        public void onFooterMoving(com.scwang.smart.refresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
            listener.onFooterMoving(toFooter(footer), isDragging, percent, offset, footerHeight, maxDragHeight);
        }

        @Override
        public void onFooterReleased(com.scwang.smart.refresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight) {
            listener.onFooterReleased(toFooter(footer), footerHeight, maxDragHeight);
        }

        @Override
        public void onFooterStartAnimator(com.scwang.smart.refresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight) {
            listener.onFooterStartAnimator(toFooter(footer), footerHeight, maxDragHeight);
        }

        @Override
        public void onFooterFinish(com.scwang.smart.refresh.layout.api.RefreshFooter footer, boolean success) {
            listener.onFooterFinish(toFooter(footer), success);
        }

        @Override
        public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            listener.onRefresh(SmartRefreshLayout.this);
        }

        @Override
        public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            listener.onLoadMore(SmartRefreshLayout.this);
        }

        @Override
        public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                                   @NonNull com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                                   @NonNull com.scwang.smart.refresh.layout.constant.RefreshState newState) {
            listener.onStateChanged(SmartRefreshLayout.this, RefreshState.from(oldState), RefreshState.from(newState));
        }
    }

    /** A 2.x header seen through the 1.x type: every call goes to the wrapped header. */
    private static final class HeaderAdapter extends SimpleComponent implements RefreshHeader {
        HeaderAdapter(com.scwang.smart.refresh.layout.api.RefreshHeader header) {
            super(header.getView(), header);
        }
    }

    /** A 2.x footer seen through the 1.x type: every call goes to the wrapped footer. */
    private static final class FooterAdapter extends SimpleComponent implements RefreshFooter {
        FooterAdapter(com.scwang.smart.refresh.layout.api.RefreshFooter footer) {
            super(footer.getView(), footer);
        }
    }
    //</editor-fold>

    /** Layout params of an inflated child: the kernel's own (layout_srlSpinnerStyle ...), as a FrameLayout type for this shell. */
    private static final class KernelChildParams extends FrameLayout.LayoutParams {
        final com.scwang.smart.refresh.layout.SmartRefreshLayout.LayoutParams kernelParams;

        KernelChildParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            kernelParams = new com.scwang.smart.refresh.layout.SmartRefreshLayout.LayoutParams(context, attrs);
        }
    }

    /** The 2.x layout, opened up for the shell. */
    private static final class Kernel extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
        Kernel(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void finishInflate() {
            onFinishInflate();
        }

        boolean hasHeaderCreator() {
            return sHeaderCreator != null;
        }

        boolean hasFooterCreator() {
            return sFooterCreator != null;
        }

        void setDefaultFooter(com.scwang.smart.refresh.layout.api.RefreshFooter footer) {
            boolean enableLoadMore = mEnableLoadMore;
            setRefreshFooter(footer);
            mEnableLoadMore = enableLoadMore;
        }
    }
}
