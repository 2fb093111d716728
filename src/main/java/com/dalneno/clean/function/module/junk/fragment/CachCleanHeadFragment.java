package com.dalneno.clean.function.module.junk.fragment;

import com.dalneno.clean2.pro.R;

/**
 * Head for the cache screen; only its title, from the junkCach string, differs from the base head.
 */
public class CachCleanHeadFragment extends BaseJunkCleanHeadFragment {
    public static final String TAG = CachCleanHeadFragment.class.getSimpleName();

    @Override
    protected String getTitleText() {
        return context.getString(R.string.junkCach);
    }
}
