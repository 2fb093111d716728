/*
 * setViewValues stores the given list and calls refresh with a rebuild, which runs clearItems
 * before invalidate asks for a redraw. getLineView builds a divider view coloured by
 * list_divider_line and as tall as the lineHeight dimension. setVisibility passes straight through
 * to ListView.
 */
package com.dalneno.clean.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dalneno.clean.function.bean.FileItem;
import com.dalneno.clean2.pro.R;

import java.util.List;

/**
 * A ListView form of the group view. setViewValues stores the list and redraws, but no rows are
 * added here.
 */
public class FunctionGroupsListView extends ListView {

    private Context context;
    /**
     * Holds the caller's own list, not a copy, so later changes to it are seen here.
     */
    private List<FileItem> groups;

    protected FunctionGroupsListView() {
        super(null);
    }

    /**
     * 刷新布局要显示的内容
     * @param isRebuild 拆布局
     */
    private void refresh(boolean isRebuild) {
        // refresh(false) only redraws; refresh(true) also runs clearItems first.
        if(isRebuild) clearItems();
        invalidate();
    }

    private View getLineView() {
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.list_divider_line));
        // Rows in a ListView need AbsListView.LayoutParams rather than the generic ViewGroup kind.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.lineHeight)
        );
        view.setLayoutParams(params);
        return view;
    }

    private void clearItems() {
    }

    /**
     * 设置显示的内容
     */
    public void setViewValues(List<FileItem> scanItems) {
        groups = scanItems;
        refresh(true);
    }

    /**
     * 设置容器是否隐藏
     * @param visibility
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
