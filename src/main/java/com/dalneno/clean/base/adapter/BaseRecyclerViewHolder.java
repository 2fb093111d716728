/*
 * Common RecyclerView holder base; the protected constructor limits creation to subclasses and
 * this package.
 */
package com.dalneno.clean.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
