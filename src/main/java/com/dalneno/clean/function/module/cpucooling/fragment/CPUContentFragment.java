/*
 * Drives the CPU cooling screen. A battery broadcast supplies the peak temperature, which starts a
 * counting thread for the header and a CPU scan shown behind a loading view. Scan and clean
 * results come back through onResult, told apart by their path, and fill the items list that the
 * adapter displays. Group and child taps change check states, then updateTotal recomputes the
 * selected size and switches the header between stopScanning and refreshSelection.
 */
package com.dalneno.clean.function.module.cpucooling.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalneno.clean.function.adapter.OnItemActionListener;
import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.bean.FileItem;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.callback.ProgressCallback;
import com.dalneno.clean.function.fragment.FunctionContentFragment;
import com.dalneno.clean.function.module.cpucooling.adapter.CpuCoolingAdapter;
import com.dalneno.clean.function.module.memory.cleaner.MemoryCleanModule;
import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.clean.function.module.memory.model.MemoryResult;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.clean.widget.FunctionExpandableListView;
import com.dalneno.clean.widget.FunctionGroupsLoadView;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Cpu指数的功能页面</p>
 */
public class CPUContentFragment extends FunctionContentFragment
		implements OnItemActionListener, ProgressCallback {

	public final static String TAG = CPUContentFragment.class.getSimpleName();

	private FunctionExpandableListView expandableList;
	private FunctionGroupsLoadView loadView;



	@Override
	protected void initOther() {
		// Adapter actions come back to onGroupAction and onChildAction; the list listeners also
		// reach this fragment's fields and toggleChild.
		adapter.setOnItemActionListener(this);
		expandableList.setOnGroupClickListener(new GroupClickListener(CPUContentFragment.this));
		expandableList.setOnChildClickListener(new ChildClickListener(CPUContentFragment.this));
    }

	@Override
	public void onProgress(CleanItem item) {

	}

	@Override
	public void initActivity() {

	}


	@Override
	protected void loadData() {
		initData();
		initList();
		initExtras();

	}

	@Override
	public void startClean() {
		scanner.startClean(items);
		showScanning();
		TrackerUtils.trackEvent(
				"各项功能",
				"点击",
				"功能-点击-CPU降温"
		);
	}

	/**
	 * scanner, items and adapter are package-visible so the click listeners can reach them; all
	 * three are created in initData.
	 */
	MemoryCleanModule scanner;
	List<AppMemoryItem> items;
	CpuCoolingAdapter adapter;

	//数据初始化
	private void initData() {

		scanner = new MemoryCleanModule(context, this);
		items = new ArrayList<>();
		adapter = new CpuCoolingAdapter();
		// updateItems clears and refills this same list object rather than assigning a new one,
		// then notifies the adapter.
		adapter.setItems(items);

	}

	//列表初始化
	private void initList() {
		expandableList.setAdapter(adapter);
		expandableList.setCacheColorHint(0);
		expandableList.setGroupIndicator(null);
	}

	//批量扫描项目点击事件
	@Override
	public void onGroupAction(int groupPosition) {
		toggleGroup(groupPosition);
	}

	//批量扫描子项点击事件
	@Override
	public void onChildAction(int groupPosition, int childPosition) {
		toggleChild(groupPosition, childPosition);
	}


	/**
	 * 子项选中事件
	 */
	final void toggleChild(int groupPosition, int childPosition) {

		//获取当前选中子项并赋值状态
		AppMemoryItem item = adapter.dispatchChildAction(groupPosition, childPosition);
		if (item == null) {
			return;
		}
		// A state of 0 becomes 1 and any other value, such as 1, becomes 0.
		item.checkState = item.checkState == 0 ? 1: 0;
		item.checkIcon = scanner.getCheckIcon(item.checkState);
		//获取父项并赋值状态
		AppMemoryItem parent =
				adapter.dispatchGroupAction(groupPosition);
		// The parent is updated step by step: its count and size grow by values computed from this
		// child, while its check state is recomputed from all its children.
		parent.selectedCount += this.getSortOrder(item);
		parent.checkState = getGroupState(parent.children);
		parent.checkIcon = scanner.getCheckIcon(parent.checkState);
		//设置大小
		parent.selectedSize += this.getSignedSize(item);
		//更新总数
		updateTotal();
		adapter.notifyDataSetChanged();
	}

	private void initExtras() {
	}



	//开始扫描
	final void startScan() {
		// Shows the loading view before the scan starts; the scan result arrives in onResult with
		// path cpu_scanning, which hides it again.
		showLoading();
		scanner.startCpuScan();

	}

	//展示Loading等待
	private void showLoading() {
		expandableList.setVisibility(View.GONE);
		loadView.setVisibility(View.VISIBLE);
		showItems();
	}

	//展示loading列表项
	private void showItems() {
		loadView.setViewValues(buildItems());
	}

	//构建Loading列表项
	private List<FileItem> buildItems() {
		List<FileItem> fileItems = new ArrayList<FileItem>();
		fileItems.add(createItem(context
				.getString(R.string.heating_app), "cpu_scanning"));
		return fileItems;
	}

	//根据每项的路径生成显示文字
	protected FileItem createItem(@NonNull String name,
								  @NonNull String path) {
		FileItem item = new FileItem();
		item.setName(name);
		item.setPath(path);
		return item;
	}

	//加载广播
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state to
		// BatteryReceiver right away.
		getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
	//消除广播
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(batteryReceiver);
	}
	//通过广播获取手机温度
	int maxTemperature;
	/**
	 * coolingStarted stays true after the first positive reading, so the counting thread and the
	 * scan start once per fragment instance.
	 */
	boolean coolingStarted = false;
	private BroadcastReceiver batteryReceiver= new BatteryReceiver(CPUContentFragment.this);

	//开启降温线程
	final void startTemperatureThread() {
		TemperatureThread temperatureThread = new TemperatureThread(CPUContentFragment.this);
		temperatureThread.start();
	}

	/**
	 * Built when the fragment is constructed, so it handles messages on that thread's looper;
	 * TemperatureThread sends its steps here.
	 */
	Handler temperatureHandler = new TemperatureHandler(CPUContentFragment.this);

	@Override
	protected void initViews(View convertView, Bundle savedInstanceState) {
		inflateContent(context, R.layout.view_junk_clean2);
	}

	@Override
	protected void setListeners() {
		// expandableList and loadView stay null until this lookup runs.
		expandableList = (FunctionExpandableListView) findView(R.id.mExpandableListView);
		loadView = (FunctionGroupsLoadView) findView(R.id.mFunctionGroupsLoadView);
	}

	/**
	 * 清理结果
	 */
	private void handleCleanResult(TaskResult result) {
		MemoryResult memoryResult = (MemoryResult) result;

		if (memoryResult.expanded) {
		}
		updateResult(result, 1000L);
	}

	/**
	 * 展示扫描结果
	 */
	private void handleScanResult(TaskResult result) {
		if (result == null) {
			return;
		}
		MemoryResult memoryResult = (MemoryResult) result;
		// 展示扫描结果
		showScanResult(memoryResult);
		showResult(memoryResult);
	}





	@Override
	public void onResult(TaskResult result) {
		// Results are routed by path and any other path is ignored; result must not be null, since
		// getPath is called on it first.
		if("cpu_scanning".equals(result.getPath())) {
			handleScanResult(result);
		} else if("cleanning".equals(result.getPath())) {
			handleCleanResult(result);
		}
	}


	private void showScanResult(@NonNull MemoryResult result) {
		// Items are replaced before the header state is computed, since updateHeaderState reads
		// the first group's children.
		updateItems(result.items);
		updateHeaderState();
		expandableList.expandGroup(0);
		loadView.setVisibility(View.GONE);
		expandableList.setVisibility(View.VISIBLE);

	}

	private void updateItems(List<AppMemoryItem> items) {
		// An empty result keeps the previous items on screen.
		if (ListUtils.isEmpty(items)) {
			return;
		}
		this.items.clear();
		this.items.addAll(items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 父项选中事件
	 */
	private void toggleGroup(int groupPosition) {
		if (!ListUtils.isOutOfBounds(items, groupPosition)) {
			AppMemoryItem item = items.get(groupPosition);
			// The new group state is pushed to every child through setListState, so a group tap
			// checks or unchecks all of them; selectedSize becomes the whole group size only when
			// the state is 1.
			item.checkState = getChildViewType(item);
			item.checkIcon = scanner.getCheckIcon(item.checkState);
			item.selectedCount = getSelectedCount(item);
			item.selectedSize = item.checkState == 1 ? item.size : 0;
			scanner.setListState(item.children, item.checkState,item.checkIcon);
			updateTotal();
			adapter.notifyDataSetChanged();
		}
	}

	protected void updateTotal() {
		if (!ListUtils.isEmpty(items)) {
			// Sums selectedSize over each group whose checkState is not 0; a checked group with
			// 200 and an unchecked one with 300 give 200, which calls refreshSelection, while a
			// total of 0 calls stopScanning.
			long selectSize = 0L;
			for (ProcessItem item : items) {
				if (item.checkState == 0) {
					continue;
				}
				if (1 == item.checkState) {
					selectSize += item.selectedSize;
				} else {
					selectSize += item.selectedSize;
				}
			}
            showMessage("none");
            if (selectSize <= 0) {
				stopScanning();
			} else {
				refreshSelection();
			}
		}
	}

	void updateHeaderState() {
		//初始项
		if (!ListUtils.isEmpty(items)) {
			ProcessItem firstOfItems = items.get(0);
			//如果初始项有子项
			if (firstOfItems == null || ListUtils.isEmpty(firstOfItems.children)) {
				return;
			}
			// Counts unchecked children of the first group only; with 3 children all at state 0
			// the count equals the size and stopScanning runs, while one checked child leads to
			// refreshSelection.
			int selecteNUm = 0;
			for (ProcessItem item : firstOfItems.children) {
				selecteNUm = item.checkState == 0 ? selecteNUm + 1 : selecteNUm;
			}
            showMessage("none");
            if (selecteNUm == firstOfItems.children.size()) {
				stopScanning();
            } else {
				refreshSelection();
			}

		}
	}


}
