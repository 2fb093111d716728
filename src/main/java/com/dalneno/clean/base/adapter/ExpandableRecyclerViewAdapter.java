package com.dalneno.clean.base.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * @param <T> 数据类型
 */
public abstract class ExpandableRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Separate types let the adapter tell group rows from child rows.
     */
    public static class GroupViewHolder extends BaseRecyclerViewHolder{
    }

    public static class ChildViewHolder extends BaseRecyclerViewHolder{
    }
}
