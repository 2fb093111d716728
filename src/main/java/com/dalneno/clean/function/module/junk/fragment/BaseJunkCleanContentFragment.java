/*
 * Shared content screen for the single-category junk cleans. It owns a JunkScanner, an expandable
 * adapter and the list of JunkItem groups that the adapter reads. loadData creates these, attaches
 * the adapter and shows the loading view before the subclass's startScan runs, and subclasses send
 * scan results from onResult to handleScanResult. Taps on groups and children toggle check states,
 * keep each group's selected count and size in step with its children, and recompute the selected
 * total shown in the message. startClean passes the whole group list to the controller.
 */
package com.dalneno.clean.function.module.junk.fragment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalneno.clean.function.adapter.OnItemActionListener;
import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.bean.FileItem;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.callback.ProgressCallback;
import com.dalneno.clean.function.fragment.FunctionContentFragment;
import com.dalneno.clean.function.module.junk.adapter.JunkExpandableAdapter;
import com.dalneno.clean.function.module.junk.callback.JunkScanner;
import com.dalneno.clean.function.module.junk.event.JunkScanEvent;
import com.dalneno.clean.function.module.junk.info.JunkAppInfo;
import com.dalneno.clean.function.module.junk.model.JunkItem;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.utils.FileSizeUtils;
import com.dalneno.common.clean.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 垃圾清理内容界面基类
 *
 */
