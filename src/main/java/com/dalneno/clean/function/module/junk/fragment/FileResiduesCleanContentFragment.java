/*
 * Specialises the junk content screen for uninstall residue. It shows one scan category keyed
 * "scanning_fielResidues", starts the controller's default residue scan, and routes results by
 * their path.
 */
package com.dalneno.clean.function.module.junk.fragment;

import com.dalneno.clean.function.bean.FileItem;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean2.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 软件残留清理界面
 *
 */
public class FileResiduesCleanContentFragment extends BaseJunkCleanContentFragment {
    public static final String TAG = FileResiduesCleanContentFragment.class.getSimpleName();

    @Override
    public void onResult(TaskResult result) {
        // The result must be non-null. "clean_depth" goes to updateResult with 2000L,
        // "scanning_fielResidues" is handled as the scan result, and any other path is ignored.
        if ("clean_depth".equals(result.getPath())) {
            updateResult(result, 2000L);
        } else if ("scanning_fielResidues".equals(result.getPath())) {
            handleScanResult(result);
        }
    }

    @Override
    protected List<FileItem> createScanItems() {
        List<FileItem> items = new ArrayList<>();
        items.add(createScanItem(context.getString(R.string.junk_uninstallResidue), "scanning_fielResidues"));
        return items;
    }

    @Override
    protected void startScan() {
        controller.startResidueScanDefault();
    }
}
