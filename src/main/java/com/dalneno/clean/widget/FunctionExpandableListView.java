/*
 * An ExpandableListView that measures to the full height of its rows.
 */
package com.dalneno.clean.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class FunctionExpandableListView extends ExpandableListView {


    public FunctionExpandableListView(Context context) {

        super(context);
    }

    public FunctionExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets the list take the height of all its rows; the size
        // is shifted right by 2 because a MeasureSpec keeps its mode in its top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
