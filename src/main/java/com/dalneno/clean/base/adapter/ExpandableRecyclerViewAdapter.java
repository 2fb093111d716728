/*
 * Abstract RecyclerView adapter with no members beyond two nested holder types, one for group rows
 * and one for child rows; subclasses supply every adapter method.
 */
package com.dalneno.clean.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @param <T> 数据类型
 */
public abstract class ExpandableRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class GroupViewHolder extends BaseRecyclerViewHolder{
        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ChildViewHolder extends BaseRecyclerViewHolder{
        public ChildViewHolder(View itemView) {
            super(itemView);
        }
    }
}
