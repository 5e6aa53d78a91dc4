package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Expandable list that always measures to its full content height instead of scrolling inside
 * itself.
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context){

        super(context);

    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {

        super(context,attrs);

    }

    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The two leftmost bits in the height measure specs have

        // a special meaning, hence we can't use them to describe height.

        int heightSpec = View.MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2,

                View.MeasureSpec.AT_MOST);

        // The parent's height spec is replaced. With AT_MOST and the largest size the spec can
        // hold, the list reports its whole content height.
        super.onMeasure(widthMeasureSpec, heightSpec);

    }
}
