/*
 * Content screen for the full junk clean, which shows placeholders for cache, uninstall residue
 * and install package categories while startFullScan runs. It owns the controller, an expandable
 * adapter and the JunkItem group list that the adapter reads. loadData builds these, wires the
 * list view and shows the loading view before the scan starts. onResult sends "scanning_depth"
 * results to the list and "clean_depth" results to updateResult. Group and child taps keep the
 * check states, group counts, group sizes and the overall selected total in step. startClean hands
 * the list to the controller and records a tracking event, and onDestroy cancels scanning and
 * cleaning.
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
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 垃圾清理内容展示界面
 *
 */
public class JunkCleanContentFragment extends FunctionContentFragment implements OnItemActionListener,
    ProgressCallback {
    public static final String TAG = JunkCleanContentFragment.class.getSimpleName();

    // 清理组件引用
    JunkScanner controller;
    // 列表适配器
    JunkExpandableAdapter adapter;

    /**
     * This is the same list instance handed to the adapter, and it is refilled in place by
     * setItems.
     */
    List<JunkItem> items;

    /**
     * 显示获取结果
     *
     * @param data
     */
    private void showResult(@NonNull JunkScanEvent data) {
        // setItems skips a null or empty list, so an empty scan leaves the existing rows and still
        // reveals the list view.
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
        // The group's count, state, icon and size below are derived from this new child state, so
        // the flip must happen first.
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
        // Refilling the existing list rather than replacing it keeps the adapter's reference
        // valid.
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
        final JunkItem item = items.get(groupPosition);
        // 计算父项选择类型
        item.checkState = getChildViewType(item);
        // 更新父项状态图标
        item.checkIcon = controller.getCheckIcon(item.checkState);
        // 更新父项已选数量
        item.selectedCount = getSelectedCount(item);
        // 父项选中时，更新父项大小
        item.selectedSize = item.checkState == 1 ? item.size : 0;
        // Applies the group's state and icon to its children through the controller. Just before
        // this, selectedSize became the full group size for state 1 and 0 for any other state, for
        // example 500 or 0.
        controller.setListState(item.children, item.checkState, item.checkIcon);
        // 刷新视图
        updateTotalSize();
        adapter.notifyDataSetChanged();
    }

    /**
     * 扫描结果
     *
     * @param result
     */
    private void handleScanResult(TaskResult result) {
        if (result == null) {
            return;
        }
        JunkScanEvent data = (JunkScanEvent)result;
        // 扫描结果展示
        showResult(data);
        // A size of 0 still shows the list but skips the selection refresh and the size message.
        if (data.size > 0) {
            refreshSelection();
            showMessage(FileSizeUtils.formatSizeDefault(data.size));
        }
        // The base showResult receives the event after the list is filled.
        super.showResult(data);
    }

    /**
     * 清理结果
     *
     * @param result
     */
    private void handleCleanResult(TaskResult result) {
        // Clean results change nothing in the list; the base updateResult handles them with 2000L.
        updateResult(result, 2000L);
    }

    /**
     * 初始化清理组件
     */
    private void initController() {
        // Creates the controller and adapter that setupAdapter, initOther and startClean depend on.
        controller = new JunkScanner(context, this);
        // items is created before the adapter is given it, so the adapter and the fragment share a
        // single list.
        items = new ArrayList<>();
        adapter = new JunkExpandableAdapter();
        adapter.setItems(items);
    }

    /**
     * 初始化适配器
     */
    private void setupAdapter() {
        listView.setAdapter(adapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setGroupIndicator(null);
    }

    /**
     * 开始扫描
     */
    private void beginScan() {
        startScanning();
    }

    /**
     * 开始扫描
     */
    private void startScanning() {
        showLoading();
        // The loading view is shown first, so the placeholders are visible while onProgress
        // reports items.
        controller.startFullScan();
    }

    /**
     * 显示加载状态
     */
    private void showLoading() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        fillScanItems();
    }

    /**
     * 显示扫描分类
     */
    private void fillScanItems() {
        // 获取扫描分类信息
        List<FileItem> scanItems = createScanItems();
        // 设置扫描分类信息
        loadView.setViewValues(scanItems);
    }

    /**
     * 获取全部扫描分类项
     *
     * @return
     */
    private List<FileItem> createScanItems() {
        // Three placeholders in this order, keyed by the same path strings that the
        // single-category screens match.
        List<FileItem> items = new ArrayList<>();
        items.add(createScanItem(context.getString(R.string.junkCach), "scanning_cach"));
        items.add(createScanItem(context.getString(R.string.junk_uninstallResidue), "scanning_fielResidues"));
        items.add(createScanItem(context.getString(R.string.junkUnpk), "scanning_apk"));
        return items;
    }

    /**
     * 展开所有组
     */
    private void expandAllGroups() {
        // Expands every group once the data is in, so children show without a tap.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * 更新全部选中项总大小
     */
    private void updateTotalSize() {
        if (ListUtils.isEmpty(items)) {
            return;
        }
        long totalSize = 0;
        // State-0 groups are skipped, and every other state adds selectedSize. For example, states
        // 1, 2 and 0 with sizes 300, 100 and 50 total 400.
        for (ProcessItem item : items) {
            if (item.checkState == 0) {// 0--未选中
                continue;
            }
            if (1 == item.checkState) {
                totalSize += item.selectedSize;
            } else {
                totalSize += item.selectedSize;
            }
        }

        showMessage(FileSizeUtils.formatSizeDefault(totalSize));
        // Unchecking the last checked child makes the total 0 and leads to stopScanning, while any
        // positive total calls refreshSelection.
        if (totalSize <= 0) {
            stopScanning();
        } else {
            refreshSelection();
        }
    }

    /**
     * 释放清理引擎
     */
    private void releaseController() {
        if (controller != null) {
            // Skipped if loadData never created the controller. Otherwise scans and any clean in
            // progress are cancelled before the base onDestroy runs.
            controller.cancelAllScans();
            controller.cancelClean();
        }
    }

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
        // Every progress item must be a JunkAppInfo; items whose package name fails
        // ListUtils.isNotEmpty are not shown.
        JunkAppInfo appInfo = (JunkAppInfo)item;
        if (ListUtils.isNotEmpty(appInfo.getPackageName())) {
            showItem(appInfo);
        }
    }

    @Override
    protected void loadData() {
        // The controller, list and adapter must exist before the list view is wired and before the
        // scan starts.
        initController();
        setupAdapter();
        beginScan();
    }

    /**
     * 垃圾扫描返回事件
     *
     * @param result
     */
    @Override
    public void onResult(TaskResult result) {
        // The result must be non-null, and paths other than these two are ignored.
        if ("clean_depth".equals(result.getPath())) {
            handleCleanResult(result);
        } else if ("scanning_depth".equals(result.getPath())) {
            handleScanResult(result);
        }
    }

    @Override
    protected void initOther() {
        // Depends on the adapter created in initController.
        adapter.setOnItemActionListener(this);
        listView.setOnGroupClickListener(new JunkGroupClickListener(this));
        listView.setOnChildClickListener(new JunkChildClickListener(this));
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
        // Records an analytics event through TrackerUtils each time a clean starts.
        TrackerUtils.trackEvent("各项功能", "点击", "功能-点击-深度清理");
    }

    @Override
    public void onDestroy() {
        releaseController();
        super.onDestroy();
    }
}
