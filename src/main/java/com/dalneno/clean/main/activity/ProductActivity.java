/*
 * A static page: the BaseActivity hooks only set the layout and the toolbar title.
 */
package com.dalneno.clean.main.activity;

import com.dalneno.clean.base.activity.BaseActivity;
import com.dalneno.clean2.pro.R;

/**
 * The About screen's product row: a page about the maker's other products.
 */
public class ProductActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_product);
    }

    /**
     * No listeners or extra setup are needed. The empty overrides exist only to satisfy
     * BaseActivity's hooks.
     */
    @Override
    protected void setListeners() {
    }

    @Override
    protected void loadData() {
        setToolbarTitle(R.string.product_title);
    }

    @Override
    protected void initOther() {
    }
}
