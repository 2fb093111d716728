/*
 * Shows a vertical list of group rows, one per FileItem, each followed by a divider. setViewValues
 * stores the list and rebuilds the children. Each row is inflated with its state image hidden and
 * a progress bar shown, titled with the item's name, and indexed by the item's path in viewsByKey.
 * Every constructor calls init, which creates that map and sets vertical orientation before any
 * rebuild.
 */
package com.dalneno.clean.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalneno.clean.base.adapter.ViewHolderHelper;
import com.dalneno.clean.function.bean.FileItem;
import com.dalneno.clean2.pro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionGroupsLoadView extends LinearLayout {

    private Context context;
    private List<FileItem> groups;
    private Map<String, View> viewsByKey;

    public FunctionGroupsLoadView(Context context) {
        super(context);
        init(context);
    }

    public FunctionGroupsLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FunctionGroupsLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 刷新布局要显示的内容
     * @param isRebuild 拆布局
     */
    private void refresh(boolean isRebuild) {
        // Only a rebuild changes the children; invalidate alone just redraws.
        if(isRebuild) rebuildViews();
        invalidate();
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        this.context = context;
        viewsByKey = new HashMap<>();
        setOrientation(LinearLayout.VERTICAL);
    }

    private View getLineView() {
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.list_divider_line));
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.lineHeight)
        );
        view.setLayoutParams(params);
        return view;
    }

    private void rebuildViews() {
        // A null list leaves the current rows and map untouched, while an empty list clears them
        // and adds nothing.
        if(groups == null) return;
        viewsByKey.clear();
        removeAllViews();
        if(groups.size() == 0) return;
        addGroupViews();
    }

    /**
     * 创建分组视图
     */
    private View createGroupView(FileItem fileItem) {
        // With a null parent the XML root's layout attributes are not applied, so addView gives
        // the row this layout's default params.
        View groupView = LayoutInflater.from(context).inflate(R.layout.view_function_list_group, null);
        ViewHolderHelper viewHolder = new ViewHolderHelper(groupView);

        viewHolder.setViewVisibility(R.id.mStateImageView, View.GONE);
        viewHolder.setViewVisibility(R.id.progressBar, View.VISIBLE);

        viewHolder.setText(R.id.mTitleTextView, fileItem.getName());
        groupView.setTag(viewHolder);

        return groupView;
    }

    /**
     * 加分组的视图
     */
    private void addGroupViews() {
        for (FileItem group: groups) {
            View groupView = createGroupView(group);
            View lineView = getLineView();
            // Keys are paths: a repeated path keeps only its last row in the map, though every row
            // is still added to the layout.
            viewsByKey.put(group.getPath(), groupView);

            addView(groupView);
            addView(lineView);
        }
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
