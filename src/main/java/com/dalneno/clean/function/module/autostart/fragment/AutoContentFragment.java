/*
 * Runs the list part of the auto-start screen: it scans boot receivers through AutoStartManager,
 * shows them as a user group and a system group, and lets the user toggle single apps or stop all
 * enabled user apps at once. loadData wires the manager, adapter and list, starts the scan and
 * then a root check on another thread. The check's hasRoot and checkingRoot flags gate both
 * startClean and toggleItem. Manager results come back through onResult, split by path into scan
 * and clean handling. groups is the list the adapter shows, and userItems points at the user
 * group's children.
 */
package com.dalneno.clean.function.module.autostart.fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalneno.clean.function.adapter.OnItemActionListener;
import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.bean.FileItem;
import com.dalneno.clean.function.callback.ProgressCallback;
import com.dalneno.clean.function.fragment.FunctionContentFragment;
import com.dalneno.clean.function.module.autostart.adapter.AutoStartAdapter;
import com.dalneno.clean.function.module.autostart.manager.AutoStartManager;
import com.dalneno.clean.function.module.autostart.model.AutoStartItem;
import com.dalneno.clean.function.module.autostart.model.AutoStartProgress;
import com.dalneno.clean.function.module.autostart.model.AutoStartResult;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.utils.ToastUtils;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自启动管理界面的列表部分，功能包括扫描/禁用开机自启项
 */
public class AutoContentFragment extends FunctionContentFragment implements OnItemActionListener, ProgressCallback {

    public static final String TAG = AutoContentFragment.class.getSimpleName();

    AutoStartManager manager;
    AutoStartAdapter adapter;
    List<AutoStartItem> groups;

    /**
     * Enabled user apps as last counted by refreshState; it sets how many countdown messages
     * follow a successful clean.
     */
    private int pendingCount = 0;
    boolean hasRoot = false;
    /**
     * Starts true, so any tap before RootCheckTask finishes shows the getting-root toast instead
     * of acting; both flags are written from that task's thread.
     */
    boolean checkingRoot = true;

    int scanProgress = 0;

    /**
     * Receives the 101 or 102 codes that postMessage sends once the root check ends.
     */
    RootResultHandler stateHandler = new RootResultHandler(this);

    AutoContentMessageHandler resultHandler = new AutoContentMessageHandler(this);

    MaterialDialog dialog;

    /**
     * Null until the first non-empty scan result, then the same list object as group 0's children,
     * so toggles made in the list change what startClean disables.
     */
    private List<AutoStartItem> userItems;

    @Override
    protected void initOther() {
        adapter.setOnItemActionListener(this);

        listView.setOnGroupClickListener(new GroupClickListener(this));

        listView.setOnChildClickListener(new ChildClickListener(this));
    }

    @Override
    public void initActivity() {
    }

    @Override
    protected void loadData() {
        // The manager and adapter must exist before initListView attaches the adapter and
        // loadContent starts the scan.
        initManagers();

        initListView();

        loadContent();

        startRootCheck();
    }

    @Override
    public void startClean() {
        TrackerUtils.trackEvent("各项功能" , "点击", "功能-点击-自启动管理");
        if (checkingRoot) {
            ToastUtils.showToast(getActivity(), context.getResources().getString(R.string.auto_geting_root));
        } else if (!hasRoot) {
            ToastUtils.showToast(getActivity(), context.getResources().getString(R.string.auto_need_root));
        } else {
            // Only user apps are passed, so a bulk clean never disables system apps; the manager
            // also skips items already disabled.
            manager.startClean(userItems);
            showScanning();
        }
    }

    private void initManagers() {
        manager = new AutoStartManager(context, this);
        groups = new ArrayList<>();
        adapter = new AutoStartAdapter(context);
        adapter.setItems(groups);
    }

    private void initListView() {
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        // Removes the default arrow, since group rows draw their own expand icon from groupIcon.
        listView.setGroupIndicator(null);
    }

    private void loadContent() {
        showLoading();

        manager.startScan();
    }

