/*
 * Content pane of the phone clean screen, sharing the memory module's adapter, data model and
 * presenter. The list holds three groups: two entry rows that open other functions, and group 2,
 * which the code expects to hold the running apps. loadPhoneData either scans through
 * startPhoneScan or, when the last memory clean is under a minute old, shows only the two entry
 * groups and hides the header. Scan results arrive through onResult under the path 'phoneing' and
 * clean results under 'cleanning'. Toggles from clicks and adapter callbacks update the
 * AppMemoryItem fields, the size total and the adapter.
 */
package com.dalneno.clean.function.module.phonememory.fragment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.function.adapter.OnItemActionListener;
import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.bean.FileItem;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.callback.ProgressCallback;
import com.dalneno.clean.function.fragment.FunctionContentFragment;
import com.dalneno.clean.function.module.memory.adapter.MemoryExpandableAdapter;
import com.dalneno.clean.function.module.memory.cleaner.MemoryCleanModule;
import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.clean.function.module.memory.model.MemoryCheckItem;
import com.dalneno.clean.function.module.memory.model.MemoryResult;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.utils.FileSizeUtils;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;
import com.dalneno.common.clean.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class PhoneContentFragment extends FunctionContentFragment implements OnItemActionListener, ProgressCallback {

    public static final String TAG = PhoneContentFragment.class.getSimpleName();

    MemoryCleanModule presenter;

    MemoryExpandableAdapter adapter;

    //适配器数据源
    List<AppMemoryItem> items;

    /**
     * As in the memory screen, the first argument is the group position and the second the child
     * position. The child flips between 0 and 1, and its group's count, state, icon and size
     * follow.
     */
    final void toggleChild(int index, int groupIndex) {

        AppMemoryItem childItem = adapter.dispatchChildAction(index, groupIndex);
        if (childItem == null) return;

        childItem.checkState = (childItem.checkState == 0) ? 1 : 0;
        childItem.checkIcon = presenter.getCheckIcon(childItem.checkState);

        AppMemoryItem groupItem = adapter.dispatchGroupAction(index);

        // selectedCount and selectedSize change by the amounts for this one child, while
        // checkState is recomputed from all children.
        groupItem.selectedCount += getSortOrder(childItem);
        groupItem.checkState = getGroupState(groupItem.children);
        groupItem.checkIcon = presenter.getCheckIcon(groupItem.checkState);
        groupItem.selectedSize += getSignedSize(childItem);

        updateTotalSize();

        adapter.notifyDataSetChanged();
    }

    /**
     * An empty list leaves the rows as they are; otherwise the adapter's list is refilled in
     * place.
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

        // selectedSize follows the new state, taking the whole group size when it is 1 and 0
        // otherwise; the children then get the same state and icon.
        item.checkState = getChildViewType(item);
        item.checkIcon = presenter.getCheckIcon(item.checkState);
        item.selectedCount = getSelectedCount(item);
        item.selectedSize = (item.checkState == 1) ? item.size : 0;

        presenter.setListState(item.children, item.checkState, item.checkIcon);
        updateTotalSize();

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        initPresenter();
        initListView();
        loadPhoneData();
    }

    @Override
    public void onResult(TaskResult result) {
        // Scan results use the path 'phoneing' here, unlike the memory screen; 'cleanning' marks
        // clean results, and other paths are ignored.
        if ("phoneing".equals(result.getPath())) {
            onScanResult(result);
        } else if ("cleanning".equals(result.getPath())) {
            onCleanResult(result);
        }
    }

    @Override
    protected void initOther() {
        adapter.setOnItemActionListener(this);

        listView.setOnGroupClickListener(new PhoneGroupClickListener(this));
        listView.setOnChildClickListener(new PhoneChildClickListener(this));

    }

    @Override
    public void initActivity() {

    }

    @Override
    public void startClean() {
        // Cleans the whole items list, then shows the scanning state and logs a tracking event.
        presenter.startClean(items);
        showScanning();
        TrackerUtils.trackEvent("各项功能", "点击", "功能-点击-手机加速");
    }

    private void initPresenter() {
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

    private void loadPhoneData() {
        // Reads the last memory clean time, with 0 as the default. A time older than a minute
        // triggers a scan; otherwise two groups built by createGroup replace the list and the
        // activity header is hidden.
        long cleanTime = SettingsStore.getLong(context, "MemoryCleanTime", 0L);
        if (FileSizeUtils.isOlderThanOneMinute(cleanTime)) {
            showLoadView();
            startScan();
        } else {
            List<AppMemoryItem> items = new ArrayList<>();
            items.add(createGroup(context.getString(R.string.auto_launch_manager)));
            items.add(createGroup(context.getString(R.string.cpu_cooling)));
            updateItems(items);
            ((FunctionActivity)getActivity()).hideHeader();
        }
    }

    private void startScan() {
        // The load view is shown by the caller, not here.
        presenter.startPhoneScan();
    }

    private void showLoadView() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        setScanningValues();
    }

    private void setScanningValues() {
        loadView.setViewValues(buildScanningItems());
    }

    /**
     * One 'scanning' placeholder row per group, in the order auto launch, CPU cooling, running
     * apps.
     */
    private List<FileItem> buildScanningItems() {

        List<FileItem> list = new ArrayList<>();
        list.add(createItem(context.getString(R.string.auto_launch_manager), "scanning"));
        list.add(createItem(context.getString(R.string.cpu_cooling), "scanning"));
        list.add(createItem(context.getString(R.string.running_app), "scanning"));

        return list;
    }

    /**
     * 总计需要清理/已经清理的内存
     */
    private void updateTotalSize() {

        if (ListUtils.isEmpty(items)) return;

        // Sums selectedSize over groups whose checkState is not 0; a total of 0 or less calls
        // stopScanning, and anything more calls refreshSelection. Example: selectedSize 0 at state
        // 0 and 45 MB at state 1 give 45 MB.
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

    /**
     * 清理完成
     */
    private void onCleanResult(TaskResult result) {

        MemoryResult memoryResult = (MemoryResult) result;

        if (memoryResult.expanded) {

        }

        super.updateResult(result, 0);
    }

    /**
     * 展示扫描结果
     */
    private void showCleanResult(@NonNull MemoryResult memoryResult) {
        // Expands group 2, so the scan result needs at least three groups; updateCleanedState
        // reads the same index.
        updateItems(memoryResult.items);
        updateCleanedState();
        listView.expandGroup(2);
        loadView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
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
     * 更新手机内存清理状态
     */
    void updateCleanedState() {

        // Reads only group 2, so items must hold at least three entries or ArrayList.get throws
        // IndexOutOfBoundsException. checkedCount counts children at state 0, and total sums the
        // sizes of those at state 1; when every child is at 0, stopScanning runs. Example:
        // children at 0, 1 (30 MB) and 1 (10 MB) give 40 MB and refreshSelection.
        AppMemoryItem memoryItem = items.get(2);
        if (ListUtils.isEmpty(memoryItem.children))
            return;

        long total = 0;
        int checkedCount = 0;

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

    /**
     * Builds an entry group that is unchecked, with groupState 2, the no-data icon and state 1;
     * its children are not set here.
     */
    public AppMemoryItem createGroup(String name) {
        AppMemoryItem checkItem = new AppMemoryItem();
        checkItem.title = name;
        checkItem.checkState = 0;
        checkItem.groupState = 2;
        checkItem.groupIcon = R.drawable.icon_group_not_data;
        checkItem.state = 1;
        return checkItem;
    }

}
