/*
 * Caches the child views of one list item by id, so repeated binds skip findViewById. Setters for
 * text, images, visibility and toggle state go through that cache.
 */
package com.dalneno.clean.base.adapter;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.clean.ui.view.toggleButton.ToggleButton;

/**
 * 给列表item复用创建
 */
public class ViewHolderHelper {

    private View itemView;
    private SparseArray<View> views;

    public ViewHolderHelper(View itemView) {
        this.itemView = itemView;
        views = new SparseArray<View>();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first call for an id looks it up under itemView and stores it. A missing id stores
        // null, so it is searched again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            try {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cast is unchecked: asking for the wrong type throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public void setViewVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        // This setter, setToggleChecked and setImageResource have no null check, so the id must
        // exist in itemView.
        ImageView imageView = getView(viewId);
        imageView.setImageDrawable(drawable);
    }

    public void setText(int viewId, String text) {
        TextView textView = getView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setToggleChecked(int viewId, boolean check) {
        ToggleButton toggleButton = getView(viewId);
        if (check) {
            toggleButton.toggleOn();
        } else {
            toggleButton.toggleOff();
        }
    }

    public void setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
    }
}
