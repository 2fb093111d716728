/*
 * Keeps its state in package-private fields, so the helper listeners, each built with this strip,
 * can reach it. onDraw reads currentPosition and currentPositionOffset to place the indicator.
 * updateTabStyles reads selectedPosition to mark one tab. setViewPager must run before any of this
 * has tabs to work on.
 */
package com.dalneno.clean.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, with an indicator under the current one. Tapping a
 * tab selects its page, and paging scrolls the row to keep the current tab in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    ViewPager pager;
    /**
     * Stored for callers. setViewPager takes the pager's own listener slot, so a listener set
     * directly on the pager beforehand is replaced.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    final LinearLayout tabsContainer;
    int currentPosition;
    float currentPositionOffset;
    int initialPosition;
    int selectedPosition;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the weighted tabs stretch across the full width when together they
        // are narrower than the view.
        setFillViewport(true);
        // Drawing is turned on, because otherwise onDraw would be skipped for this container and
        // the indicator would never appear.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(0xFF2196F3);
        // 3 dp converted to pixels, for example 9 px at density 3.
        indicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** Makes one tab per page title and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        TabPageChangeListener listener = new TabPageChangeListener();
        listener.tabStrip = this;
        pager.setOnPageChangeListener(listener);
        // Old tabs are removed first, so a second call rebuilds the row instead of appending to
        // it.
        tabsContainer.removeAllViews();
        // The pager must already have its adapter, because getAdapter is used here without a null
        // check.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new TabClickListener(this, i));
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        initialPosition = pager.getCurrentItem();
        selectedPosition = initialPosition;
        updateTabStyles();
        // Tab positions are known only after layout, so the follow-up work waits for
        // TabLayoutListener.
        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
    }

    /** Scrolls so that the tab at the position, moved by the offset in pixels, is in view. */
    void scrollToChild(int position, int offset) {
        // With no tabs there is nothing to scroll to. Otherwise position must be a valid tab
        // index.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // For example, a tab whose left edge is at 300 with an offset of -50 scrolls to x 250.
        scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
    }

    /** Only the selected tab is shown as selected. */
    void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == selectedPosition);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // currentPosition must index an existing tab for the indicator to be drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between pages the indicator slides toward the next tab. At offset 0.5, moving from a tab
        // spanning 0-100 to one at 100-200, it spans 50-150. The last tab has no next tab, so
        // there the indicator stays on it.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // Drawn along the bottom edge, indicatorHeight tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
