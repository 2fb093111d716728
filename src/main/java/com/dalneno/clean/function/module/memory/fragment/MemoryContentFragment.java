/*
 * Content pane of the memory clean screen: it starts a running-app scan through MemoryCleanModule,
 * fills an expandable list from the result and shows the selected size total. Scan and clean
 * results come back through onResult, told apart by the result path, and progress items arrive
 * through onProgress. Clicks from the listeners and the adapter's OnItemActionListener callbacks
 * end in toggleChild or toggleGroup, which edit AppMemoryItem fields, recompute the total and
 * refresh the adapter. The items list is handed to the adapter once, so it is refilled in place
 * rather than replaced.
 */
package com.dalneno.clean.function.module.memory.fragment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalneno.clean.function.adapter.OnItemActionListener;
import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.bean.FileItem;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.callback.ProgressCallback;
import com.dalneno.clean.function.fragment.FunctionContentFragment;
import com.dalneno.clean.function.module.memory.cleaner.MemoryCleanModule;
import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.clean.function.module.memory.model.MemoryCheckItem;
import com.dalneno.clean.function.module.memory.model.MemoryResult;
import com.dalneno.clean.function.module.memory.adapter.MemoryExpandableAdapter;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.utils.FileSizeUtils;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MemoryContentFragment extends FunctionContentFragment implements OnItemActionListener, ProgressCallback {

    public static final String TAG = MemoryContentFragment.class.getSimpleName();

    /**
     * Set in initPresenter; it supplies the icons for check and group states and runs the scan and
     * the clean.
     */
    MemoryCleanModule presenter;

    MemoryExpandableAdapter adapter;

    //适配器数据源
    List<AppMemoryItem> items;

    /**
     * Flips one child between 0 and 1 and brings its group in line. The first argument is the
     * group position and the second the child position, as the click listener passes them; if the
     * adapter returns no child, nothing changes.
     */
    final void toggleChild(int index, int groupIndex) {

        AppMemoryItem childItem = adapter.dispatchChildAction(index, groupIndex);
        if (childItem == null) return;

        childItem.checkState = (childItem.checkState == 0) ? 1 : 0;
        childItem.checkIcon = presenter.getCheckIcon(childItem.checkState);

        AppMemoryItem groupItem = adapter.dispatchGroupAction(index);

        // selectedCount and selectedSize move by the amounts for this one child, while checkState
        // is recomputed from all children.
        groupItem.selectedCount += getSortOrder(childItem);
        groupItem.checkState = getGroupState(groupItem.children);
        groupItem.checkIcon = presenter.getCheckIcon(groupItem.checkState);
        groupItem.selectedSize += getSignedSize(childItem);

        // Runs after the group update, because the total sums each group's selectedSize.
        updateTotalSize();

        adapter.notifyDataSetChanged();
    }

    /**
     * An empty result leaves the current rows on screen.
     */
    private void updateItems(List<AppMemoryItem> data) {
        if (ListUtils.isEmpty(data))
            return;

        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * 切换某个Group及子item项，如果此Group被勾选，则状态取反已勾选
     *
     * @param index Group索引
     */
    private void toggleGroup(int index) {

        if (ListUtils.isOutOfBounds(items, index)) return;

        AppMemoryItem item = items.get(index);

        item.checkState = getChildViewType(item);
        item.checkIcon = presenter.getCheckIcon(item.checkState);
        item.selectedCount = getSelectedCount(item);
        // The group's size counts fully when its new state is 1 and not at all otherwise.
        item.selectedSize = item.checkState == 1 ? item.size : 0;

        presenter.setListState(item.children, item.checkState, item.checkIcon);

        updateTotalSize();

        adapter.notifyDataSetChanged();
    }

    /**
     * 更新数据，刷新界面
     *
     * @param result 扫描结果
     */
    private void onScanResult(TaskResult result) {
        if (result != null) {
            MemoryResult memoryResult = (MemoryResult) result;
            showCleanResult(memoryResult);
            super.showResult(memoryResult);
        }
    }

    /**
     * 清理完成回调
     */
    private void onCleanResult(TaskResult result) {

        MemoryResult memoryResult = (MemoryResult) result;

        if (memoryResult.expanded) {

        }

        super.updateResult(result, 0);
    }

    @Override
    protected void loadData() {
        initPresenter();
        initListView();
        loadMemoryData();
    }

    @Override
    public void onResult(TaskResult result) {
        // Paths are compared with equals: 'scanning' marks scan results, 'cleanning' marks clean
        // results, and any other path is ignored.
        if ("scanning".equals(result.getPath())) {
            onScanResult(result);
        } else if ("cleanning".equals(result.getPath())) {
            onCleanResult(result);
        }
    }

    @Override
    protected void initOther() {
        // The adapter must already exist, so this depends on initPresenter having run.
        adapter.setOnItemActionListener(this);
        listView.setOnGroupClickListener(new MemoryGroupClickListener(this));
        listView.setOnChildClickListener(new MemoryChildClickListener(this));
    }

    @Override
    public void initActivity() {

    }

    @Override
    public void startClean() {
        presenter.startClean(items);
        showScanning();
        TrackerUtils.trackEvent("各项功能", "点击", "功能-点击-内存加速");
    }

    private void initPresenter() {
        // items is created before the adapter receives it; initListView then attaches this adapter
        // to listView.
        presenter = new MemoryCleanModule(context, this);
        items = new ArrayList<>();
        adapter = new MemoryExpandableAdapter();
        adapter.setItems(items);
    }

    private void initListView() {
        listView.setAdapter(adapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setGroupIndicator(null);
    }

    private void loadMemoryData() {
        startScan();
    }

    private void startScan() {
        showLoadView();
        presenter.startScan();
    }

    private void showLoadView() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        setScanningValues();
    }

    private void setScanningValues() {
        loadView.setViewValues(buildScanningItems());
    }

    private List<FileItem> buildScanningItems() {

        List<FileItem> list = new ArrayList<>();
        list.add(createItem(context.getString(R.string.running_app), "scanning"));

        return list;
    }

    /**
     * 总计需要清理/已经清理的内存
     */
    private void updateTotalSize() {

        if (ListUtils.isEmpty(items)) return;

        // Sums selectedSize over groups whose checkState is not 0. Example: a group of 30 MB at
        // state 1 and a group of 20 MB at state 0 give 30 MB. A total of 0 or less calls
        // stopScanning, and anything above calls refreshSelection.
        long total = 0;

        for (ProcessItem item : items) {
            if (item.checkState == 0) continue;

            if (1 == item.checkState) {
                total += item.selectedSize;
            } else {
                total += item.selectedSize;
            }
        }

        showMessage(FileSizeUtils.formatSizeDefault(total));

        if (total <= 0) {
            stopScanning();
        } else {
            refreshSelection();
        }

    }

    protected FileItem createItem(@NonNull String name, @NonNull String path) {
        FileItem item = new FileItem();
        item.setName(name);
        item.setPath(path);
        return item;
    }

    @Override
    public void onGroupAction(int position) {
        toggleGroup(position);
    }

    @Override
    public void onChildAction(int groupPosition, int childPosition) {
        toggleChild(groupPosition, childPosition);
    }

    @Override
    protected void showResult(TaskResult result) {
        super.showResult(result);
    }

    /**
     * 展示扫描结果
     */
    private void showCleanResult(@NonNull MemoryResult memoryResult) {
        // Refills the list and the message before expanding group 0, which expects at least one
        // group, and only then swaps the load view for the list.
        updateItems(memoryResult.items);
        updateCleanedState();
        listView.expandGroup(0);
        loadView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新文字描述
     */
    void updateCleanedState() {

        // Looks only at the first group. checkedCount counts children at state 0, and total sums
        // the sizes of those at state 1. Example: three children at 0, 0 and 1 (20 MB) give 20 MB
        // and refreshSelection; with all three at 0, stopScanning runs.
        if (ListUtils.isEmpty(items)) return;

        long total = 0;
        int checkedCount = 0;

        AppMemoryItem memoryItem = items.get(0);
        if (memoryItem == null || ListUtils.isEmpty(memoryItem.children))
            return;

        for (ProcessItem item : memoryItem.children) {
            if (item.checkState == 0) {
                checkedCount++;
                continue;
            }

            if (1 == item.checkState) {
                total += item.size;
            }
        }

        showMessage(FileSizeUtils.formatSizeDefault(total));

        if (checkedCount == memoryItem.children.size()) {
            stopScanning();
        } else {
            refreshSelection();
        }
    }

    @Override
    public void onProgress(CleanItem item) {
        // Progress items are cast to MemoryCheckItem before showItem.
        if (item != null) {
            showItem((MemoryCheckItem) item);
        }
    }
}
