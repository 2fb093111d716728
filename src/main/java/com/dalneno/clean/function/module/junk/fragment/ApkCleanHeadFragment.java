/*
 * Head for the install package screen; it differs from BaseJunkCleanHeadFragment only in taking
 * its title from the junkUnpk string.
 */
package com.dalneno.clean.function.module.junk.fragment;

import com.dalneno.clean2.pro.R;

public class ApkCleanHeadFragment extends BaseJunkCleanHeadFragment {
    public static final String TAG = ApkCleanHeadFragment.class.getSimpleName();

    @Override
    protected String getTitleText() {
        return context.getString(R.string.junkUnpk);
    }
}
