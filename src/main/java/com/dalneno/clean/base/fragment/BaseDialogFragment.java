/*
 * Dialog fragment base whose view is an empty FrameLayout made in onCreate. onCreateView returns
 * it with the title bar removed. onViewCreated then runs initViews, setListeners, loadData and
 * initOther in that order. onDestroy detaches it from its parent.
 */
package com.dalneno.clean.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.dalneno.clean.CleanApplication;

public abstract class BaseDialogFragment extends DialogFragment{

    protected Context context;
    protected ViewGroup container;

    protected abstract void initViews(View contentView, @Nullable Bundle savedInstanceState);

    protected abstract void setListeners();

    protected abstract void loadData();

    protected abstract void initOther();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context holds the application instance, not the host activity, and the container is
        // built from it once per fragment instance.
        context = CleanApplication.getInstance();
        container = new FrameLayout(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container arguments are unused; subclasses add their content to the
        // returned FrameLayout in initViews.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return this.container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If the container has no parent, the cast gives null and the resulting exception is
            // caught by the empty block.
            if ( this.container != null ){
                ((ViewGroup ) (this.container.getParent())).removeView(container);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
        setListeners();
        loadData();
        initOther();
    }
}
