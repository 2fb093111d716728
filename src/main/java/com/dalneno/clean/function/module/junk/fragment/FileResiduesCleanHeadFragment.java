package com.dalneno.clean.function.module.junk.fragment;

import com.dalneno.clean2.pro.R;

/**
 * Head for the uninstall residue screen, which differs from the base head only in its title
 * string, junk_uninstallResidue.
 */
public class FileResiduesCleanHeadFragment extends BaseJunkCleanHeadFragment {
    public static final String TAG = FileResiduesCleanHeadFragment.class.getSimpleName();

    @Override
    protected String getTitleText() {
        return context.getString(R.string.junk_uninstallResidue);
    }
}