public abstract class BaseJunkCleanContentFragment extends FunctionContentFragment implements OnItemActionListener,
    ProgressCallback {

    /**
     * Created in loadData, and all scan, clean and check-icon calls go through it, so it stays
     * null until loadData runs.
     */
    protected JunkScanner controller;
    JunkExpandableAdapter adapter;
    /**
     * This is the same list instance that initController hands to the adapter. setItems refills it
     * in place, so the adapter sees new data without being given a new list.
     */
    List<JunkItem> items;

    /**
     * 显示获取结果
     *
     * @param data
     */
    private void showResult(@NonNull JunkScanEvent data) {
        // setItems ignores a null or empty list, so a scan with no items still switches to the
        // list view with whatever rows the list already holds.
        setItems(data.items);
        expandAllGroups();
        loadView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * 子项点击事件
     *
     * @param groupPosition
     * @param childPosition
     */
    final void toggleChild(int groupPosition, int childPosition) {
        final JunkItem item = adapter.dispatchChildAction(groupPosition, childPosition);
        if (item == null) {
            return;
        }
        // State 0 becomes 1, and any non-zero state becomes 0.
        item.checkState = item.checkState == 0 ? 1 : 0;
        // The group updates below read the child's new state, so the flip must happen first.
        item.checkIcon = controller.getCheckIcon(item.checkState);
        // 该子项被选中，则父项可能随之被选中
        final JunkItem groupItem = adapter.dispatchGroupAction(groupPosition);
        // 更新父项已选数量
        groupItem.selectedCount += getSortOrder(item);
        // 根据子项计算父项选择类型
        groupItem.checkState = getGroupState(groupItem.children);
        // 更新父项状态图标
        groupItem.checkIcon = controller.getCheckIcon(groupItem.checkState);
        // 根据子项的选择状态，更新父项的已选大小
        groupItem.selectedSize += getSignedSize(item);
        // 刷新视图
        updateTotalSize();
        adapter.notifyDataSetChanged();
    }

    /**
     * 存储数据
     *
     * @param itemList
     */
    private void setItems(List<JunkItem> itemList) {
        // Clearing and refilling the existing list keeps the adapter's reference to it valid.
        if (!ListUtils.isEmpty(itemList)) {
            items.clear();
            items.addAll(itemList);
            // 刷新视图
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 父项点击事件
     *
     * @param groupPosition
     */
    private void toggleGroup(int groupPosition) {
        if (ListUtils.isOutOfBounds(items, groupPosition)) {
            return;
        }
        // Reads from items directly, which is the same list the adapter was given.
        final JunkItem item = items.get(groupPosition);
        // 计算父项选择类型
        item.checkState = getChildViewType(item);
        // 更新父项状态图标
        item.checkIcon = controller.getCheckIcon(item.checkState);
        // 更新父项已选数量
        item.selectedCount = getSelectedCount(item);
        // 父项选中时，更新父项大小
        item.selectedSize = item.checkState == 1 ? item.size : 0;
        // Pushes the group's new state and icon to its children through the controller. The
        // group's selectedSize was set just before: a group of size 500 gets 500 when its state is
        // 1 and 0 for any other state.
        controller.setListState(item.children, item.checkState, item.checkIcon);
        // 刷新视图
        updateTotalSize();
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化清理组件
     */
    private void initController() {
        // Must run before setupListView, which hands this adapter to the list view.
        controller = new JunkScanner(context, this);
        items = new ArrayList<>();
        adapter = new JunkExpandableAdapter();
        adapter.setItems(items);
    }

    /**
     * 初始化适配器
     */
    private void setupListView() {
        listView.setAdapter(adapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setGroupIndicator(null);
    }

    /**
     * 开始扫描
     */
    private void startScanning() {
        showLoading();
        startScan();
    }

    /**
     * 更新全部选中项总大小
     */
    private void updateTotalSize() {
        if (ListUtils.isEmpty(items)) {
            return;
        }
        long totalSize = 0;
        // Groups in state 0 are skipped, and every other state adds the group's selectedSize. For
        // example, states 1, 2 and 0 with selected sizes 300, 100 and 50 give 400.
        for (ProcessItem item : items) {
            if (item.checkState == 0) { // 0--未选中
                continue;
            }
            if (1 == item.checkState) {
                totalSize += item.selectedSize;
            } else {
                totalSize += item.selectedSize;
            }
        }

        showMessage(FileSizeUtils.formatSizeDefault(totalSize));
        // Unchecking the last checked child drops the total to 0, which ends in stopScanning,
        // while any positive total calls refreshSelection.
        if (totalSize <= 0) {
            stopScanning();
        } else {
            refreshSelection();
        }
    }

    /**
     * 显示扫描分类
     */
    private void showScanPlaceholder() {
        // 获取扫描分类信息
        List<FileItem> scanItems = createScanItems();
        // 设置扫描分类信息
        loadView.setViewValues(scanItems);
    }

    /**
     * 展开所有组
     */
    private void expandAllGroups() {
        // Expands every group once the data is in, so children are visible without a tap.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * 创建扫描分类项
     *
     * @param context 显示名称
     * @param path 扫描分类标识
     * @return
     */
    protected FileItem createScanItem(@NonNull String context, @NonNull String path) {
        FileItem item = new FileItem();
        item.setName(context);
        item.setPath(path);
        return item;
    }

    @Override
    public void onGroupAction(int groupPosition) {
        toggleGroup(groupPosition);
    }

    @Override
    public void onChildAction(int groupPosition, int childPosition) {
        toggleChild(groupPosition, childPosition);
    }

    @Override
    public void onProgress(CleanItem item) {
        if (item == null) {
            return;
        }
        // Every progress item must be a JunkAppInfo for this cast to succeed. Items whose package
        // name fails ListUtils.isNotEmpty are not shown.
        JunkAppInfo appInfo = (JunkAppInfo)item;
        if (ListUtils.isNotEmpty(appInfo.getPackageName())) {
            showItem(appInfo);
        }
    }

    @Override
    protected void loadData() {
        // Order matters here: the controller, list and adapter must exist before the list view is
        // wired and before the scan can report progress.
        initController();
        setupListView();
        startScanning();
    }

    /**
     * 垃圾扫描返回事件
     *
     * @param result
     */
    protected void handleScanResult(TaskResult result) {
        if (result == null) {
            return;
        }
        // The scan result must be a JunkScanEvent.
        JunkScanEvent data = (JunkScanEvent)result;
        // 扫描结果展示
        showResult(data);
        // With a size of 0 the list is still shown, but the selection refresh and the size message
        // are skipped.
        if (data.size > 0) {
            refreshSelection();
            showMessage(FileSizeUtils.formatSizeDefault(data.size));
        }
        // Passes the event to the base class's showResult after the list is populated.
        super.showResult(data);
    }

    @Override
    protected void initOther() {
        // Uses the adapter, so initController must already have run.
        adapter.setOnItemActionListener(this);
        listView.setOnGroupClickListener(new BaseJunkGroupClickListener(this));
        listView.setOnChildClickListener(new BaseJunkChildClickListener(this));
    }

    @Override
    public void initActivity() {
    }

    /**
     * 清理选中项
     */
    @Override
    public void startClean() {
        // The whole group list, with its check states, goes to the controller.
        controller.startClean(items);
        showScanning();
    }

    /**
     * Supplies the categories for the loading view; in the subclasses, their paths are the strings
     * that onResult matches.
     */
    protected abstract List<FileItem> createScanItems();

    /**
     * Called after the loading view is shown; each subclass picks which controller scan to start.
     */
    protected abstract void startScan();

    /**
     * 显示加载状态
     */
    protected void showLoading() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        // Fills the loading view with the subclass's scan categories.
        showScanPlaceholder();
    }
}