    private void showLoading() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setViewValues(buildHeaders());
    }

    /**
     * Two placeholder rows for the loading view, user apps then system apps, both in the scanning
     * state.
     */
    private List<FileItem> buildHeaders() {
        List<FileItem> headers = new ArrayList<>();
        headers.add(createHeader(context.getString(R.string.user_app), "scanning"));
        headers.add(createHeader(context.getString(R.string.system_app), "scanning"));
        return headers;
    }

    protected FileItem createHeader(@NonNull String name, @NonNull String path) {
        FileItem file = new FileItem();
        file.setName(name);
        file.setPath(path);
        return file;
    }

    @Override
    public void onGroupAction(int pos) {

    }

    @Override
    public void onChildAction(int groupPosition, int childPosition) {
        toggleItem(groupPosition, childPosition);
    }

    /**
     * Needs root. A user app or a disabled system app has its flag flipped at once and handed to
     * ToggleAutoStartThread, then the group's selectedCount is recounted; for example, a user
     * group with 3 of 5 on drops to 2 when one is tapped off. Turning off an enabled system app
     * waits for the confirm dialog instead.
     */
    void toggleItem(int groupPosition, int childPosition) {
        AutoStartItem child = adapter.dispatchChildAction(groupPosition, childPosition);
        if (child == null) {
            return ;
        }
        if (checkingRoot) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.auto_geting_root));
        } else if (!hasRoot) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.auto_need_root));
        } else {
            AutoStartItem group = adapter.dispatchGroupAction(groupPosition);
            // 关闭已启用的系统自启项前先弹框确认
            if (child.systemApp && child.enabled) {
                showConfirmDialog(child, group);
            } else {
                child.enabled = !child.enabled;
                new ToggleAutoStartThread(this, child).start();
                group.selectedCount = countEnabled((ArrayList) group.children);
                refreshState();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Counts children whose enabled flag is set, e.g. [on, off, on] gives 2.
     */
    int countEnabled(ArrayList<AutoStartItem> children) {
        int num = 0;
        for (AutoStartItem item : children) {
            num = item.enabled ? num + 1 : num;
        }
        return num;
    }

    /**
     * Recounts enabled user apps and calls refreshSelection if any remain or stopScanning if none
     * do. It then stores the count in pendingCount and shows it as an AutoStartProgress, e.g. 3
     * enabled of 5 shows 3. Does nothing before userItems has entries.
     */
    void refreshState() {
        if (ListUtils.isEmpty(userItems)) {
            return;
        }
        int count = 0;
        boolean hasItem = false;
        for (AutoStartItem item : userItems) {
            if (item.enabled) {
                hasItem = true;
                count++;
            }
        }

        if (hasItem) {
            refreshSelection();
        } else {
            stopScanning();
        }

        showMessage("none");
        pendingCount = count;
        AutoStartProgress item = new AutoStartProgress();
        item.count = count;
        showItem(item);
    }

    /**
     * The positive button hands the child and its group to ConfirmDialogCallback; the built dialog
     * is kept in the dialog field.
     */
    void showConfirmDialog(AutoStartItem child, AutoStartItem group) {
        dialog = new MaterialDialog.Builder(getActivity())
                .backgroundColor(context.getResources().getColor(R.color.android_white))
                .title(R.string.dialog_auto_start_title)
                .titleColor(context.getResources().getColor(R.color.black_333))
                .content(R.string.dialog_auto_start_content)
                .contentColor(context.getResources().getColor(R.color.common_gray2))
                .positiveText(R.string.common_sure)
                .positiveColor(context.getResources().getColor(R.color.function_do_on))
                .negativeText(R.string.common_cancel)
                .negativeColor(context.getResources().getColor(R.color.common_gray3))
                .onPositive(new ConfirmDialogCallback(this, child, group))
                .onNegative(new NoOpDialogCallback(this))
                .show();
    }

    void startRootCheck() {
        Thread rootThread = new Thread(new RootCheckTask(this));
        rootThread.start();
    }

    /**
     * Called from RootCheckTask's thread. A fresh Message is built per call because a sent Message
     * belongs to the queue.
     */
    void postMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        stateHandler.sendMessage(msg);
    }

    private void onScanResult(@NonNull AutoStartResult result) {
        setItems(result.items);
        refreshState();
        listView.expandGroup(0);

        loadView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Expects the manager's layout of exactly two groups, users at 0 and systems at 1. User
     * children are sorted by ItemComparator so enabled apps come first; system children use
     * AutoStartItemComparator. An empty result leaves the previous list untouched.
     */
    private void setItems(List<AutoStartItem> items) {
        if (ListUtils.isEmpty(items)) {
            return;
        }

        groups.clear();
        groups.addAll(items);

        Collections.sort((ArrayList) groups.get(0).children, new ItemComparator(this));
        Collections.sort((ArrayList) groups.get(1).children, new AutoStartItemComparator(this));

        userItems = (ArrayList) groups.get(0).children;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onProgress(CleanItem item) {
        if (item != null) {
            showItem((AutoStartProgress) item);
        }
    }

    @Override
    public void onResult(TaskResult result) {
        if ("scanning".equals(result.getPath())) {
            getSignedSize(result);
        } else if ("cleanning".equals(result.getPath())) {
            getSortOrder(result);
        }
    }

    /**
     * Rebuilds the list from a scan result and passes it on to showResult; null is ignored.
     */
    private void getSignedSize(TaskResult result) {
        if (result != null) {
            AutoStartResult autoStartResult = (AutoStartResult) result;
            onScanResult(autoStartResult);
            showResult(autoStartResult);
        }
    }

    /**
     * Runs only when the clean succeeded. With pendingCount 3 it queues code 104 at 0, 500 and
     * 1000 ms with arg1 3, 2 and 1, then code 105 carrying the result at 1500 ms. With 0, only 105
     * is sent, at once.
     */
    private void getSortOrder(TaskResult data) {
        AutoStartResult result = (AutoStartResult) data;
        if (result.success) {
            int j = 0;
            for (j = 0; j < pendingCount; j++) {
                Message msg = new Message();
                msg.what = 104;
                msg.arg1 = pendingCount - j;
                resultHandler.sendMessageDelayed(msg, j * 500);
            }

            Message msg = new Message();
            msg.what = 105;
            msg.obj = data;
            resultHandler.sendMessageDelayed(msg, j * 500);
        }
    }

}
